/*
 * Represents one brand choice in a filter list, carrying its id, name and a selected flag
 * inherited from TelnoTix_SelectedInterface, and round-trips all three through JSON.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_FILTER_BRAND extends TelnoTix_SelectedInterface {

    private String brand_id;
    private String brand_name;


    /**
     * Both overrides read and write the inherited selected field, the same one fromJson and toJson
     * use.
     */
    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }


    public static TelnoTix_FILTER_BRAND fromJson(JSONObject object) throws JSONException {
        if (object == null) return null;
        TelnoTix_FILTER_BRAND b = new TelnoTix_FILTER_BRAND();
        b.brand_id = object.optString("brand_id");
        b.brand_name = object.optString("brand_name");
        // optBoolean gives false when selected is missing or not a boolean; a string such as
        // "true" is still accepted.
        b.selected = object.optBoolean("selected");
        return b;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("brand_id", brand_id);
        jsonobj.put("brand_name", brand_name);
        jsonobj.put("selected", selected);

        return jsonobj;
    }
}
