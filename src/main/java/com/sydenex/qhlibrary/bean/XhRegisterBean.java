/*
 * Response to adding a sub-account; code is a string and must be compared as text, not as the int
 * used elsewhere, and xhdata reuses the login bean's sub-account type.
 */
package com.sydenex.qhlibrary.bean;

import java.util.List;

/**
 * 新增小号结果，code 为文本，xhdata 为全部小号
 */
public class XhRegisterBean {
    private String code;
    private String msg;
    private List<LoginCallXhBean.XhdataBean> xhdata;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LoginCallXhBean.XhdataBean> getXhdata() {
        return xhdata;
    }
}
