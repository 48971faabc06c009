/*
 * Parses one goods of the phone-only offers from JSON: id, name and two prices kept as text, and a
 * picture built by TelnoTix_PHOTO.fromJson.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A goods of the phone-only offers: name, picture and prices.
 */
public class MobileBuyGoods {

    private String goodsId;
    private String name;
    private String price;
    private String marketPrice;
    /**
     * Null when img is missing or not an object.
     */
    private TelnoTix_PHOTO img;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public TelnoTix_PHOTO getImg() {
        return img;
    }

    public static MobileBuyGoods fromJson(JSONObject json) {
        // Null input gives null; the text fields fall back to "" when their key is absent, so only
        // img may be null.
        if (json == null) return null;
        MobileBuyGoods goods = new MobileBuyGoods();
        goods.goodsId = json.optString("goods_id");
        goods.name = json.optString("name");
        goods.price = json.optString("price");
        goods.marketPrice = json.optString("market_price");
        goods.img = TelnoTix_PHOTO.fromJson(json.optJSONObject("img"));
        return goods;
    }
}
