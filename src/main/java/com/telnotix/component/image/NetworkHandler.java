package com.telnotix.component.image;

import android.os.Handler;
import android.os.Looper;

import com.telnotix.consts.AppConfig;
import com.telnotix.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the shop API's requests off the main thread and hands each answer back on the main
 * thread to the registered listeners. A request goes to AppConfig.serverUrl + path with its JSON
 * as the body; an upload goes as multipart, the JSON in the part "json" beside the files.
 */
public class NetworkHandler {

    /** Told of each answer: the request path and the answer's body. */
    public interface ResponseCallback {
        void onResponse(String url, String json);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ResponseCallback> listeners = new ArrayList<>();
    /**
     * At most one call per path. deliver reads and writes this map on the main thread, and a
     * HashMap isn't synchronized, so send and cancelRequest belong on that thread too.
     */
    private final Map<String, Call> pending = new HashMap<>();

    public void addResponseListener(ResponseCallback listener) {
        listeners.add(listener);
    }

    public void sendRequest(String url, String json) {
        send(url, RequestBody.create(JSON, json));
    }

    public void sendFileRequest(String url, String json, String fileField, List<String> filePaths) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("json", json);
        // Paths that aren't existing regular files are skipped; every file goes under the same
        // part name fileField.
        for (String path : filePaths) {
            File file = new File(path);
            if (file.isFile()) {
                body.addFormDataPart(fileField, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        send(url, body.build());
    }

    /**
     * The answer of a pending request to this path is dropped.
     */
    public void cancelRequest(String url) {
        // The call is cancelled and no listener hears of it, not even the failure JSON.
        Call call = pending.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void send(final String url, RequestBody body) {
        final Call call = client.newCall(new Request.Builder().url(AppConfig.serverUrl + url).post(body).build());
        // A second request to the same path takes this slot; the first still runs, but deliver
        // drops its answer.
        pending.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                AppLog.logError(url + " failed: " + e);
                // Listeners get a failure in the same shape as a server error: succeed 0,
                // error_code -1.
                deliver(url, call, "{\"status\":{\"succeed\":0,\"error_code\":-1,\"error_desc\":\"网络错误\"}}");
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                deliver(url, call, response.body().string());
            }
        });
    }

    private void deliver(final String url, final Call call, final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops answers of cancelled calls and of calls replaced by a later request to the
                // same path.
                if (call.isCanceled() || pending.get(url) != call) {
                    return;
                }
                // Freed before notifying, so a listener may send a new request to this path.
                pending.remove(url);
                // Copied so a listener can add listeners while being told.
                for (ResponseCallback listener : new ArrayList<>(listeners)) {
                    listener.onResponse(url, json);
                }
            }
        });
    }
}
