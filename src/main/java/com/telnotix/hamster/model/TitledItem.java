/*
 * Holds an item with an id, a title and a short title read from a JSON object by fromJson, plus a
 * name that only the setter fills.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TitledItem {

	private String name;
	private int id;
	private String shortTitle;
	private String title;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}

	/**
	 * A null object gives null. name is not read from JSON.
	 */
	public static TitledItem fromJson(JSONObject json) throws JSONException {
		
		if (json==null) {
			return null;
		}
		
		TitledItem entity = new TitledItem();
		entity.shortTitle = json.optString("short_title");
		// optInt gives 0 when the id is missing or not numeric, and turns a numeric string such as
		// "12" into 12.
		entity.id = json.optInt("id");
		entity.title = json.optString("title");
		return entity;
	}
}
