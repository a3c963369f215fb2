/*
 * User record parsed from login, registration and quick-login responses, and also rebuilt from the
 * cached login JSON by the password-change page. code, uname and gameuid have setters but no
 * getters, so they matter only when the object is serialized back to JSON.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 登录结果：登录、注册与快速登录接口返回的用户信息
 */
public class LoginCallBean {
    private int code;
    private String msg;
    private String uid;
    private String xid;
    private String uname;
    private String token;
    private String upi;
    private String gameuid;
    /**
     * qhage is an int here, while the verification result keeps it as text.
     */
    private int qhage;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public void setGameuid(String gameuid) {
        this.gameuid = gameuid;
    }

    public int getQhage() {
        return qhage;
    }

    public void setQhage(int qhage) {
        this.qhage = qhage;
    }
}
