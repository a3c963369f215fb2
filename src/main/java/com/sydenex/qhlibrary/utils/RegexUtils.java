/*
 * Exact mobile-number check passed to the utility library, with an optional list of extra number
 * prefixes.
 */
package com.sydenex.qhlibrary.utils;

import java.util.List;

public class RegexUtils {

    //newSegments 为 null 时只认默认号段
    public static boolean isMobileExact(CharSequence input, List<String> newSegments) {
        return com.blankj.utilcode.util.RegexUtils.isMobileExact(input, newSegments);
    }
}
