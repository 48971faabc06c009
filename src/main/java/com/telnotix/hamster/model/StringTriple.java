/*
 * Holds three strings, a label, a content and an extra value, set only through setters. There is
 * no JSON parsing or validation.
 */
package com.telnotix.hamster.model;

public class StringTriple {

	private String label;
	private String content;
	private String extra;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
