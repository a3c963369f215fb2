/* Stand-in for Kalle's interceptor (see Kalle.java): sees each request's URL and status code. */
package com.yanzhenjie.kalle.connect;

public interface Interceptor {
    void intercept(String url, int code);
}
