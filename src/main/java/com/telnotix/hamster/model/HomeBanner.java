package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * A home-screen banner: its picture and where a tap leads (a goods, a category or a link).
 */
public class HomeBanner {

    private TelnoTix_PHOTO photo;
    private String type;
    private String link;
    private String targetId;

    public TelnoTix_PHOTO getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTargetId() {
        return targetId;
    }

    /** A missing type or link stays null. */
    public static HomeBanner fromJson(JSONObject json) {
        if (json == null) return null;
        HomeBanner banner = new HomeBanner();
        banner.photo = TelnoTix_PHOTO.fromJson(json.optJSONObject("photo"));
        // isNull is true for a missing key and for JSON null alike, so both give null rather than
        // a text.
        banner.type = json.isNull("type") ? null : json.optString("type");
        banner.link = json.isNull("link") ? null : json.optString("link");
        // Unlike type and link, target_id becomes an empty string when missing.
        banner.targetId = json.optString("target_id");
        return banner;
    }
}
