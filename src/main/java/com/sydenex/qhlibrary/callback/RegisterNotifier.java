/*
 * Three-way registration callback in which only success carries the method key and the response
 * data.
 */
package com.sydenex.qhlibrary.callback;

/**
 * 注册结果回调：onSuccess(注册方式 qh/sms, 返回数据)
 */
public interface RegisterNotifier {
    void onSuccess(String key, String data);

    void onFailure();

    void onCancel();
}
