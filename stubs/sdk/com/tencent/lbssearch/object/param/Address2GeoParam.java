/*
 * Stand-in for the Tencent search SDK (com.tencent.lbssearch), which cannot be had here: a geocoder
 * that answers from the settable table TencentSearch.addresses and fails for unknown addresses.
 */
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {

    public String address;

    public Address2GeoParam address(String address) {
        this.address = address;
        return this;
    }
}
