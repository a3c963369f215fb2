/*
 * Thin wrapper that finishes open activities of the given class through the utility library.
 */
package com.sydenex.qhlibrary.utils;

import android.app.Activity;

public class ActivityUtils {

    //关闭该类的页面
    public static void finishSingleActivityByClass(Class<? extends Activity> cls) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(cls);
    }
}
