/*
 * SMS send result read from JSON; success is signalled by status, not by code as in the other
 * responses.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 短信验证码发送结果：status 1 成功
 */
public class SmsServiceBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
