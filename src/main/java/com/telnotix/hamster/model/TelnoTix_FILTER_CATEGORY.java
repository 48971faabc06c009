/*
 * Represents one category choice in a filter list, with its id, name, parent id and selected flag,
 * and round-trips them through JSON under the same key names.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_FILTER_CATEGORY extends TelnoTix_SelectedInterface {

	private String cat_id;

	private String cat_name;

	private String parent_id;

	/**
	 * Both overrides and the JSON methods use the private selected field declared below, so the
	 * same-named field in TelnoTix_SelectedInterface is never set by this class.
	 */
	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(boolean selected) {

		this.selected = selected;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	// hides the inherited selected flag
	private boolean selected;

	public static TelnoTix_FILTER_CATEGORY fromJson(JSONObject object) throws JSONException{
		if(object==null)return null;
		TelnoTix_FILTER_CATEGORY c = new TelnoTix_FILTER_CATEGORY();

		c.cat_id = object.optString("cat_id");
		c.cat_name = object.optString("cat_name");
		c.parent_id = object.optString("parent_id");
		// Absent or non-boolean selected reads as false.
		c.selected = object.optBoolean("selected");

		return c;
	}

	public JSONObject toJson() throws JSONException{
		JSONObject object = new JSONObject();
		object.put("cat_id", cat_id);
		object.put("cat_name", cat_name);
		object.put("parent_id", parent_id);
		object.put("selected", selected);

		return object;
	}

}
