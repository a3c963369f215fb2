/*
 * Null-tolerant string helpers: a null string counts as empty and has length 0.
 */
package com.sydenex.qhlibrary.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }

    public static int length(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.length(s);
    }
}
