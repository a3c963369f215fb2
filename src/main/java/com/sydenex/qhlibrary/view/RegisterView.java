/*
 * Registration page contract: success gets the raw body, and failure gets the code and message.
 */
package com.sydenex.qhlibrary.view;

public interface RegisterView extends BaseView {
    void registerSuccess(String data);

    void registerFailed(Integer code, String data);
}
