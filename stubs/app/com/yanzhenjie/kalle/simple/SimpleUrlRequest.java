/* Stand-in for Kalle's SimpleUrlRequest (see Kalle.java): a GET whose params join the URL's query. */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Kalle;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public final class SimpleUrlRequest {

    private final StringBuilder url;

    public SimpleUrlRequest(String url) {
        this.url = new StringBuilder(url);
    }

    public SimpleUrlRequest param(String key, Object value) {
        try {
            url.append(url.indexOf("?") < 0 ? '?' : '&')
                    .append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void perform(final SimpleCallback<String> callback) {
        final String target = url.toString();
        Kalle.background(() -> {
            try {
                HttpURLConnection connection = Kalle.connect(target);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : Kalle.read(in);
                // Here the failed value is always "HTTP " plus the code and the error body is
                // dropped, whereas Kalle leaves building both values to its configured converter.
                SimpleResponse<String, String> response = code >= 200 && code < 300
                        ? new SimpleResponse<>(code, body, null)
                        : new SimpleResponse<>(code, null, "HTTP " + code);
                Kalle.main(() -> {
                    callback.onResponse(response);
                    callback.onEnd();
                });
            } catch (Exception e) {
                Kalle.main(() -> {
                    callback.onException(e);
                    callback.onEnd();
                });
            }
        });
    }
}
