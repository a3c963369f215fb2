/*
 * Adds nothing to its parent; it passes code, message and success flag straight through.
 */
package com.sydenex.hcmnz.event;

/**
 * 激励视频结果
 */
public class RewardVideoBackEvent extends TTRewardViderAdBackEvent {

    public RewardVideoBackEvent(String code, String msg, boolean success) {
        super(code, msg, success);
    }
}
