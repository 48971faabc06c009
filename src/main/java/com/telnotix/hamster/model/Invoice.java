/*
 * Wraps one invoice title read from the name key of a JSON object.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * An invoice title to choose.
 */
public class Invoice {

    private String name;

    public String getName() {
        return name;
    }

    public static Invoice fromJson(JSONObject json) {
        // Null input gives null; a missing name gives "".
        if (json == null) return null;
        Invoice item = new Invoice();
        item.name = json.optString("name");
        return item;
    }
}
