/*
 * Small working replacement for xUtils 3 (org.xutils), which is not served here: file downloads.
 */
package org.xutils.http;

import android.os.Handler;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URI to a file on a new thread and posts the result to the given handler. Unlike
 * xUtils 3, whose get returns a Cancelable, this stub's get returns nothing, so a download cannot
 * be stopped and onCancelled is never called.
 */
public class HttpManager {

    private final Handler mainHandler;

    public HttpManager(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    /** Downloads params' URI to its save path; the callback runs on the main thread. */
    public void get(final RequestParams params, final Callback.CommonCallback<File> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(params.saveFilePath);
                Throwable failure = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.uri).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    failure = e;
                }
                final Throwable error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            callback.onSuccess(file);
                        } else {
                            callback.onError(error, false);
                        }
                        callback.onFinished();
                    }
                });
            }
        }).start();
    }
}
