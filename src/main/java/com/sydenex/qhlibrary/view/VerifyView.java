/*
 * Verification page contract: success gets the raw body, and failure gets the code and message.
 */
package com.sydenex.qhlibrary.view;

public interface VerifyView extends BaseView {
    void verifyViewSuccess(String data);

    void verifyViewFailed(Integer code, String data);
}
