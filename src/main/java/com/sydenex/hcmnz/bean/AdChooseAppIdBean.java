/*
 * Holds an ad-slot response filled by JSON parsing; the fields are private with getters only, and
 * code decides whether codeid and appid apply.
 */
package com.sydenex.hcmnz.bean;

/**
 * 广告位接口返回：code 1 时使用 codeid 与 appid
 */
public class AdChooseAppIdBean {
    private int code;
    private String codeid;
    private String appid;

    public int getCode() {
        return code;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getAppid() {
        return appid;
    }
}
