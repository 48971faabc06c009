/*
 * Holds one coupon's fields as read from a JSON object, and the getters use the JSON key names
 * with underscores. fromJson returns null for a null object and otherwise parses through fill.
 * Subclasses such as TelnoTix_COUPON_CENTER call fill before reading their own keys.
 */
package com.telnotix.hamster.coupon.model;

import org.json.JSONObject;

/**
 * A coupon: its kind, amount, threshold, the goods it applies to and when it is valid.
 */
public class TelnoTix_COUPON {

    private String couponId;
    private String couponName;
    private String couponType;
    private String couponTypeName;
    /**
     * Kept as a double, though the coupon centre rows cast it to int for display.
     */
    private double couponMoney;
    private String labelRequestAmount;
    private String useRange;
    private String formattedStartDate;
    private String formattedEndDate;
    private String availableGoodsrange;

    public String getCoupon_id() {
        return couponId;
    }

    public String getCoupon_name() {
        return couponName;
    }

    public String getCoupon_type() {
        return couponType;
    }

    public String getCoupon_type_name() {
        return couponTypeName;
    }

    public double getCoupon_money() {
        return couponMoney;
    }

    public String getLabel_request_amount() {
        return labelRequestAmount;
    }

    public String getUse_range() {
        return useRange;
    }

    public String getFormatted_start_date() {
        return formattedStartDate;
    }

    public String getFormatted_end_date() {
        return formattedEndDate;
    }

    public String getAvailable_goodsrange() {
        return availableGoodsrange;
    }

    /**
     * Uses the opt methods, so a missing key never throws: the strings fall back to the library
     * default and the amount to 0.
     */
    protected void fill(JSONObject json) {
        couponId = json.optString("coupon_id");
        couponName = json.optString("coupon_name");
        couponType = json.optString("coupon_type");
        couponTypeName = json.optString("coupon_type_name");
        couponMoney = json.optDouble("coupon_money", 0);
        labelRequestAmount = json.optString("label_request_amount");
        useRange = json.optString("use_range");
        formattedStartDate = json.optString("formatted_start_date");
        formattedEndDate = json.optString("formatted_end_date");
        availableGoodsrange = json.optString("available_goodsrange");
    }

    public static TelnoTix_COUPON fromJson(JSONObject json) {
        // A null object gives null, so callers must check the result.
        if (json == null) return null;
        TelnoTix_COUPON coupon = new TelnoTix_COUPON();
        coupon.fill(json);
        return coupon;
    }
}
