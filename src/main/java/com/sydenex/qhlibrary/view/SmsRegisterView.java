/*
 * Phone registration page contract: success gets the raw body, and failure gets the code and
 * message.
 */
package com.sydenex.qhlibrary.view;

public interface SmsRegisterView extends BaseView {
    void smsRegisterSuccess(String data);

    void smsRegisterFailed(Integer code, String data);
}
