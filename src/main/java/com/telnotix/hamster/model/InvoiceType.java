/*
 * Reads one selectable invoice type from JSON, keeping its display name and its value as two
 * texts.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * An invoice type to choose: its label and its value.
 */
public class InvoiceType {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public static InvoiceType fromJson(JSONObject json) {
        // Null input gives null; absent name or value keys become empty strings.
        if (json == null) return null;
        InvoiceType item = new InvoiceType();
        item.name = json.optString("name");
        item.value = json.optString("value");
        return item;
    }
}
