/*
 * Represents one attribute as an id/value pair with a selection flag inherited from
 * TelnoTix_SelectedInterface. It converts to and from JSON with the keys attr_id, attr_value and
 * selected.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_ATTR_LIST extends TelnoTix_SelectedInterface {
    private String attrId;
    private String attrValue;

    public String getAttr_id() {
        return attrId;
    }

    public void setAttr_id(String attrId) {
        this.attrId = attrId;
    }

    public String getAttr_value() {
        return attrValue;
    }

    public void setAttr_value(String attrValue) {
        this.attrValue = attrValue;
    }

    /**
     * Returns null for null input. Absent keys take org.json opt defaults instead of throwing, so
     * a missing "selected" reads as false.
     */
    public static TelnoTix_ATTR_LIST fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TelnoTix_ATTR_LIST group = new TelnoTix_ATTR_LIST();
        group.attrId = json.optString("attr_id");
        group.attrValue = json.optString("attr_value");
        // The selected flag is inherited from TelnoTix_SelectedInterface and round-trips through
        // toJson.
        group.selected = json.optBoolean("selected");
        return group;
    }

    /**
     * Writes exactly the three keys fromJson reads.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("attr_id", attrId);
        json.put("attr_value", attrValue);
        json.put("selected", selected);

        return json;
    }

    /**
     * Both overrides read and write the inherited selected field directly.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean isselected) {
        selected = isselected;
    }
}
