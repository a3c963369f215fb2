/*
 * Forms the base for the floating menu page: a WebView with JavaScript on, in-view page loading
 * and focus taken on attach, so the back key reaches onKeyDown. There it is handed to the
 * subclass's dismiss instead of navigating back.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 悬浮菜单页面，返回键时 dismiss
 */
public abstract class FloatingWebView extends WebView {

    public FloatingWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        // Together with requestFocus on attach, this lets the view hold focus in touch mode, which
        // key events such as back need in order to reach onKeyDown.
        setFocusableInTouchMode(true);
    }

    public abstract void dismiss(WebView webView);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss(this);
            // Returning true consumes back, so the web view never goes back in its own history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
