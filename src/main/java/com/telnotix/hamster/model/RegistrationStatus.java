/*
 * Holds a registration status read from a JSON object: whether the user is registered and whether
 * the user was invited, both kept as strings.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册状态数据结构
 *
 */

public class RegistrationStatus {
	
	private String registered;

	private String invited;
	
	public String getRegistered() {
		return registered;
	}


	public String getInvited() {
		return invited;
	}

	
	public static RegistrationStatus fromJson(JSONObject json) throws JSONException {
		
		if(json==null)return null;
		
		RegistrationStatus entity=  new RegistrationStatus();
		
		entity.registered = json.optString("registered");
		// The field invited reads the key is_invited, not invited.
		entity.invited = json.optString("is_invited");
		
		return entity;
	}
}
