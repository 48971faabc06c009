/*
 * Groups a list of coupon goods under an id and a name.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

public class SectionGroup {
	private int id;
	private String name;
	private ArrayList<CouponGoods> items = new ArrayList<>();
	
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * This returns the list itself, never null, so changes a caller makes to it show up in this
	 * object.
	 */
	public ArrayList<CouponGoods> getItems() {
		return items;
	}
}
