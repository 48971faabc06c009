/*
 * Stand-in for the Tencent search SDK (com.tencent.lbssearch), which cannot be had here: a geocoder
 * that answers from the settable table TencentSearch.addresses and fails for unknown addresses.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Address2GeoResultObject extends BaseObject {

    public Address2GeoResult result;

    public static class Address2GeoResult {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
