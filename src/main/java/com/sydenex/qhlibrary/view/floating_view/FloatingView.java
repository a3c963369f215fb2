/*
 * Keeps one floating button for the whole app through a lazily created, synchronized singleton.
 * add moves the button onto the given Activity's content view by removing any earlier one and
 * building a new FloatingMagnetView, and listener then attaches a MagnetViewListener to that
 * newest button.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * 悬浮按钮：每次 add 都放到该页面上（从上一个页面移走）
 */
public class FloatingView {
    private static FloatingView instance;
    private FloatingMagnetView magnetView;

    public static synchronized FloatingView get() {
        if (instance == null) {
            instance = new FloatingView();
        }
        return instance;
    }

    /**
     * Builds a new view on every call rather than reusing the old one, so a listener set earlier
     * does not carry over and must be set again after each add.
     */
    public FloatingView add(Context context) {
        if (magnetView != null && magnetView.getParent() != null) {
            ((ViewGroup) magnetView.getParent()).removeView(magnetView);
        }
        magnetView = new FloatingMagnetView(context);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(magnetView);
        return this;
    }

    /**
     * Must follow add, because magnetView is only assigned in add and is null before the first
     * call.
     */
    public FloatingView listener(MagnetViewListener listener) {
        magnetView.setMagnetViewListener(listener);
        return this;
    }
}
