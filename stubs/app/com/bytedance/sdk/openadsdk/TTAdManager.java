/* Stand-in for the CSJ ad SDK's ad manager (see TTAdSdk.java). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
