/*
 * Builds seller/list bodies with keywords, kind, the coordinates in LocationConsts and a page of
 * PAGE_SIZE, and builds follow and unfollow bodies with a seller id; all go through the inherited
 * networkHandler. Answers come back to onResponse. Only a successful seller/list answer adds its
 * shops to sellerList, clearing the list first for a first-page load, and stores the paging info.
 * The refresh flag is set by whichever list call ran last, so it describes the most recent list
 * request. Every answer, list or not, is passed on with dispatchResponse and then afterResponse.
 */
package com.telnotix.component.image;

import android.content.Context;

import com.telnotix.consts.LocationConsts;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.CollectSeller;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the shop list page by page (seller/list) and follows or unfollows a shop
 * (seller/collect/create, seller/collect/delete).
 */
public class SellerListManager extends BaseRequest {

    /**
     * Shops per page; also the divisor that turns the loaded count into the next page number.
     */
    private static final int PAGE_SIZE = 10;

    public ArrayList<CollectSeller> sellerList = new ArrayList<>();
    public Paginated paging;

    /**
     * True for a first-page load, so its answer replaces the list instead of adding to it.
     */
    private boolean refresh;

    public SellerListManager(Context context) {
        super(context);
        networkHandler.addResponseListener(this);
    }

    /** The first page of shops matching the keywords, of the given kind ("all"). */
    public void getSellerList(String keywords, String type) {
        refresh = true;
        sendListRequest(keywords, type, 1);
    }

    /** The page after the shops already loaded. */
    public void getMoreSellerList(String keywords, String type) {
        refresh = false;
        // Integer division gives the next page: 20 shops loaded gives 20 / 10 + 1 = 3, and none
        // loaded gives page 1.
        sendListRequest(keywords, type, sellerList.size() / PAGE_SIZE + 1);
    }

    public void addCollect(String sellerId) {
        sendCollectRequest("seller/collect/create", sellerId);
    }

    public void deleteCollect(String sellerId) {
        sendCollectRequest("seller/collect/delete", sellerId);
    }

    private void sendListRequest(String keywords, String type, int page) {
        requestUrl = "seller/list";
        Pagination pagination = new Pagination();
        pagination.setPage(page);
        pagination.setCount(PAGE_SIZE);
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("keywords", keywords);
            object.put("type", type);
            // Longitude is element 0 and latitude element 1 of LocationConsts.coordinates.
            object.put("location", new JSONObject().put("longitude", LocationConsts.coordinates[0])
                    .put("latitude", LocationConsts.coordinates[1]));
            object.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        networkHandler.sendRequest(requestUrl, object.toString());
    }

    private void sendCollectRequest(String url, String sellerId) {
        // requestUrl holds whichever path was sent last; the list calls write the same field.
        requestUrl = url;
        JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("seller_id", sellerId);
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
            // Collect answers pass straight on to listeners; only a successful list answer changes
            // sellerList or paging.
            if ("seller/list".equals(url) && responseStatus.getSucceed() == 1) {
                if (refresh) {
                    sellerList.clear();
                }
                JSONArray array = object.optJSONArray("data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    sellerList.add(CollectSeller.fromJson(array.getJSONObject(i)));
                }
                // Read after the shops, so paging stays as it was when a list answer fails.
                paging = Paginated.fromJson(object.optJSONObject("paginated"));
            }
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        afterResponse(json);
    }
}
