/*
 * Holds a titled list of ad banners plus two public flags, topRad and bottomRad. fromJson builds a
 * group from a JSON object and hands each element of the "adsense" array, in array order, to
 * AdBanner.fromJson.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_ADSENSE_GROUP implements Serializable {
    private String title;
    /**
     * Starts as an empty list so fromJson can append without a null check; setAdsense swaps in the
     * caller's list reference.
     */
    private ArrayList<AdBanner> adsense = new ArrayList<AdBanner>();

    public boolean isTopRad() {
        return topRad;
    }

    public void setTopRad(boolean topRad) {
        this.topRad = topRad;
    }

    public boolean isBottomRad() {
        return bottomRad;
    }

    public void setBottomRad(boolean bottomRad) {
        this.bottomRad = bottomRad;
    }

    public boolean topRad ;
    public boolean bottomRad ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<AdBanner> getAdsense() {
        return adsense;
    }

    public void setAdsense(ArrayList<AdBanner> adsense) {
        this.adsense = adsense;
    }

    /**
     * Returns null for null input. The two flags are not read from JSON, so they stay false. A
     * missing "adsense" array leaves the list empty, and a non-object element makes getJSONObject
     * throw JSONException.
     */
    public static TelnoTix_ADSENSE_GROUP fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TelnoTix_ADSENSE_GROUP group = new TelnoTix_ADSENSE_GROUP();
        group.title = json.optString("title");

        JSONArray jsonArray = json.optJSONArray("adsense");
        if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
			    AdBanner child = AdBanner.fromJson(jsonArray.getJSONObject(i));
				group.adsense.add(child);
			}
		}
        return group;
    }
}
