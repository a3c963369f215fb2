/*
 * Immutable login or registration request whose final fields become query parameters of the same
 * names when it is passed to the request helper.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 登录/注册请求：tag 1 账号登录，2 手机号登录，0 注册
 */
public class LoginBean {
    private final String account;
    private final String pwd;
    private final String gid;
    /**
     * tag is boxed; a null tag is never sent, because only primitive JSON values become
     * parameters.
     */
    private final Integer tag;

    public LoginBean(String account, String pwd, String gid, Integer tag) {
        this.account = account;
        this.pwd = pwd;
        this.gid = gid;
        this.tag = tag;
    }
}
