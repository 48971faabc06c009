/*
 * Groups one named filter attribute with its selectable values and converts the group to and from
 * JSON, building each value with TelnoTix_ATTR_LIST's own fromJson and toJson.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelnoTix_FILTER_ATTR implements Serializable {

	private String filter_attr_name;
	/**
	 * Starts empty so fromJson can append to it directly and toJson can iterate without a null
	 * check.
	 */
	private ArrayList<TelnoTix_ATTR_LIST> attrs = new ArrayList<TelnoTix_ATTR_LIST>();

	public String getFilter_attr_name() {
		return filter_attr_name;
	}

	public void setFilter_attr_name(String filter_attr_name) {
		this.filter_attr_name = filter_attr_name;
	}

	public ArrayList<TelnoTix_ATTR_LIST> getAttrs() {
		return attrs;
	}

	public void setAttrs(ArrayList<TelnoTix_ATTR_LIST> attrs) {
		this.attrs = attrs;
	}

	
	
	public static TelnoTix_FILTER_ATTR fromJson(JSONObject object) throws JSONException{
		if(object==null)return null;
		TelnoTix_FILTER_ATTR b = new TelnoTix_FILTER_ATTR();
		b.filter_attr_name = object.optString("filter_attr_name");

		// The list is stored under the key attr_list, not attrs; a missing, non-array or empty
		// value leaves attrs empty.
		JSONArray array = object.optJSONArray("attr_list");
		if(array!=null&&array.length()>0){
			for(int i=0;i<array.length();i++){
				JSONObject data = array.optJSONObject(i);
				TelnoTix_ATTR_LIST attr = TelnoTix_ATTR_LIST.fromJson(data);

				b.attrs.add(attr);
			}
		}
		return b;
	}
	
	public JSONObject toJson() throws JSONException{
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("filter_attr_name", filter_attr_name);

		// Always writes attr_list, as an empty array when there are no values, keeping element
		// order.
		JSONArray array = new JSONArray();
		for(int i=0;i<attrs.size();i++){
			TelnoTix_ATTR_LIST attr = attrs.get(i);
			array.put(attr.toJson());
		}

		jsonobj.put("attr_list", array);

		return jsonobj;
	}

}
