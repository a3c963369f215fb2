/*
 * Full-screen web page whose address comes from getUrl; subclasses override getUrl to build their
 * own address, and the view is destroyed with the activity.
 */
package com.sydenex.qhlibrary.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydenex.qhlibrary.base.BaseActivity;

/**
 * 网页：显示 url 参数的页面，返回键关闭
 */
public class SdkBaseWebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Calls the overridable getUrl, so a subclass's address is loaded even though the view is
        // built here.
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
