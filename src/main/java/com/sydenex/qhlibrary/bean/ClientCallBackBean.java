/*
 * Result payload for the game with a write-only message and generic data, read out only by
 * serialization.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 回调给游戏的结果
 */
public class ClientCallBackBean<T> {
    private String msg;
    private T data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
