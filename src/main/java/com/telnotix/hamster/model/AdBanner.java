/*
 * Builds a banner from a JSON object. fromJson copies the id, text, url, image and start and end
 * times. When the url uses the app scheme, it also splits the url's query part into key/value
 * pairs in params.
 */
package com.telnotix.hamster.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBanner {
	
	private String id;
	
	private String text;
	
	private String url;
	
	private String image;

	private String startTime;
	
	private String endTime;
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns null for a null object. Keys that are missing come back from optString as empty
	 * strings, so url is never null when contains runs.
	 */
	public static AdBanner fromJson(JSONObject json) throws JSONException {
		
		if(json==null)return null;
		
		AdBanner entity=  new AdBanner();
		entity.id=json.optString("id");
		entity.text = json.optString("text");
		entity.url = json.optString("url");
		
		if(entity.url.contains("ecjiaopen://app")) {
			entity.parseAppUrl(entity.url);
		}
		
		entity.image=json.optString("image");
		entity.startTime=json.optString("start_time");
		entity.endTime=json.optString("end_time");
		
		return entity;
	}
	
	private void parseAppUrl(String url) {
		url = url.replace("ecjiaopen://app?", "");
		if(url.contains("&")) {
			String[] urlStr = url.split("&");
			for(int j=0;j<urlStr.length;j++) {
				String[] segs = urlStr[j].split("=");
				params.put(segs[0], segs.length > 1 ? segs[1] : "");
			}
		} else {
			// A query with no "&" is handled as one single key/value pair.
			String[] segs = url.split("=");
			params.put(segs[0], segs.length > 1 ? segs[1] : "");
		}
	}

}
