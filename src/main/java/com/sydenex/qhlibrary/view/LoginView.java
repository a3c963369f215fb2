/*
 * Login page contract: success gets the raw body, and failure gets the code with either the server
 * message or another value for some codes.
 */
package com.sydenex.qhlibrary.view;

public interface LoginView extends BaseView {
    void loginSuccess(String data);

    void loginFailed(Integer code, String data);
}
