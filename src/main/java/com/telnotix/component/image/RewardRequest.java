/*
 * Sends the token to invite/reward and, when the answer's status shows success, fills rewardInfo
 * and replaces rewards from the answer's data. These fields are written before dispatchResponse
 * runs, so listeners told of the answer can already read them. afterResponse runs last, whether or
 * not the answer parsed.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.TelnoTix_REWARD;
import com.telnotix.hamster.model.TelnoTix_REWARD_INFO;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the invitation rewards (invite/reward): what an invitation earns and the rewards earned.
 */
public class RewardRequest extends BaseRequest {

    public TelnoTix_REWARD_INFO rewardInfo;
    /**
     * Cleared and refilled only on a successful answer; a failed one leaves the previous list in
     * place.
     */
    public ArrayList<TelnoTix_REWARD> rewards = new ArrayList<>();

    public RewardRequest(Context context) {
        super(context);
        // Registers this object with the inherited networkHandler so that the onResponse below is
        // called with answers.
        networkHandler.addResponseListener(this);
    }

    public void fetchRewardInfo() {
        requestUrl = "invite/reward";
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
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
                // getJSONObject throws when "data" is absent. That skips dispatchResponse and
                // jumps to the log below.
                JSONObject data = object.getJSONObject("data");
                rewardInfo = TelnoTix_REWARD_INFO.fromJson(data.optJSONObject("reward_info"));
                rewards.clear();
                JSONArray list = data.optJSONArray("rewards");
                // A missing "rewards" array leaves the list empty rather than throwing.
                for (int i = 0; list != null && i < list.length(); i++) {
                    rewards.add(TelnoTix_REWARD.fromJson(list.getJSONObject(i)));
                }
            }
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            // Reached for unparsable JSON or missing data; listeners are not told, but
            // afterResponse still runs.
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
