/*
 * Reads one step of a quantity price ladder from JSON: the quantity from which a price applies and
 * that price, both as text.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A price of a goods from a quantity on.
 */
public class TelnoTix_PRICE_LADDER {

    private String amount;
    private String price;

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public static TelnoTix_PRICE_LADDER fromJson(JSONObject json) {
        // Null input gives null; absent amount or price keys become empty strings.
        if (json == null) return null;
        TelnoTix_PRICE_LADDER item = new TelnoTix_PRICE_LADDER();
        item.amount = json.optString("amount");
        item.price = json.optString("price");
        return item;
    }
}
