/*
 * Turns one goods JSON object into a list entry, copying its ids, name and prices as text, and
 * handing the nested img and remain_time objects to TelnoTix_PHOTO.fromJson and
 * RemainTime.fromJson. Only fromJson sets the fields, so an entry does not change after parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A goods as lists show it: name, picture, prices, and for promotions the time left.
 */
public class GoodsItem {

    private String goodsId;
    private String goodsType;
    private String name;
    /**
     * Null when the img key is missing or not an object, so check it before reading its url or
     * thumb.
     */
    private TelnoTix_PHOTO img;
    private String price;
    private String shopPrice;
    private String marketPrice;
    private String promotePrice;
    /**
     * Null when remain_time is missing or not an object.
     */
    private RemainTime remainTime;
    private String objectId;
    private String recType;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getName() {
        return name;
    }

    public TelnoTix_PHOTO getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getPromotePrice() {
        return promotePrice;
    }

    public RemainTime getRemainTime() {
        return remainTime;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getRecType() {
        return recType;
    }

    public static GoodsItem fromJson(JSONObject json) {
        // Null input gives null; each text field is read with optString, so a missing key gives ""
        // and never null, and only img and remainTime can be null.
        if (json == null) return null;
        GoodsItem goods = new GoodsItem();
        goods.goodsId = json.optString("goods_id");
        goods.goodsType = json.optString("goods_type");
        goods.name = json.optString("name");
        goods.img = TelnoTix_PHOTO.fromJson(json.optJSONObject("img"));
        goods.price = json.optString("price");
        goods.shopPrice = json.optString("shop_price");
        goods.marketPrice = json.optString("market_price");
        goods.promotePrice = json.optString("promote_price");
        goods.remainTime = RemainTime.fromJson(json.optJSONObject("remain_time"));
        goods.objectId = json.optString("object_id");
        goods.recType = json.optString("rec_type");
        return goods;
    }
}
