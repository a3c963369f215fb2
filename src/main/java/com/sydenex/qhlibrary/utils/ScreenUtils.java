package com.sydenex.qhlibrary.utils;

import android.content.Context;

/**
 * Reports portrait orientation from the app's configuration; the context argument is not used.
 */
public class ScreenUtils {

    public static boolean isPortrait(Context context) {
        return com.blankj.utilcode.util.ScreenUtils.isPortrait();
    }
}
