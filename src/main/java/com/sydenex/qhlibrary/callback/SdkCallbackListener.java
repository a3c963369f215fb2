/*
 * Generic result callback: success receives a typed result, and failure receives an int code and a
 * message.
 */
package com.sydenex.qhlibrary.callback;

/**
 * SDK 接口结果回调
 */
public interface SdkCallbackListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
