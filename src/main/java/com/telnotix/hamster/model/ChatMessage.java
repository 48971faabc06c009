/*
 * Holds one chat message that fromJson reads from a JSON object: its content, its time and whether
 * the current user sent it.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消息记录
 *
 */
public class ChatMessage {
	
	private String content;
	private String time;
	private String isMyself;
	
	public String getIsMyself() {
		return isMyself;
	}

	public void setIsMyself(String isMyself) {
		this.isMyself = isMyself;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public static ChatMessage fromJson(JSONObject json) throws JSONException {
		if(json==null)return null;
		ChatMessage entity=new ChatMessage();
		entity.content=json.optString("content");
		entity.time=json.optString("time");
		// is_myself is kept as the string that was sent. It is not turned into a boolean, so
		// callers compare the text.
		entity.isMyself=json.optString("is_myself");

		return entity;
	}
	
}
