/*
 * Parses one flash-sale goods from JSON into text fields and a picture. Prices and the stock
 * status stay as the server's strings, and the end time, read from JSON, can be replaced later
 * through its setter.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A goods of the flash sale: prices, picture, and whether it is in stock ("0" sold out).
 */
public class SeckillGoods {

    private String goodsId;
    private String objectId;
    private String goodsName;
    private String price;
    private String marketPrice;
    /**
     * Text, not a number: "0" means sold out, and a missing key gives "", which is not "0".
     */
    private String stockStatus;
    private String endTime;
    /**
     * Read from the image key, where other goods types use img; null when it is absent or not an
     * object.
     */
    private TelnoTix_PHOTO image;

    public String getGoodsId() {
        return goodsId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public TelnoTix_PHOTO getImage() {
        return image;
    }

    public static SeckillGoods fromJson(JSONObject json) {
        // Null input gives null; every other absent key gives an empty string.
        if (json == null) return null;
        SeckillGoods goods = new SeckillGoods();
        goods.goodsId = json.optString("goods_id");
        goods.objectId = json.optString("object_id");
        goods.goodsName = json.optString("goods_name");
        goods.price = json.optString("price");
        goods.marketPrice = json.optString("market_price");
        goods.stockStatus = json.optString("stock_status");
        goods.endTime = json.optString("end_time");
        goods.image = TelnoTix_PHOTO.fromJson(json.optJSONObject("image"));
        return goods;
    }
}
