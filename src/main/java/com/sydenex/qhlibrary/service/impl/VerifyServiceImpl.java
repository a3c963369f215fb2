/*
 * Sends a verification request built from the bean's fields and gives the verification page either
 * the raw success body or the failure code and message.
 */
package com.sydenex.qhlibrary.service.impl;

import android.content.Context;

import com.sydenex.qhlibrary.bean.VerifyBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.view.VerifyView;

public class VerifyServiceImpl extends BaseServiceImpl<VerifyView> {

    /**
     * The context is not used; the parameters come only from the bean.
     */
    public void verify(VerifyBean bean, Context context) {
        request(HttpUrlConstants.getVerifyUrl(), bean);
    }

    @Override
    protected void onSucceed(String data) {
        view.verifyViewSuccess(data);
    }

    @Override
    protected void onFailed(int code, String msg, String json) {
        view.verifyViewFailed(code, msg);
    }
}
