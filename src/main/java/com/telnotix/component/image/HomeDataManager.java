package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.HomeBanner;
import com.telnotix.hamster.model.MainDataItem;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home screens' data.
 */
public class HomeDataManager extends BaseRequest {

    public ArrayList<HomeBanner> bannerList = new ArrayList<>();
    public ArrayList<MainDataItem> gridItems = new ArrayList<>();
    /** The shops of the home page's shop block. */
    public ArrayList<CollectSeller> collectSellers = new ArrayList<>();

    public HomeDataManager(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    /** Banners and grid cells of the service-centre home screen. */
    public void fetchHomeData() {
        requestUrl = "main/home/data";
        progressDialog.show();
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
            JSONObject jsonObject = new JSONObject(json);
            responseStatus = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
            if ("main/home/data".equals(url) && responseStatus.getSucceed() == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                bannerList.clear();
                gridItems.clear();
                JSONArray banners = data.optJSONArray("banners");
                for (int i = 0; banners != null && i < banners.length(); i++) {
                    bannerList.add(HomeBanner.fromJson(banners.getJSONObject(i)));
                }
                JSONArray grid = data.optJSONArray("grid");
                for (int i = 0; grid != null && i < grid.length(); i++) {
                    gridItems.add(MainDataItem.fromJson(grid.getJSONObject(i)));
                }
            }
            dismissDialog();
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
