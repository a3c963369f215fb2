/*
 * A single static slot shared by all SDK pages; setting a new listener replaces the previous one.
 */
package com.sydenex.qhlibrary.call;

import com.sydenex.qhlibrary.callback.SdkCallbackListener;

/**
 * 当前接口（登录、支付、实名认证）的游戏回调，SDK 页面将结果交给它
 */
public class Delegate {
    public static SdkCallbackListener<String> listener;
}
