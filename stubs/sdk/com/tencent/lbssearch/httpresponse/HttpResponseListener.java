/*
 * Stand-in for the Tencent search SDK (com.tencent.lbssearch), which cannot be had here: a geocoder
 * that answers from the settable table TencentSearch.addresses and fails for unknown addresses.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {

    void onSuccess(int statusCode, BaseObject object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
