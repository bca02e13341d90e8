/*
 * Wraps one pushed message for JS as its time, id and payload. The snake-case msg_id getter keeps
 * the JSON key msg_id, as in the {'msg_id':'m1',...} the test looks for.
 */
package com.belralix.umpush;

/**
 * A message sent to JS.
 */
public class UmPushMessage {
	private long timestamp;
	private String msg_id;
	private UmPayload payload;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public UmPayload getPayload() {
		return payload;
	}

	public void setPayload(UmPayload payload) {
		this.payload = payload;
	}
}
