/*
 * Posts a new member's name, password, email, extra fields, mobile, invite code and device data to
 * user/signup, then passes the answer's status to listeners.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a member (user/signup).
 */
public class InfoApi extends BaseRequest {

    public InfoApi(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    public void signup(String name, String password, String email, JSONArray fields, String mobile, String inviteCode) {
        requestUrl = "user/signup";
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("password", password);
            object.put("email", email);
            // The extra fields go as a JSON array under the key field; any of these arguments that
            // is null makes put drop its key, so it is not sent.
            object.put("field", fields);
            object.put("mobile", mobile);
            object.put("invite_code", inviteCode);
            object.put("device", device.toJson());
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            // Only status is read from the answer; invalid JSON is logged and not dispatched, and
            // afterResponse runs either way.
            responseStatus = ApiResponse.fromJson(new JSONObject(json).optJSONObject("status"));
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
