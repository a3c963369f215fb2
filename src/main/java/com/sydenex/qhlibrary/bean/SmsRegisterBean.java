/*
 * Immutable phone-registration request; code, password, phone and gid become query parameters of
 * the same names when it is passed to the request helper.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 手机号注册请求
 */
public class SmsRegisterBean {
    private final String code;
    private final String password;
    private final String phone;
    private final String gid;

    public SmsRegisterBean(String code, String password, String phone, String gid) {
        this.code = code;
        this.password = password;
        this.phone = phone;
        this.gid = gid;
    }
}
