/*
 * Posts form requests with OkHttp and unwraps the server's JSON envelope for callers. postRequest
 * turns the Data entry of the map into form fields through buildRequest and enqueues the call. A
 * reply with code 0 hands its data part to onSuccess. Any other code goes to onError, with code
 * 101 first reported to the static SessionExpiredListener. One instance is normally shared through
 * getInstance, and its cookie jar carries the session cookie between requests.
 */
package com.ixdalio.library.timchat.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    /** The consultation server's address, which the request paths follow. */
    public static String serverUrl = "https://api.example/";
    /**
     * Volatile, so that the double-checked locking in getInstance publishes a fully built client.
     */
    private static volatile HttpClient instance;
    private static final MediaType pngMediaType = MediaType.parse("image/png");
    private OkHttpClient client;
    private static String sessionId = "";
    private static SessionExpiredListener sessionListener;

    /**
     * Each instance has its own cookie jar, so only requests through the same instance share the
     * session cookie. The connect timeout is 15 seconds.
     */
    public HttpClient() {
        if (client == null) {
            client = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        private Cookie sessionCookie;

                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            if (cookies == null || cookies.size() == 0) {
                                return;
                            }
                            // Only the first cookie of a response is checked. It is kept only when
                            // named JSESSIONID, replacing any earlier one; all other cookies are
                            // dropped.
                            if (TextUtils.equals("JSESSIONID", cookies.get(0).name())) {
                                sessionCookie = cookies.get(0);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = new ArrayList<>();
                            // Once any response has set it, the stored session cookie is sent with
                            // every request, whatever the URL.
                            if (null != sessionCookie) {
                                cookies.add(sessionCookie);
                            }
                            return cookies;
                        }
                    })
                    .build();
        }
    }

    /**
     * The check outside the lock avoids synchronizing once the instance exists. The second check
     * stops two threads that both saw null from building two clients.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public static HttpClient getSharedInstance() {
        return getInstance();
    }

    /** Told when the server answers code 101 (the session has expired). */
    public static void setSessionExpiredListener(SessionExpiredListener listener) {
        sessionListener = listener;
    }

    /**
     * requestBody must not be null because toString is called on it first. The enqueued callbacks
     * run on OkHttp's worker thread, not the UI thread. A Data entry that is not a JSON object, or
     * an HTTP status other than success, is reported to onError; an empty body fires neither
     * callback.
     */
    public void postRequest(String url, Map<String, String> requestBody, final HttpCallback callback) {
        Log.e("OkHttpUtils", "requestBody:" + requestBody.toString());
        if (null == client) {
            return;
        }
        Request request = buildRequest(url, requestBody);
        if (request == null) {
            if (callback != null) {
                // A null request means Data was absent or not a JSON object. This error is
                // reported on the caller's thread, unlike network results.
                callback.onError("请求参数不是标准的json数据！");
            }
            return;
        }
        client
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onError("网络异常！");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() reads the whole body and closes it, so only the failure
                            // branch needs close.
                            String resStr = response.body().string();
                            if (!TextUtils.isEmpty(resStr)) {
                                Log.e("OkHttpUtils", "REQUEST : " + url + "\nRESPONSE : " + resStr);
                                try {
                                    JSONObject jsonRes = new JSONObject(resStr);
                                    if (jsonRes.getInt("code") == 0) {
                                        if (callback != null) {
                                            // data is read as text to choose its form. An empty
                                            // value or the text null gives an empty object. Text
                                            // in square brackets is wrapped, so [1,2] becomes
                                            // {"list":[1,2]}, and anything else must parse as an
                                            // object.
                                            if (jsonRes.getString("data").equals("") || jsonRes.getString("data").equals("null")) {
                                                callback.onSuccess(new JSONObject());
                                            } else if (jsonRes.getString("data").startsWith("[") && jsonRes.getString("data").endsWith("]")) {
                                                JSONArray jsonArray = jsonRes.getJSONArray("data");
                                                JSONObject jObject = new JSONObject();
                                                jObject.put("list", jsonArray);
                                                callback.onSuccess(jObject);
                                            } else {
                                                callback.onSuccess(jsonRes.getJSONObject("data"));
                                            }
                                        }
                                    } else {
                                        int code = jsonRes.getInt("code");
                                        String msg = jsonRes.getString("msg");
                                        // For code 101 the session listener fires first, then the
                                        // callback's onError with the server's msg.
                                        if (code == 101) {
                                            if (sessionListener != null) {
                                                sessionListener.onSessionExpired();
                                            }
                                        }
                                        if (callback != null) {
                                            callback.onError(msg);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // Also reached when code, msg or data is missing, or when data
                                    // is neither empty, an array nor an object.
                                    if (callback != null) {
                                        callback.onError("服务器返回的数据不是标准的json数据！");
                                    }
                                }
                            }
                        } else {
                            response.close();
                            if (callback != null) {
                                callback.onError("网络异常！");
                            }
                        }
                    }
                });
    }

    /**
     * Expects the fields as a JSON object string under key "Data". Each top-level key becomes a
     * form field, so Data={"a":1,"b":"x"} posts a=1 and b=x. A null map gives an empty form.
     * Returns null when Data is missing or does not parse.
     */
    private Request buildRequest(String url, Map<String, String> requestBody) {
        FormBody.Builder builder = new FormBody.Builder();
        if (requestBody != null) {
            JSONObject postJsonData = null;
            // Only the Data entry is used; every other key in the map is ignored.
            String data = requestBody.get("Data");
            try {
                if (data != null) {
                    postJsonData = new JSONObject(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (postJsonData == null) return null;
            String key = "";
            String value = "";
            Iterator<String> it = postJsonData.keys();

            while (it.hasNext()) {
                key = it.next();
                try {
                    // Values are taken as text, so the number 1 posts as 1 and a nested object
                    // posts as its JSON text.
                    value = postJsonData.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder.add(key, value);
            }
        }
        return new Request
                .Builder()
                .url(url)
                .post(builder.build())
                .build();
    }
}
