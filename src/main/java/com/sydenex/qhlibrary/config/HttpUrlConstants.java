/*
 * Builds every API and page address by string concatenation: API calls append a command name to
 * one shared prefix, and pages append a file name to another.
 */
package com.sydenex.qhlibrary.config;

/**
 * SDK 接口与页面地址
 */
public class HttpUrlConstants {
    /**
     * The API prefix already ends in the cmd parameter, so each getter appends only the command;
     * further parameters need an ampersand, not a question mark.
     */
    private static final String API = "https://m.sdkhost.example/unionapp/api.html?cmd=";
    private static final String PAGE = "https://m.sdkhost.example/unionapp/";

    public static String getLoginUrl() {
        return API + "login";
    }

    public static String getQuickLoginUrl() {
        return API + "quicklogin";
    }

    public static String getRegisterUrl() {
        return API + "register";
    }

    public static String getSmsRegisterUrl() {
        return API + "smsregister";
    }

    public static String getVerifyUrl() {
        return API + "verify";
    }

    public static String getAddXhUrl() {
        return API + "addxh";
    }

    //tag 2 用户协议
    public static String getAgreementUrl(int tag) {
        return PAGE + "agreement.html?tag=" + tag;
    }

    /**
     * These page addresses have no query string, so callers append their own, starting with a
     * question mark.
     */
    public static String getLostPwdUrl() {
        return PAGE + "lostpwd.html";
    }

    public static String getUpdataPwdUrl() {
        return PAGE + "updatepwd.html";
    }

    public static String getPayUrl() {
        return PAGE + "pay.html";
    }
}
