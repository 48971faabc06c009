package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * One block of the home page, by its code (such as "seckill_goods" or "home_cycleimage").
 */
public class HomeBlock {

    private String code;

    public String getCode() {
        return code;
    }

    public static HomeBlock fromJson(JSONObject json) {
        if (json == null) return null;
        HomeBlock block = new HomeBlock();
        // A missing code gives an empty string, so code is never null after parsing.
        block.code = json.optString("code");
        return block;
    }
}
