package com.telnotix.hamster.coupon.model;

import org.json.JSONObject;

/**
 * A coupon of the coupon centre, and whether the user has received it (1) or not (0).
 */
public class TelnoTix_COUPON_CENTER extends TelnoTix_COUPON {

    private int whetherReceive;

    public int getWhether_receive() {
        return whetherReceive;
    }

    public static TelnoTix_COUPON_CENTER fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_COUPON_CENTER coupon = new TelnoTix_COUPON_CENTER();
        coupon.fill(json);
        // optInt gives 0 for a missing key, so such a coupon counts as not received.
        coupon.whetherReceive = json.optInt("whether_receive");
        return coupon;
    }
}
