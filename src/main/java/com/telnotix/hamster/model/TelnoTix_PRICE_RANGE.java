/*
 * Holds a filter's price bounds as strings, read from and written back to JSON under the same
 * keys, so fromJson followed by toJson gives back price_min and price_max unchanged.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Price bounds of a goods filter.
 */
public class TelnoTix_PRICE_RANGE implements Serializable {

    private String price_min;
    private String price_max;

    public static TelnoTix_PRICE_RANGE fromJson(JSONObject object) throws JSONException {
        // Null input gives null; a missing bound becomes "" and is later written out as "".
        if (object == null) return null;
        TelnoTix_PRICE_RANGE range = new TelnoTix_PRICE_RANGE();
        range.price_min = object.optString("price_min");
        range.price_max = object.optString("price_max");
        return range;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonobj = new JSONObject();
        // put with a null value removes the key, so an instance made by the default constructor
        // serializes to {}.
        jsonobj.put("price_min", price_min);
        jsonobj.put("price_max", price_max);
        return jsonobj;
    }
}
