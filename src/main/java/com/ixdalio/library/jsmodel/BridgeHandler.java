/*
 * Routes JSON calls from a web page to Java methods by reflection and answers them through a
 * ResponseCallback. handler parses the message and takes its "method" name and "data" object. It
 * then finds a public method of the runtime class with parameters (JSONObject, ResponseCallback)
 * and invokes it on this instance. Subclasses add those methods and override the empty lifecycle
 * and result hooks. Replies built by callbackSuccess and callbackFail share one shape: error,
 * subError, errMsg and data. Nothing in this class assigns the webView and fragment fields.
 */
package com.ixdalio.library.jsmodel;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web与native交互的接口
 *
 * 负责接收JS的相关事件回调，并统一转发到对应的handler处理
 */

public class BridgeHandler {

    public BridgeWebView webView;
    public MNWebViewFragment fragment;

    protected void handler (String data, ResponseCallback callback) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            // A malformed message or a missing method or data answers the parameter error, an
            // unknown method its own error, so the page always gets a reply.
            String methodName = jsonObject.optString("method", null);
            if (methodName == null || !(jsonObject.opt("data") instanceof JSONObject)) {
                Log.e(TAG,"Parameter error, method missed!");
                callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
                return;
            }
            Class<?>[] paramClasses = new Class[]{JSONObject.class, ResponseCallback.class};
            Method method = null;
            try {
                Log.i("--class->", "className:" + this.getClass().getName());
                try {
                    // getMethod searches the public methods of the runtime class and its
                    // supertypes for exactly these parameter types. So
                    // {"method":"reloadWebView","data":{}} reaches DefaultHandler.reloadWebView,
                    // while non-public methods or other signatures are not found.
                    method = getClass().getMethod(methodName, paramClasses);
                } catch (NoSuchMethodException e) {
                    method = null;
                }
                if (method == null ) {
                    callbackFail(callback, MNWEB_ERROR_METHOD_NOT_FOUND, 0, "");
                    return;
                }
                method.invoke(this, jsonObject.getJSONObject("data"), callback);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception getting method: " + methodName + ".");
            }
        }catch (JSONException e){
            e.printStackTrace();
            callbackFail(callback, MNWEB_ERROR_PARAM, 0, "");
        }
    }

    //错误码
    public static final int MNWEB_ERROR_OK = 0;
    /**
     * Codes for the reply's "error" field, where 0 (MNWEB_ERROR_OK) means success.
     */
    public static final int MNWEB_ERROR_PARAM = 1;
    public static final int MNWEB_ERROR_METHOD_NOT_FOUND = 2;
    public static final int MNWEB_ERROR_UNKNOWN = 3;
    public static final int MNWEB_ERROR_PLUGIN = 10;

    private static String TAG = "BridgeHandler";

    /**
     * 解析的时候检查参数是否正确，不合法的参数立即返回
     * param json 需要解析的json
     * param keys 需要的Key的数组,当json不包含相应的key时返回false
     */
    protected boolean checkParams (JSONObject json, ArrayList<String> keys) {
        // Passes only if every listed key is present, so keys ["url"] fails for {"pageId":"a"}; an
        // empty list passes any object.
        for (int i = 0; i < keys.size(); i++) {
            if (json.has(keys.get(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null callback is skipped silently. The empty data object keeps a failure reply the same
     * shape as a success.
     */
    protected void callbackFail (ResponseCallback callback, int error, int subError, String tips) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("error", error);
            ret.put("subError", subError);
            ret.put("errMsg", tips);
            ret.put("data", new JSONObject());
            callback.respond(ret.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void callbackSuccess (ResponseCallback callback, JSONObject data) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("error", MNWEB_ERROR_OK);
            ret.put("subError", 0);
            ret.put("errMsg", "");
            ret.put("data", data);
            callback.respond(ret.toString());

        } catch (JSONException e) {
            Log.d(TAG, "return callback exception!!!!");
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle hooks do nothing here; subclasses override them to set up and release their
     * own resources.
     */
    protected void onCreate () {}

    protected void onResume () {}

    protected void onPause () {}

    protected void onDestroy () {}

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onActivityResult (int requestCode, int resultCode, Intent data) {

    }
}
