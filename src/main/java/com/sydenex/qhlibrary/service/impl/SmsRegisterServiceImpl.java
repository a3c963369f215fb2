/*
 * Sends a phone registration request built from the bean's fields and gives the page either the
 * raw success body or the failure code and message.
 */
package com.sydenex.qhlibrary.service.impl;

import android.content.Context;

import com.sydenex.qhlibrary.bean.SmsRegisterBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.view.SmsRegisterView;

public class SmsRegisterServiceImpl extends BaseServiceImpl<SmsRegisterView> {

    /**
     * The context is not used; the request carries only the bean's fields.
     */
    public void smsRegister(SmsRegisterBean bean, Context context) {
        request(HttpUrlConstants.getSmsRegisterUrl(), bean);
    }

    @Override
    protected void onSucceed(String data) {
        view.smsRegisterSuccess(data);
    }

    @Override
    protected void onFailed(int code, String msg, String json) {
        view.smsRegisterFailed(code, msg);
    }
}
