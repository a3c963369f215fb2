/*
 * Sends an account registration request built from the bean's fields and gives the registration
 * page either the raw success body or the failure code and message.
 */
package com.sydenex.qhlibrary.service.impl;

import android.content.Context;

import com.sydenex.qhlibrary.bean.LoginBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.view.RegisterView;

public class RegisterServiceImpl extends BaseServiceImpl<RegisterView> {

    /**
     * The context is not used; the parameters come only from the bean.
     */
    public void register(LoginBean bean, Context context) {
        request(HttpUrlConstants.getRegisterUrl(), bean);
    }

    @Override
    protected void onSucceed(String data) {
        view.registerSuccess(data);
    }

    @Override
    protected void onFailed(int code, String msg, String json) {
        view.registerFailed(code, msg);
    }
}
