/*
 * Sends a mobile number and its SMS code to validate/bind together with the session token, then
 * hands the answer's status to listeners without keeping any other data.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the SMS code sent to a mobile (validate/bind).
 */
public class CodeChecker extends BaseRequest {

    public CodeChecker(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    public void checkCode(String mobile, String code) {
        requestUrl = "validate/bind";
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("type", "mobile");
            object.put("value", mobile);
            object.put("code", code);
        } catch (JSONException e) {
        }
        // The answer comes back through onResponse because the constructor registered this object
        // on its networkHandler.
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            // Only the status object is read; a body that is not JSON skips dispatch and is
            // logged, and afterResponse still runs.
            responseStatus = ApiResponse.fromJson(new JSONObject(json).optJSONObject("status"));
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
