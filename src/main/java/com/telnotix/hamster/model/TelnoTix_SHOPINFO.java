/*
 * Turns the shop record's JSON into a holder whose one field, the shop address, is read back
 * through getShop_address; nothing else from the record is kept.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * The signed-in merchant's shop.
 */
public class TelnoTix_SHOPINFO {

    private String shopAddress;

    public String getShop_address() {
        return shopAddress;
    }

    /** Absent keys become empty strings. */
    public static TelnoTix_SHOPINFO fromJson(JSONObject json) {
        TelnoTix_SHOPINFO shopInfo = new TelnoTix_SHOPINFO();
        shopInfo.shopAddress = json.optString("shop_address");
        return shopInfo;
    }
}
