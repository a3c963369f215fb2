/*
 * Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves: a
 * small working client on HttpURLConnection with the members that the app calls. A request runs
 * on a background thread and its callbacks come on the main thread.
 */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Kalle {

    private static KalleConfig config = KalleConfig.newBuilder().build();

    private Kalle() {
    }

    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    public static SimpleUrlRequest get(String url) {
        return new SimpleUrlRequest(url);
    }

    public static final class Download {
        private Download() {
        }

        public static com.yanzhenjie.kalle.download.Download get(String url) {
            return new com.yanzhenjie.kalle.download.Download(url);
        }
    }

    /** Opens a GET connection, lets every interceptor see it, and returns it with its status. */
    public static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        for (Interceptor interceptor : config.interceptors) {
            interceptor.intercept(url, code);
        }
        return connection;
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static void background(Runnable runnable) {
        Thread thread = new Thread(runnable, "kalle");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
