/*
 * Describes one album image with its image id, URL, title, a record id and an is_need string. It
 * maps these five values to and from a flat JSON object under matching snake_case keys. The
 * imgIsend flag lives only in memory because neither fromJson nor toJson touches it, so a parsed
 * album starts with it false.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_AlBUM implements Serializable {
    private String imgId;
    private String url;
    private String imgTitle;

    private boolean imgIsend;

    private String id;
    /**
     * Kept as a String rather than a boolean, both in memory and in JSON.
     */
    private String isNeed;

    /**
     * @return the isNeed
     */
    public String getIs_need() {
        return isNeed;
    }

    /**
     * @param isNeed the isNeed to set
     */
    public void setIs_need(String isNeed) {
        this.isNeed = isNeed;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the imgIsend
     */
    public boolean isImgIsend() {
        return imgIsend;
    }

    /**
     * @param imgIsend the imgIsend to set
     */
    public void setImgIsend(boolean imgIsend) {
        this.imgIsend = imgIsend;
    }


    public String getImg_id() {
        return imgId;
    }

    public void setImg_id(String imgId) {
        this.imgId = imgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_title() {
        return imgTitle;
    }

    public void setImg_title(String imgTitle) {
        this.imgTitle = imgTitle;
    }

    /**
     * Returns null for null input; each missing key becomes optString's default instead of raising
     * JSONException.
     */
    public static TelnoTix_AlBUM fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TelnoTix_AlBUM album = new TelnoTix_AlBUM();
        album.imgId = json.optString("img_id");
        album.url = json.optString("url");
        album.imgTitle = json.optString("img_title");
        album.id = json.optString("id");
        album.isNeed = json.optString("is_need");
        return album;
    }

    /**
     * A field that is still null is passed to put, which in org.json removes that key, so the
     * output can lack keys that fromJson reads.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("img_id", imgId);
        json.put("url", url);
        json.put("img_title", imgTitle);
        json.put("id", id);
        json.put("is_need", isNeed);
        return json;
    }
}
