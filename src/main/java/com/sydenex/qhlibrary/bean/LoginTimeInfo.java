/*
 * Read-only anti-addiction result filled by JSON parsing; an absent code reads as 0, which is not
 * the continue value.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 防沉迷查询结果：code 1 可继续游戏
 */
public class LoginTimeInfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
