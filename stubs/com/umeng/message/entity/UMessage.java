// Stand-in for the Umeng SDK's message, made from the JSON the push server sends.
package com.umeng.message.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Reads fields from the parsed JSON and its "body", which is an empty object when missing; the
 * time is construction time.
 */
public class UMessage {
	private final long msgTime = System.currentTimeMillis();
	private final JSONObject json;
	private final JSONObject body;

	public UMessage(String message) {
		json = JSONObject.parseObject(message);
		json.putIfAbsent("body", new JSONObject());
		json.putIfAbsent("extra", new JSONObject());
		body = json.getJSONObject("body");
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return json.getString("msg_id");
	}

	public String getDisplayType() {
		return json.getString("display_type");
	}

	public String getActivity() {
		return body.getString("activity");
	}

	public String getCustom() {
		return body.getString("custom");
	}

	public String getAction() {
		return body.getString("after_open");
	}

	public String getTitle() {
		return body.getString("title");
	}

	public String getTicker() {
		return body.getString("ticker");
	}

	public String getContent() {
		return body.getString("text");
	}

	public String getUrl() {
		return body.getString("url");
	}

	public Map<String, String> getExtra() {
		return json.getObject("extra", Map.class);
	}
}
