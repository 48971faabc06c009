/*
 * Reads one help article entry from JSON into three texts, with no further logic.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A help article: its id, title and icon.
 */
public class HelpArticle {

    private String id;
    private String title;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static HelpArticle fromJson(JSONObject json) {
        if (json == null) return null;
        HelpArticle article = new HelpArticle();
        article.id = json.optString("id");
        article.title = json.optString("title");
        // Taken from the image key; a missing key gives "", so test for an empty string rather
        // than null.
        article.imageUrl = json.optString("image");
        return article;
    }
}
