/*
 * Holds a name, a type and a type label that fromJson reads from a JSON object.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedType {

	private String name;
	
	private String type;
	
	private String typeLabel;
		
	
	public static NamedType fromJson(JSONObject json) throws JSONException {
		
		if(json==null)return null;
		
		NamedType entity=  new NamedType();
		entity.name=json.optString("name");
		entity.type = json.optString("type");
		// The JSON key type_label fills the field typeLabel.
		entity.typeLabel=json.optString("type_label");

		return entity;
	}
	
}
