/*
 * Requests one level of regions from region/list and, on a successful answer, replaces regions
 * with the parsed items before telling listeners; afterResponse runs after each answer.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.RegionItem;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the regions of one level (0 countries, 1 provinces, 2 cities, 3 districts).
 */
public class AreaRequest extends BaseRequest {

    public ArrayList<RegionItem> regions = new ArrayList<>();

    public AreaRequest(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    public void fetchRegions(String type) {
        // Passes a null parent, and JSONObject.put drops a key whose value is null, so this
        // request carries no parent_id.
        fetchRegions(type, null);
    }

    /** The regions of one level under one parent region. */
    public void fetchRegions(String type, String parentId) {
        requestUrl = "region/list";
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("parent_id", parentId);
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    @Override
    public void onResponse(String url, String json) {
        super.onResponse(url, json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            responseStatus = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
            // On a failed status regions keeps its previous contents, yet listeners are still
            // told, with the failed status.
            if (responseStatus.getSucceed() == 1) {
                regions.clear();
                JSONArray array = jsonObject.optJSONArray("data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    regions.add(RegionItem.fromJson(array.getJSONObject(i)));
                }
            }
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
