/* Stand-in for Kalle's LoggerInterceptor (see Kalle.java): logs each request when enabled. */
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.connect.Interceptor;

public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean enabled;

    public LoggerInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public void intercept(String url, int code) {
        if (enabled) {
            // Logs only URL and status; Kalle's logs headers too.
            Log.i(tag, "GET " + url + " -> " + code);
        }
    }
}
