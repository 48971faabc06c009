/*
 * Holds one registration field as parsed from JSON, with setters so both id and value can be
 * changed after parsing.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A registration field: the server's field id and the value entered for it.
 */
public class FieldValue {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static FieldValue fromJson(JSONObject json) {
        // Null input gives null; missing id or value keys become empty strings rather than null.
        if (json == null) return null;
        FieldValue field = new FieldValue();
        field.id = json.optString("id");
        field.value = json.optString("value");
        return field;
    }
}
