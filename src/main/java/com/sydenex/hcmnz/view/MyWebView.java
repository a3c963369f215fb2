/*
 * Web view for the game page that turns on JavaScript at construction and, once registered as a
 * lifecycle observer, follows its owner: resume on resume, pause on pause, destroy on destroy.
 */
package com.sydenex.hcmnz.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面：开启 JavaScript，随页面的生命周期 resume / pause / destroy
 */
public class MyWebView extends WebView implements LifecycleEventObserver {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Only these three events are acted on, and create, start and stop are ignored. Nothing
     * happens until this view is added as an observer, and after ON_DESTROY the view cannot be
     * used again.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        }
    }
}
