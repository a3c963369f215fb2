/*
 * Hands JSON conversion to the utility library's shared Gson, so every SDK class parses the same
 * way.
 */
package com.sydenex.qhlibrary.utils;

public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }
}
