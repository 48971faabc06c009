/*
 * Sends the token with a type, a value and a code to user/userbind. On a successful answer it
 * stores the answer's data as bindInfo before dispatchResponse tells listeners. afterResponse runs
 * after either outcome.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RegistrationStatus;
import com.telnotix.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an SMS code (user/userbind) and reports whether the mobile is registered.
 */
public class UserApi extends BaseRequest {

    /**
     * Replaced only by a successful answer; a failed one keeps the last value, which is null until
     * the first success.
     */
    public RegistrationStatus bindInfo;

    public UserApi(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    public void userBind(String type, String value, String code) {
        requestUrl = "user/userbind";
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("type", type);
            object.put("value", value);
            object.put("code", code);
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            JSONObject object = new JSONObject(json);
            responseStatus = ApiResponse.fromJson(object.optJSONObject("status"));
            if (responseStatus.getSucceed() == 1) {
                // optJSONObject gives null when "data" is absent, so no exception is raised here.
                bindInfo = RegistrationStatus.fromJson(object.optJSONObject("data"));
            }
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
