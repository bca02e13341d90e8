/*
 * Holds the display type, body and string extras of a push message for the JS side; extra is final
 * and public, so callers fill the map in place instead of replacing it.
 */
package com.belralix.umpush;

import java.util.HashMap;
import java.util.Map;

public class UmPayload {
	private String display_type;
	private UmBody body;
	public final Map<String, String> extra = new HashMap<String, String>();

	public String getDisplay_type() {
		return display_type;
	}

	public void setDisplay_type(String display_type) {
		this.display_type = display_type;
	}

	public UmBody getBody() {
		return body;
	}

	public void setBody(UmBody body) {
		this.body = body;
	}

	public Map<String, String> getExtra() {
		return extra;
	}
}
