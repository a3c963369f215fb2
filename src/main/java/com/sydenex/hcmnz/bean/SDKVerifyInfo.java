/*
 * Verification result with private fields and no accessors, so only reflection-based serialization
 * fills or reads it.
 */
package com.sydenex.hcmnz.bean;

/**
 * 实名认证结果，原样转给游戏页面
 */
public class SDKVerifyInfo {
    private String uid;
    private String qhage;
    private String msg;
}
