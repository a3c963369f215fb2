/*
 * Each method turns a resource name into an id of one resource type through the utility library;
 * an unknown name gives 0 rather than an exception, so ids should be checked before use.
 */
package com.sydenex.qhlibrary.utils;

/**
 * 按名称取应用包内的资源 id
 */
public class ResourceUtils {

    public static int getIdByName(String name) {
        return com.blankj.utilcode.util.ResourceUtils.getIdByName(name);
    }

    public static int getLayoutIdByName(String name) {
        return com.blankj.utilcode.util.ResourceUtils.getLayoutIdByName(name);
    }

    public static int getStringIdByName(String name) {
        return com.blankj.utilcode.util.ResourceUtils.getStringIdByName(name);
    }

    public static int getMipmapIdByName(String name) {
        return com.blankj.utilcode.util.ResourceUtils.getMipmapIdByName(name);
    }
}
