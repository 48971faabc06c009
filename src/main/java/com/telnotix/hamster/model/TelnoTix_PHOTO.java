package com.telnotix.hamster.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An image in its full size (url) and as a thumbnail (thumb).
 */
public class TelnoTix_PHOTO implements Serializable {

    private String url;
    private String thumb;

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public static TelnoTix_PHOTO fromJson(JSONObject json) {
        if (json == null) return null;
        TelnoTix_PHOTO photo = new TelnoTix_PHOTO();
        // An image object without url or thumb still yields a photo, with empty strings in those
        // fields.
        photo.url = json.optString("url");
        photo.thumb = json.optString("thumb");
        return photo;
    }
}
