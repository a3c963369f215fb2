/*
 * Returns the preference store named qh_sdk on every call, so all SDK keys share one file.
 */
package com.sydenex.qhlibrary.utils;

/**
 * SDK 自己的缓存文件，与游戏的缓存分开（退出登录只清除这里）
 */
public class SPUtils {

    public static com.blankj.utilcode.util.SPUtils getInstance() {
        return com.blankj.utilcode.util.SPUtils.getInstance("qh_sdk");
    }
}
