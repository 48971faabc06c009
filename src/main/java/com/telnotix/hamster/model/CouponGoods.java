/*
 * Reads a goods a coupon applies to from JSON: its name and its shop price, both kept as the
 * server's text.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A goods that a coupon can be used on.
 */
public class CouponGoods {

    private String name;
    private String shopPrice;

    public String getName() {
        return name;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public static CouponGoods fromJson(JSONObject json) {
        // Null input gives null; a missing name or shop_price becomes the empty string.
        if (json == null) return null;
        CouponGoods goods = new CouponGoods();
        goods.name = json.optString("name");
        goods.shopPrice = json.optString("shop_price");
        return goods;
    }
}
