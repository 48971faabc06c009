/*
 * Reads one member rank's name and that rank's price for a goods from JSON, both as text.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A member rank's price of a goods.
 */
public class TelnoTix_RANK_PRICES {

    private String rankName;
    private String price;

    public String getRank_name() {
        return rankName;
    }

    public String getPrice() {
        return price;
    }

    public static TelnoTix_RANK_PRICES fromJson(JSONObject json) {
        // Null input gives null; a missing rank_name or price gives an empty string.
        if (json == null) return null;
        TelnoTix_RANK_PRICES item = new TelnoTix_RANK_PRICES();
        item.rankName = json.optString("rank_name");
        item.price = json.optString("price");
        return item;
    }
}
