/*
 * Stand-in for the Tencent search SDK (com.tencent.lbssearch), which cannot be had here: a geocoder
 * that answers from the settable table TencentSearch.addresses and fails for unknown addresses.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import java.util.HashMap;
import java.util.Map;

public class TencentSearch {

    /** The addresses the geocoder knows: latitude and longitude by address. */
    public static final Map<String, double[]> addresses = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** Answers on the main looper. */
    public void address2geo(Address2GeoParam param, final HttpResponseListener listener) {
        final double[] found = addresses.get(param.address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (found == null) {
                    listener.onFailure(347, "查询无结果", null);
                    return;
                }
                Address2GeoResultObject object = new Address2GeoResultObject();
                object.result = new Address2GeoResultObject.Address2GeoResult();
                object.result.location = new Address2GeoResultObject.Location();
                object.result.location.lat = found[0];
                object.result.location.lng = found[1];
                listener.onSuccess(200, object);
            }
        });
    }
}
