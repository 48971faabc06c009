package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A cell of the home grid: icon, name and the link it opens.
 */
public class MainDataItem {

    private String image;
    private String name;
    private String url;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public static MainDataItem fromJson(JSONObject json) {
        if (json == null) return null;
        MainDataItem item = new MainDataItem();
        item.image = json.optString("image");
        item.name = json.optString("name");
        // Missing keys give empty strings, never null, so an item without a link has url "" rather
        // than null.
        item.url = json.optString("url");
        return item;
    }
}
