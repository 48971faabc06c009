/*
 * Holds one news entry read from a JSON object by fromJson: an image, a time, a tag, a title and a
 * link url. Getters expose these fields.
 */
package com.telnotix.hamster.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem {

	String time;

	String image;
	
	public String getTime() {
		return time;
	}

	public String getImage() {
		return image;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * tag, title, url, time and image are package-private, so other code in this package can set
	 * them without going through fromJson.
	 */
	String tag;
	
	String title;
	
	String url;
	
	private Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * The url is stored exactly as sent. Unlike the banner parser, nothing is split into key/value
	 * pairs here.
	 */
	public static NewsItem fromJson(JSONObject json) throws JSONException {
		
		if(json==null)return null;
		
		NewsItem entity=  new NewsItem();
		entity.image=json.optString("image");
		entity.time = json.optString("time");
		entity.tag = json.optString("tag");
		entity.title=json.optString("title");
		entity.url=json.optString("url");
		  
		return entity;
	}
}
