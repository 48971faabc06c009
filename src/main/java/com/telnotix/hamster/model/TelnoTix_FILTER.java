/*
 * Carries the criteria of a product filter: keywords, sort order, brand, category and shop ids, a
 * nested price range, promotion and stock flags, and manufacturer and packspec strings. fromJson
 * and toJson use the field names as JSON keys. The nested range is handed to
 * TelnoTix_PRICE_RANGE's own fromJson and toJson, so a whole filter travels as one JSON object.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选对象
 */
public class TelnoTix_FILTER implements Serializable {

    private String keywords;
    private String sort_by;
    private String brand_id;
    private String category_id;
    private String shop_id;
    /**
     * Starts as an empty range so getPrice_range is non-null on a fresh filter; fromJson and
     * setPrice_range both replace this instance.
     */
    private TelnoTix_PRICE_RANGE price_range = new TelnoTix_PRICE_RANGE();
    private String filter_attr;
    private String has_promote;//是否有促销
    private String has_stock;//是否有库存
    private String manufacturer;//商家
    private String packspec;//规格

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPackspec() {
        return packspec;
    }

    public void setPackspec(String packspec) {
        this.packspec = packspec;
    }

    public String getHas_stock() {
        return has_stock;
    }

    public void setHas_stock(String has_stock) {
        this.has_stock = has_stock;
    }

    public String getHas_promote() {
        return has_promote;
    }

    public void setHas_promote(String has_promote) {
        this.has_promote = has_promote;
    }

    public String getFilter_attr() {
        return filter_attr;
    }

    public void setFilter_attr(String filter_attr) {
        this.filter_attr = filter_attr;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public TelnoTix_PRICE_RANGE getPrice_range() {
        return price_range;
    }

    public void setPrice_range(TelnoTix_PRICE_RANGE price_range) {
        this.price_range = price_range;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Returns null for a null object; every string field is read with optString, so a key that is
     * absent comes back as an empty string rather than null.
     */
    public static TelnoTix_FILTER fromJson(JSONObject object) throws JSONException {
        if (object == null) return null;

        TelnoTix_FILTER b = new TelnoTix_FILTER();
        b.keywords = object.optString("keywords");
        b.sort_by = object.optString("sort_by");
        b.brand_id = object.optString("brand_id");
        b.shop_id = object.optString("shop_id");
        b.category_id = object.optString("category_id");

        b.filter_attr = object.optString("filter_attr");

        // optJSONObject yields null when price_range is absent or not an object, and that value is
        // handed to TelnoTix_PRICE_RANGE.fromJson, whose result overwrites the default range.
        JSONObject range = object.optJSONObject("price_range");
        b.price_range = TelnoTix_PRICE_RANGE.fromJson(range);

        b.has_stock = object.optString("has_stock");
        b.has_promote = object.optString("has_promote");
        b.manufacturer = object.optString("manufacturer");
        b.packspec = object.optString("packspec");

        return b;
    }

    /**
     * String fields that are null are dropped, since org.json's put removes the key for a null
     * value; an object built by fromJson has no null strings, so every string key is written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("keywords", keywords);
        jsonobj.put("sort_by", sort_by);
        jsonobj.put("brand_id", brand_id);
        jsonobj.put("category_id", category_id);
        jsonobj.put("shop_id", shop_id);
        // Skips the key when the range is null, which setPrice_range(null) can leave here.
        if (price_range != null) {
            jsonobj.put("price_range", price_range.toJson());
        }
        jsonobj.put("filter_attr", filter_attr);
        jsonobj.put("has_stock", has_stock);
        jsonobj.put("has_promote", has_promote);
        jsonobj.put("manufacturer", manufacturer);
        jsonobj.put("packspec", packspec);

        return jsonobj;
    }
}
