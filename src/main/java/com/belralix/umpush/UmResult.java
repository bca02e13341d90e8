package com.belralix.umpush;

/**
 * Result of a call sent to JS: code 0 and "success" unless told otherwise.
 */
public class UmResult {
	private int code;
	private String message;
	private Object data;

	public UmResult(Object data) {
		this(0, "success", data);
	}

	public UmResult(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}
}
