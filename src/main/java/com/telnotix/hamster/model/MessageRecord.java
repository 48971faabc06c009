/*
 * Holds one message record, a time and its text, that fromJson reads from a JSON object.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息记录
 *
 */
public class MessageRecord {
	private String time;
	private String context;
	
	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}

	/**
	 * A null object gives null. Missing keys become empty strings.
	 */
	public static MessageRecord fromJson(JSONObject json) throws JSONException {
		if(json==null)return null;
		MessageRecord entity=new MessageRecord();
		entity.time=json.optString("time");
		entity.context=json.optString("context");

		return entity;
	}
	
}
