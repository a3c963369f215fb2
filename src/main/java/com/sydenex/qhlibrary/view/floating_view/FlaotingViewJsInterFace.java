/*
 * Abstract bridge for the floating-menu page: subclasses implement close, logout and download, and
 * keep the container view passed at construction to act on.
 */
package com.sydenex.qhlibrary.view.floating_view;

import android.view.ViewGroup;

/**
 * 悬浮菜单页面的 js 接口：关闭、退出登录、下载
 */
public abstract class FlaotingViewJsInterFace {
    protected final ViewGroup view;

    public FlaotingViewJsInterFace(ViewGroup view) {
        this.view = view;
    }

    public abstract void btnBack();

    public abstract void gameLogOut();

    public abstract void downloadNotifier(String url);
}
