/*
 * Carries a brand's numeric id, brand name, URL and separate code and name strings. It converts
 * them to and from a flat JSON object with the matching keys brand_id, brand_name, url, code and
 * name.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_BRAND implements Serializable {
    /**
     * Defaults to 0, which is also what fromJson stores when brand_id is missing or cannot be read
     * as a number.
     */
    private int brandId;
    private String brandName;
    private String url;
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrand_id() {
        return brandId;
    }

    public void setBrand_id(int brandId) {
        this.brandId = brandId;
    }

    public String getBrand_name() {
        return brandName;
    }

    public void setBrand_name(String brandName) {
        this.brandName = brandName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Returns null for null input; string keys absent from the JSON come back as optString's
     * default rather than throwing.
     */
    public static TelnoTix_BRAND fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TelnoTix_BRAND brand = new TelnoTix_BRAND();
        brand.brandId = json.optInt("brand_id");
        brand.brandName = json.optString("brand_name");
        brand.url = json.optString("url");
        brand.code = json.optString("code");
        brand.name = json.optString("name");
        return brand;
    }

    /**
     * brand_id is always written because an int cannot be null; the string fields are written as
     * currently held.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        json.put("brand_id", brandId);
        json.put("brand_name", brandName);
        json.put("url", url);
        json.put("code", code);
        json.put("name", name);
        return json;
    }
}
