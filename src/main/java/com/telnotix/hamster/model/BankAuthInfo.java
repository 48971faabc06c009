/*
 * Holds real-name and bank card details that fromJson reads from a JSON object, and exposes the
 * id, card number and bank name through getters.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAuthInfo {
	
	private String realId;
	private String realName;
	private String bankCard;
	private String bankName;
	
	
	
	public String getRealId() {
		return realId;
	}


	public String getBankCard() {
		return bankCard;
	}


	public String getBankName() {
		return bankName;
	}


	/**
	 * A null object gives null. Keys that are missing become empty strings, not nulls.
	 */
	public static BankAuthInfo fromJson(JSONObject json) throws JSONException {
		
		if(json==null)return null;
		
		BankAuthInfo entity=  new BankAuthInfo();
		entity.realId=json.optString("real_id");
		entity.realName = json.optString("real_name");
		entity.bankCard = json.optString("bank_card");
		entity.bankName=json.optString("bank_name");

		return entity;
	}
	
	

}
