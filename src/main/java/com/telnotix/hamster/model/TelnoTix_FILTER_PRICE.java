/*
 * Represents one price bracket in a filter list: a text label, integer bounds and a selected flag
 * inherited from TelnoTix_SelectedInterface, all round-tripped through JSON.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_FILTER_PRICE extends TelnoTix_SelectedInterface {

	private String price_range;

	private int price_min;

	private int price_max;

	public String getPrice_range() {
		return price_range;
	}

	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}

	public int getPrice_min() {
		return price_min;
	}

	public void setPrice_min(int price_min) {
		this.price_min = price_min;
	}

	public int getPrice_max() {
		return price_max;
	}

	public void setPrice_max(int price_max) {
		this.price_max = price_max;
	}

	public static TelnoTix_FILTER_PRICE fromJson(JSONObject object) throws JSONException{
		if(object==null)return null;
		TelnoTix_FILTER_PRICE b = new TelnoTix_FILTER_PRICE();
		b.price_range = object.optString("price_range");
		// optInt returns 0 when a bound is missing or not numeric and truncates fractions, so
		// "price_min": 99.9 becomes 99; a bound of 0 cannot be told apart from an absent one.
		b.price_min = object.optInt("price_min");
		b.price_max = object.optInt("price_max");
		b.selected = object.optBoolean("selected");

		return b;
	}

	public JSONObject toJson() throws JSONException{
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("price_range", price_range);
		jsonobj.put("price_min", price_min);
		jsonobj.put("price_max", price_max);
		jsonobj.put("selected", selected);

		return jsonobj;
	}

	/**
	 * These overrides use the inherited selected field that fromJson and toJson also read and
	 * write.
	 */
	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
