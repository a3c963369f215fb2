/*
 * Stand-in for Kalle's file download (see Kalle.java): writes the reply to directory/fileName,
 * reports progress (percent, bytes so far, bytes a second), then onFinish with the file's path.
 */
package com.yanzhenjie.kalle.download;

import com.yanzhenjie.kalle.Kalle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class Download {

    public interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }

    private final String url;
    private String directory;
    private String fileName;
    private ProgressBar progressBar;

    public Download(String url) {
        this.url = url;
    }

    public Download directory(String directory) {
        this.directory = directory;
        return this;
    }

    public Download fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Download onProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    /**
     * Nothing here can cancel a download, so onCancel is never called, unlike Kalle, whose
     * downloads can be cancelled.
     */
    public void perform(final Callback callback) {
        callback.onStart();
        Kalle.background(() -> {
            try {
                HttpURLConnection connection = Kalle.connect(url);
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                File file = new File(directory, fileName);
                file.getParentFile().mkdirs();
                long start = System.currentTimeMillis();
                long count = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        count += n;
                        final long bytes = count;
                        final long speed = bytes * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        final int progress = total > 0 ? (int) (bytes * 100 / total) : 0;
                        if (progressBar != null) {
                            Kalle.main(() -> progressBar.onProgress(progress, bytes, speed));
                        }
                    }
                }
                Kalle.main(() -> {
                    callback.onFinish(file.getPath());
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
