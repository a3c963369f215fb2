/* Stand-in for the CSJ ad SDK's load type (see TTAdSdk.java). */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
