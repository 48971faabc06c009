/*
 * Builds a coupon from JSON with the shared fill parsing and adds no fields of its own; a null
 * object gives null.
 */
package com.telnotix.hamster.coupon.model;

import org.json.JSONObject;

/**
 * A coupon offered with a goods.
 */
public class TelnoTix_COUPON_GOODS extends TelnoTix_COUPON {

    public static TelnoTix_COUPON_GOODS fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_COUPON_GOODS coupon = new TelnoTix_COUPON_GOODS();
        coupon.fill(json);
        return coupon;
    }
}
