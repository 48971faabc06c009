/*
 * Holds one entry of a list of app activities: a title, two int resource values, an order, the
 * target activity name, a visible flag, a checked flag and a position. All values come in through
 * the full constructor, and only the checked flag has a setter for later changes.
 */
package com.telnotix.hamster.model;

import com.telnotix.consts.TelnoTixClassName;

public class ActivityEntry {

	private String title;

	/**
	 * Package-private like activity, visible and checked, so other code in this package can write
	 * it directly without a setter.
	 */
	int position;

	TelnoTixClassName.ActivityName activity;

	private int iconRes;

	private int labelRes;
	private int order;

	boolean visible;
	boolean checked;

	public String getTitle() {
		return title;
	}

	public int getPosition() {
		return position;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getLabelRes() {
		return labelRes;
	}

	public int getOrder() {
		return order;
	}

	public TelnoTixClassName.ActivityName getActivity() {
		return activity;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Leaves title and activity null, the ints at 0 and both flags false.
	 */
	public ActivityEntry() {

	}

	/**
	 * The parameter order does not follow the field order: position comes last, after checked.
	 */
	public ActivityEntry(String title, int iconRes, int labelRes, int order, TelnoTixClassName.ActivityName activity, boolean visible,
			boolean checked, int position) {
		this.title = title;
		this.iconRes = iconRes;
		this.labelRes = labelRes;
		this.order = order;
		this.activity = activity;
		this.visible = visible;
		this.checked = checked;
		this.position = position;
	}

}
