/* Stand-in for Kalle's KalleConfig (see Kalle.java): holds the request interceptors. */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only interceptors; Kalle's config also sets timeouts and a converter.
 */
public final class KalleConfig {

    final List<Interceptor> interceptors;

    private KalleConfig(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(interceptors);
        }
    }
}
