package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A section of the help: its name and its articles, each of which carries the section's name.
 */
public class HelpSection {

    public ArrayList<TitledItem> items = new ArrayList<>();

    /** {"name", "article": [TitledItem, ...]} */
    public static HelpSection fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;
        HelpSection section = new HelpSection();
        JSONArray articles = json.optJSONArray("article");
        for (int i = 0; articles != null && i < articles.length(); i++) {
            // getJSONObject throws on a non-object entry, so one bad article fails the whole
            // section.
            TitledItem item = TitledItem.fromJson(articles.getJSONObject(i));
            // Every article carries the section's name, which is empty when name is missing.
            item.setName(json.optString("name"));
            section.items.add(item);
        }
        return section;
    }
}
