/* Stand-in for Kalle's SimpleResponse (see Kalle.java): a 2xx reply succeeds, any other fails. */
package com.yanzhenjie.kalle.simple;

public final class SimpleResponse<S, F> {

    private final int code;
    private final S succeed;
    private final F failed;

    SimpleResponse(int code, S succeed, F failed) {
        this.code = code;
        this.succeed = succeed;
        this.failed = failed;
    }

    public boolean isSucceed() {
        return code >= 200 && code < 300;
    }

    public S succeed() {
        return succeed;
    }

    public F failed() {
        return failed;
    }
}
