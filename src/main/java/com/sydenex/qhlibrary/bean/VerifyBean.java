/*
 * Immutable verification request whose five string fields become query parameters of the same
 * names; act is text here, unlike the int act of the role record.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 实名认证请求
 */
public class VerifyBean {
    private final String uid;
    private final String act;
    private final String name;
    private final String idcard;
    private final String gid;

    public VerifyBean(String uid, String act, String name, String idcard, String gid) {
        this.uid = uid;
        this.act = act;
        this.name = name;
        this.idcard = idcard;
        this.gid = gid;
    }
}
