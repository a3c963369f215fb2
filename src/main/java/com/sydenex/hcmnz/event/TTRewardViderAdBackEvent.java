/*
 * Immutable rewarded-video result: the constructor fixes code, message and success flag, and the
 * getters return them unchanged.
 */
package com.sydenex.hcmnz.event;

/**
 * 穿山甲激励视频结果
 */
public class TTRewardViderAdBackEvent {
    /**
     * Final fields keep an event from changing after it is created.
     */
    private final String code;
    private final String msg;
    private final boolean success;

    public TTRewardViderAdBackEvent(String code, String msg, boolean success) {
        this.code = code;
        this.msg = msg;
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
