/* Stand-in for Kalle's download callback (see Kalle.java): called on the main thread. */
package com.yanzhenjie.kalle.download;

public interface Callback {
    void onStart();

    void onEnd();

    void onCancel();

    void onFinish(String path);

    void onException(Exception e);
}
