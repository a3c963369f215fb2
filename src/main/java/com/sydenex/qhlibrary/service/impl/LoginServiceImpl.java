/*
 * Sends a login request built from the bean and passes the raw success body, or the failure code
 * and a value, to the attached login page.
 */
package com.sydenex.qhlibrary.service.impl;

import android.content.Context;

import com.sydenex.qhlibrary.bean.LoginBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.view.LoginView;

public class LoginServiceImpl extends BaseServiceImpl<LoginView> {

    /**
     * The context is not used; the parameters come only from the bean.
     */
    public void login(LoginBean bean, Context context) {
        request(HttpUrlConstants.getLoginUrl(), bean);
    }

    @Override
    protected void onSucceed(String data) {
        view.loginSuccess(data);
    }

    //800 需要实名认证，带上 uid
    @Override
    protected void onFailed(int code, String msg, String json) {
        // The second argument changes meaning with the code: a uid parsed from the body for 800,
        // and the server message for any other code.
        view.loginFailed(code, code == 800 ? GsonUtils.fromJson(json, LoginCallBean.class).getUid() : msg);
    }
}
