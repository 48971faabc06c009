/*
 * Sends the sign-in type, mobile, code and the inherited device's JSON to user/signin; unlike the
 * other requests here, the body carries no token. The data of a successful answer is saved through
 * SessionManager before dispatchResponse tells listeners, so listeners run after the save.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.util.AppLog;
import com.telnotix.util.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a merchant in with the SMS code (user/signin) and keeps the session.
 */
public class VerifyApi extends BaseRequest {

    public VerifyApi(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    public void signin(String type, String mobile, String code) {
        requestUrl = "user/signin";
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("mobile", mobile);
            object.put("code", code);
            object.put("device", device.toJson());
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
                // getJSONObject throws when "data" is missing, which skips both the save and
                // dispatchResponse.
                new SessionManager(context).save(object.getJSONObject("data"));
            }
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            // Logs the path and the raw answer; afterResponse below still runs.
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
