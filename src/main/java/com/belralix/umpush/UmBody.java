/*
 * Carries the body keys of a pushed message as strings, one field per key, so that writing it as
 * JSON gives back the same key names.
 */
package com.belralix.umpush;

/**
 * Body part of a message sent to JS.
 */
public class UmBody {
	private String activity;
	private String custom;
	/**
	 * The underscore keeps the JSON key after_open, which is the key UMessage.getAction reads.
	 * fastjson names the property after getAfter_open, so the test can expect
	 * {'after_open':'go_app'}.
	 */
	private String after_open;
	private String title;
	private String ticker;
	private String text;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getAfter_open() {
		return after_open;
	}

	public void setAfter_open(String after_open) {
		this.after_open = after_open;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTicker() {
		return ticker;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
