/*
 * Callback pair for logout: one method for completion and one for cancellation.
 */
package com.sydenex.qhlibrary.callback;

/**
 * 账号退出（切换）回调
 */
public interface LogoutNotifier {
    void onSuccess();

    void onCancel();
}
