/*
 * Logs in again from a saved login JSON: every primitive field of that JSON is sent again,
 * together with gid and the chosen sub-account uid.
 */
package com.sydenex.qhlibrary.service.impl;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.view.LoginView;

public class QuickLoginServiceImpl extends BaseServiceImpl<LoginView> {
    //点击的小号 uid
    private String clickUserId = "";

    /**
     * Must be set before quickLogin, because the value is read when the request is built.
     */
    public void setClickUserId(String clickUserId) {
        this.clickUserId = clickUserId;
    }

    public void quickLogin(String loginJson, String gid, Context context) {
        // addProperty overwrites any gid or xhuid already present in the saved JSON.
        JsonObject params = JsonParser.parseString(loginJson).getAsJsonObject();
        params.addProperty("gid", gid);
        params.addProperty("xhuid", clickUserId);
        request(HttpUrlConstants.getQuickLoginUrl(), params);
    }

    @Override
    protected void onSucceed(String data) {
        view.loginSuccess(data);
    }

    @Override
    protected void onFailed(int code, String msg, String json) {
        view.loginFailed(code, msg);
    }
}
