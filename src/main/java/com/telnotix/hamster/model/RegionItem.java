/*
 * Holds one region and converts it both ways with JSON. fromJson and toJson use the same keys (id,
 * ishot, name, pinyin, parent_id), so one region can go out and come back in. Setters let code
 * build a region without JSON.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionItem {

	private String id;
	private String isHot;
	private String name;
	private String parentId;
	private String pinyin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * This method declares no JSONException, because optString never throws. Missing keys become
	 * empty strings.
	 */
	public static RegionItem fromJson(JSONObject json) {

		if (json == null)
			return null;

		RegionItem entity = new RegionItem();

		entity.id = json.optString("id");
		entity.isHot = json.optString("ishot");
		entity.name = json.optString("name");
		entity.pinyin = json.optString("pinyin");
		entity.parentId = json.optString("parent_id");

		return entity;
	}

	/**
	 * org.json's put with a null value removes the key. So a region built with setters and no id
	 * is written without "id", while one read by fromJson writes "" for each missing key.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("ishot", isHot);
		json.put("name", name);
		json.put("pinyin", pinyin);
		json.put("parent_id", parentId);
		return json;
	}
}
