/*
 * Login response that also carries sub-accounts: showxh and xhdata come from the server, and
 * setXhdata lets a caller put in a new list of the same element type that XhRegisterBean returns.
 */
package com.sydenex.qhlibrary.bean;

import java.util.List;

/**
 * 登录结果（含小号列表）
 */
public class LoginCallXhBean {
    private int code;
    private String msg;
    private String uid;
    private String uname;
    private String token;
    private String upi;
    private int qhage;
    /**
     * showxh is read as an int flag, so an absent field reads as 0.
     */
    private int showxh;
    private List<XhdataBean> xhdata;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getToken() {
        return token;
    }

    public String getUpi() {
        return upi;
    }

    public int getQhage() {
        return qhage;
    }

    public void setQhage(int qhage) {
        this.qhage = qhage;
    }

    public int getShowxh() {
        return showxh;
    }

    public List<XhdataBean> getXhdata() {
        return xhdata;
    }

    public void setXhdata(List<XhdataBean> xhdata) {
        this.xhdata = xhdata;
    }

    /**
     * 小号：status 1 正常，2 交易中，3 已出售
     */
    public static class XhdataBean {
        /**
         * uid and id are separate fields; the quick-login request sends the chosen sub-account's
         * uid as xhuid.
         */
        private String uid;
        private String id;
        private String tag;
        /**
         * status is boxed, so a missing status is null, and unboxing it throws.
         */
        private Integer status;

        public String getUid() {
            return uid;
        }

        public String getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
