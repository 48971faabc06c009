/*
 * Models a category tree in which each node has an id, name, image and a list of child categories
 * of the same type. fromJson and toJson recurse through the "children" array, so a whole hierarchy
 * is read or written in one call, depth first and in array order. The choose and ischecked flags
 * are held only in memory and never serialized.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_CATEGORY implements Serializable {
    private int id;
    private String name;
    private String image;
    private boolean choose;
    private boolean ischecked  ;

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<TelnoTix_CATEGORY> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<TelnoTix_CATEGORY> children) {
        this.children = children;
    }

    /**
     * Initialised empty so fromJson can append children directly.
     */
    private ArrayList<TelnoTix_CATEGORY> children = new ArrayList<TelnoTix_CATEGORY>();

    public static TelnoTix_CATEGORY fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        TelnoTix_CATEGORY category = new TelnoTix_CATEGORY();
        category.id = json.optInt("id");
        category.name = json.optString("name");
        category.image = json.optString("image");
        // Parsed nodes start unchecked, and choose keeps its default of false.
        category.ischecked = false ;

        JSONArray childrenJSON = json.optJSONArray("children");
        if (childrenJSON != null) {
			for (int i = 0; i < childrenJSON.length(); i++) {
				// Recursion depth equals the nesting depth of the JSON. For example, root > phones
				// > smartphones gives three nested fromJson calls.
				TelnoTix_CATEGORY child = fromJson(childrenJSON.getJSONObject(i));
				category.children.add(child);
			}
		}
        return category;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray childrenJSON = new JSONArray();
        json.put("id", id);
        json.put("name", name);
        json.put("image", image);

        for (int i = 0; i < children.size(); i++) {
            childrenJSON.put(children.get(i).toJson());
        }

        // The key is written even for leaf nodes, as an empty array, so every emitted node carries
        // children.
        json.put("children", childrenJSON);

        return json;
    }
}
