/*
 * Holds one promotion's name, type and display label, and maps it to and from an org.json
 * JSONObject under the keys name, type and type_label.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动
 */
public class TelnoTix_FAVOUR implements Serializable {

	private String name;

	private String type;

	private String type_label;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_label() {
		return type_label;
	}

	public void setType_label(String type_label) {
		this.type_label = type_label;
	}

	/**
	 * Returns null for a null object; each missing key is read as an empty string by optString, so
	 * fields never come back null from here.
	 */
	public static TelnoTix_FAVOUR fromJson(JSONObject object) throws JSONException{
		if(object==null)return null;
		TelnoTix_FAVOUR f = new TelnoTix_FAVOUR();
		f.name = object.optString("name");
		f.type = object.optString("type");
		f.type_label = object.optString("type_label");

		return f;
	}

	public JSONObject toJson() throws JSONException{
		JSONObject object = new JSONObject();
		object.put("name", name);
		object.put("type", type);
		object.put("type_label", type_label);

		return object;
	}

}
