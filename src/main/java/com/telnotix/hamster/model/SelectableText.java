/*
 * Holds a piece of text together with a flag saying whether it is selected.
 */
package com.telnotix.hamster.model;

/**
 * 一段可选择的文字
 *
 */
public class SelectableText {
	private String text;
	private boolean selected;

	public SelectableText() {
	}

	/**
	 * A text built from a name starts out selected. The no-argument constructor leaves it
	 * unselected, with null text.
	 */
	public SelectableText(String name) {
		this.text = name;
		this.selected = true;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
