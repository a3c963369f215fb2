/*
 * Reads only qhage from a verification response, and parsing ignores any other field.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 实名认证结果，qhage 为文本
 */
public class VerifyCallBean {
    private String qhage;

    public String getQhage() {
        return qhage;
    }
}
