/*
 * Parses one cart line from JSON and keeps, beside the server's fields, state changed after
 * parsing: a number the user sets, a buy check and a delete check. The buy check has two faces, a
 * boolean through getIsCheckedbuy and setIsCheckedbuy, and the server's 0/1 through getIs_checked
 * and setIs_checked. The set number starts equal to goods_number, and getNew_goods_number reports
 * it.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A goods in the shopping cart. Its buy check is the cart's "is_checked"; the number the user sets
 * is the new number of the goods.
 */
public class TelnoTix_GOODS_LIST {

    private String recId;
    private String goodsId;
    private String goodsName;
    private String goodsPrice;
    private int goodsNumber;
    /**
     * Starts as a copy of goodsNumber; getSet_goods_number and getNew_goods_number both return it,
     * while goodsNumber keeps the parsed count.
     */
    private int setGoodsNumber;
    private String formatedGoodsPrice;
    private String formattedExpirationTime;
    private String manufacturer;
    /**
     * Defaults to "0" when is_disabled is missing.
     */
    private String isDisabled;
    private TelnoTix_PHOTO img;
    /**
     * Backs both the boolean and the 0/1 accessors, so a change through either is seen by the
     * other.
     */
    private boolean isCheckedbuy;
    /**
     * Not read from JSON; false after parsing until set.
     */
    private boolean ischeckDelete;

    public String getRec_id() {
        return recId;
    }

    public String getGoods_id() {
        return goodsId;
    }

    public String getGoods_name() {
        return goodsName;
    }

    public String getGoods_price() {
        return goodsPrice;
    }

    public int getGoods_number() {
        return goodsNumber;
    }

    public int getSet_goods_number() {
        return setGoodsNumber;
    }

    public void setSet_goods_number(int number) {
        setGoodsNumber = number;
    }

    public int getNew_goods_number() {
        return setGoodsNumber;
    }

    public String getFormated_goods_price() {
        return formatedGoodsPrice;
    }

    public String getFormatted_expiration_time() {
        return formattedExpirationTime;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getIs_disabled() {
        return isDisabled;
    }

    public TelnoTix_PHOTO getImg() {
        return img;
    }

    public boolean getIsCheckedbuy() {
        return isCheckedbuy;
    }

    public void setIsCheckedbuy(boolean checked) {
        isCheckedbuy = checked;
    }

    public int getIs_checked() {
        // Example: a checked goods gives 1, an unchecked one 0.
        return isCheckedbuy ? 1 : 0;
    }

    public void setIs_checked(int checked) {
        // Only 1 checks; 0, 2 or -1 all uncheck.
        isCheckedbuy = checked == 1;
    }

    public boolean getIscheckDelete() {
        return ischeckDelete;
    }

    public void setIscheckDelete(boolean checked) {
        ischeckDelete = checked;
    }

    /** Absent expiration time and manufacturer stay null. */
    public static TelnoTix_GOODS_LIST fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_GOODS_LIST goods = new TelnoTix_GOODS_LIST();
        goods.recId = json.optString("rec_id");
        goods.goodsId = json.optString("goods_id");
        goods.goodsName = json.optString("goods_name");
        goods.goodsPrice = json.optString("goods_price");
        goods.goodsNumber = json.optInt("goods_number");
        // Copied after goodsNumber is read, so both start equal; goods_number 3 gives 3 for both.
        goods.setGoodsNumber = goods.goodsNumber;
        goods.formatedGoodsPrice = json.optString("formated_goods_price");
        // isNull is true for an absent key and for JSON null, so both leave these fields null
        // instead of a string.
        goods.formattedExpirationTime = json.isNull("formatted_expiration_time") ? null : json.optString("formatted_expiration_time");
        goods.manufacturer = json.isNull("manufacturer") ? null : json.optString("manufacturer");
        goods.isDisabled = json.optString("is_disabled", "0");
        goods.img = TelnoTix_PHOTO.fromJson(json.optJSONObject("img"));
        // Any is_checked other than 1, a missing key included, leaves the goods unchecked.
        goods.isCheckedbuy = json.optInt("is_checked") == 1;
        return goods;
    }
}
