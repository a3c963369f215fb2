/*
 * Base for every page a service talks to; each service's view type extends it.
 */
package com.sydenex.qhlibrary.view;

/**
 * SDK 页面：接口的提示信息
 */
public interface BaseView {
    void showAppInfo(String msg, String data);
}
