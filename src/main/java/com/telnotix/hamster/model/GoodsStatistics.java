/*
 * Holds goods counts by category, read from a JSON object by fromJson. The fields are public and
 * also have getters.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsStatistics {

	public String count;
	
	public String newGoods;
	
	public String bestGoods;
	
	public String hotGoods;
	
	public String getCount() {
		return count;
	}

	public String getNewGoods() {
		return newGoods;
	}

	public String getBestGoods() {
		return bestGoods;
	}

	public String getHotGoods() {
		return hotGoods;
	}


	/**
	 * The counts stay strings and are never parsed as numbers, so a missing key gives "" rather
	 * than 0. A null object gives null.
	 */
	public static GoodsStatistics fromJson(JSONObject json) throws JSONException {
		
		if(json==null)return null;
		
		GoodsStatistics entity=  new GoodsStatistics();
		entity.count=json.optString("count");
		entity.newGoods = json.optString("new_goods");
		entity.hotGoods = json.optString("hot_goods");
		entity.bestGoods=json.optString("best_goods");
		return entity;
	}
}
