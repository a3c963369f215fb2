/*
 * Returns the application context held by the utility library, so callers need no context of their
 * own.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 应用的 Context，无需初始化
 */
public class EnContext {

    public static Context get() {
        return Utils.getApp();
    }
}
