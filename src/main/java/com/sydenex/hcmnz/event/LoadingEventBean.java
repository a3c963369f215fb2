/*
 * Generic result for the game page: setters fill code, message and a payload of any type, and with
 * no getters it is read only through serialization.
 */
package com.sydenex.hcmnz.event;

/**
 * 回传给游戏页面的结果
 */
public class LoadingEventBean<T> {
    private String code;
    private String msg;
    private T data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
