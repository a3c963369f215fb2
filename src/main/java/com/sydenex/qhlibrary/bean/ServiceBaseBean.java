/*
 * Parsed form of every account API response. BaseServiceImpl reads only code and msg from it to
 * choose success or failure, and the other fields describe the init response.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 初始化接口返回：code 1 成功，6 游戏更新（dl* 为下载信息），8 SDK 更新（dlurl 为更新页面）
 */
public class ServiceBaseBean {
    private int code;
    private String msg;
    /**
     * closepay is text while showys and showtap are ints, so an absent flag reads as null or as 0
     * depending on its type.
     */
    private String closepay;
    private int showys;
    private String bizid;
    private int showtap;
    private String dlurl;
    private String dltitle;
    private String dlcontent;
    private String apksize;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getClosepay() {
        return closepay;
    }

    public int getShowys() {
        return showys;
    }

    public String getBizid() {
        return bizid;
    }

    public int getShowtap() {
        return showtap;
    }

    public String getDlurl() {
        return dlurl;
    }

    public String getDltitle() {
        return dltitle;
    }

    public String getDlcontent() {
        return dlcontent;
    }

    public String getApksize() {
        return apksize;
    }
}
