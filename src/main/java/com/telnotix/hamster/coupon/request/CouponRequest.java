/*
 * Sends coupon API requests and parses their replies into the public lists. Each request method
 * sets requestUrl and builds a JSON body holding the token and, for list requests, a page of 10
 * items. It sends the body through networkHandler, and cancelling the progress dialog cancels the
 * request for that url. Because the constructor registers this object, replies arrive in
 * onResponse. There the url picks the list to fill, which is cleared first when the latest list
 * call was a first-page request. The dialog is then dismissed and the reply dispatched. requestUrl
 * and refresh are shared by all the methods, so they reflect only the most recent call.
 */
package com.telnotix.hamster.coupon.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.component.image.BaseRequest;
import com.telnotix.hamster.coupon.model.TelnoTix_COUPON;
import com.telnotix.hamster.coupon.model.TelnoTix_COUPON_CENTER;
import com.telnotix.hamster.model.TelnoTix_FILTER;
import com.telnotix.hamster.model.Pagination;
import com.telnotix.hamster.model.CouponGoods;
import com.telnotix.hamster.model.ApiResponse;
import com.telnotix.hamster.model.Paginated;
import com.telnotix.util.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponRequest extends BaseRequest {

    /**
     * Filled only from successful "user/coupons" replies; its size sets the next page number in
     * loadMoreUserCoupons.
     */
    public ArrayList<TelnoTix_COUPON> coupons = new ArrayList<TelnoTix_COUPON>();
    /**
     * Filled from "coupon/available/coupons" replies; its size sets the next page number in
     * loadMoreAvailableCoupons.
     */
    public ArrayList<TelnoTix_COUPON_CENTER> centers = new ArrayList<TelnoTix_COUPON_CENTER>();
    /**
     * Filled from "coupon/contain/goods" replies; its size sets the next page number in
     * loadMoreGoodsCoupons.
     */
    public ArrayList<CouponGoods> goods = new ArrayList<>();
    /**
     * Replaced by each successful list reply, whatever its url, so it describes the most recent
     * list reply only.
     */
    public Paginated paging;

    /**
     * Set true by the first-page request methods and false by the load-more methods. onResponse
     * reads it to decide whether to clear the matching list before adding.
     */
    private boolean refresh;

    public CouponRequest(Context context) {
        super(context);
        // Registers this object so that replies reach onResponse.
        networkHandler.addResponseListener(this);
    }

    //用户优惠券
    public void requestUserCoupons(String useStatus, boolean showDialog) {
        // Marks the reply as a fresh first page, so onResponse replaces the current coupons
        // instead of appending to them.
        refresh = true;
        requestUrl = "user/coupons";
        if (showDialog) {
            progressDialog.show();
        }

        // First-page requests always ask for page 1 with 10 items per page; the load-more methods
        // use the same size of 10.
        final Pagination pages = new Pagination();
        pages.setPage(1);
        pages.setCount(10);

        final JSONObject object = new JSONObject();
        // A JSONException is ignored, so the request is still sent with whatever fields were added
        // before it.
        try {
            object.put("token", getToken());
            object.put("use_status", useStatus);
            object.put("pagination", pages.toJson());
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        // The cancel listener is attached after sending; cancelling the dialog dismisses it and
        // cancels by url, which at that moment is whatever requestUrl currently holds.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    public void loadMoreUserCoupons(String useStatus) {
        // Appends to the coupons list on reply. Unlike the first-page request, no dialog is shown
        // here.
        refresh = false;
        requestUrl = "user/coupons";
        final Pagination pages = new Pagination();
        // The page number comes from how many items are held. For example, 20 coupons give 20/10+1
        // = page 3, and 25 coupons give 25/10+1 = page 3 as well.
        final int pageNumber = coupons.size() / 10 + 1;
        pages.setPage(pageNumber);
        pages.setCount(10);

        final JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("use_status", useStatus);
            object.put("pagination", pages.toJson());
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    //领券中心
    public void requestAvailableCoupons(String type, boolean showDialog) {
        refresh = true;
        requestUrl = "coupon/available/coupons";
        if (showDialog) {
            progressDialog.show();
        }

        final Pagination pages = new Pagination();
        pages.setPage(1);
        pages.setCount(10);

        final JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("coupon_type", type);
            object.put("pagination", pages.toJson());
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    public void loadMoreAvailableCoupons(String type) {
        refresh = false;
        requestUrl = "coupon/available/coupons";
        final Pagination pages = new Pagination();
        // Uses centers, the list this url fills, to work out the next page the same way.
        final int pageNumber = centers.size() / 10 + 1;
        pages.setPage(pageNumber);
        pages.setCount(10);

        final JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("coupon_type", type);
            object.put("pagination", pages.toJson());
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    //优惠券使用范围
    public void requestGoodsCoupons(String couponId, TelnoTix_FILTER filter, boolean showDialog) {
        refresh = true;
        requestUrl = "coupon/contain/goods";
        if (showDialog) {
            progressDialog.show();
        }

        final Pagination pages = new Pagination();
        pages.setPage(1);
        pages.setCount(10);

        final JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("coupon_id", couponId);
            // filter must not be null, because toJson is called on it while the body is built.
            object.put("filter", filter.toJson());
            object.put("pagination", pages.toJson());
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    public void loadMoreGoodsCoupons(String couponId, TelnoTix_FILTER filter) {
        refresh = false;
        requestUrl = "coupon/contain/goods";
        final Pagination pages = new Pagination();
        // Uses goods, the list filled for this url, so the next page is goods.size()/10+1.
        final int pageNumber = goods.size() / 10 + 1;
        pages.setPage(pageNumber);
        pages.setCount(10);

        final JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("coupon_id", couponId);
            object.put("filter", filter.toJson());
            object.put("pagination", pages.toJson());
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    //领取优惠券
    public void receiveCoupon(String couponId) {
        // The refresh flag is left unchanged, and onResponse has no case for this url, so no list
        // is touched. The reply is only dispatched with its status.
        requestUrl = "coupon/user/receive";
        progressDialog.show();

        final JSONObject object = new JSONObject();
        try {
            object.put("token", getToken());
            object.put("coupon_id", couponId);
        } catch (JSONException e) {
        }

        networkHandler.sendRequest(requestUrl, object.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                networkHandler.cancelRequest(requestUrl);
            }
        });
    }

    @Override
    public void onResponse(String url, String json) {
        // The base class handles the reply first, before it is parsed here.
        super.onResponse(url, json);
        try {
            final JSONObject jsonObject = new JSONObject(json);
            AppLog.logInfo("===" + url + "返回===" + jsonObject.toString());
            // Every url reads its success flag from the reply's "status" object. The list branches
            // below act only when getSucceed() is 1.
            responseStatus = ApiResponse.fromJson(jsonObject.optJSONObject("status"));
            /*
             * 判断返回来的类型
             */
            switch (url) {
                case "user/coupons":
                    if (responseStatus.getSucceed() == 1) {
                        final JSONArray array = jsonObject.optJSONArray("data");
                        // The list is cleared only after a successful reply, so a failed refresh
                        // keeps the items already shown.
                        if (refresh) {
                            coupons.clear();
                        }
                        // A missing or empty "data" array adds nothing, so a successful refresh
                        // with no data leaves the list empty.
                        if (array != null) {
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    final TelnoTix_COUPON coupon = TelnoTix_COUPON.fromJson(array.getJSONObject(i));
                                    coupons.add(coupon);
                                }
                            }
                        }
                        paging = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
                    }
                    break;
                case "coupon/contain/goods":
                    if (responseStatus.getSucceed() == 1) {
                        final JSONArray array = jsonObject.optJSONArray("data");
                        if (refresh) {
                            goods.clear();
                        }
                        if (array != null) {
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // This local variable has the same name as the field, so the
                                    // list has to be reached as this.goods.
                                    final CouponGoods goods = CouponGoods.fromJson(array.getJSONObject(i));
                                    this.goods.add(goods);
                                }
                            }
                        }
                        paging = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
                    }
                    break;
                case "coupon/available/coupons":
                    if (responseStatus.getSucceed() == 1) {
                        final JSONArray array = jsonObject.optJSONArray("data");
                        if (refresh) {
                            centers.clear();
                        }
                        if (array != null) {
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    final TelnoTix_COUPON_CENTER center = TelnoTix_COUPON_CENTER.fromJson(array.getJSONObject(i));
                                    centers.add(center);
                                }
                            }
                        }
                        paging = Paginated.fromJson(jsonObject.optJSONObject("paginated"));
                    }
                    break;
            }
            // Dismissing the dialog and dispatching happen for every url that parses, including
            // the receive call and failed statuses.
            dismissDialog();
            dispatchResponse(url, json, responseStatus);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + url + "返回===" + json);
        }
        // afterResponse runs whether parsing succeeded or failed.
        afterResponse(json);
    }

}
