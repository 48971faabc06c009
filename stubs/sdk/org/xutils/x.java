/*
 * Small working replacement for xUtils 3 (org.xutils), which is not served here:
 * x.http().get(params, callback) downloads the URL to the params' save path with HttpURLConnection
 * off the main thread and calls back on the main thread.
 */
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.http.HttpManager;

public final class x {

    private static Application app;
    private static final HttpManager http = new HttpManager(new Handler(Looper.getMainLooper()));

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return http;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
