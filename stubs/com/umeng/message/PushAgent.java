// Stand-in for the Umeng push agent and the push server (push, click), one agent per app.
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import static com.umeng.commonsdk.UMConfigure.log;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private final Map<String, Set<String>> held = new HashMap<String, Set<String>>();
	private volatile String deviceToken;
	private boolean enabled = true;
	private int badge;
	private BiConsumer<String, String> thirdTokenCallback = (type, token) -> {};
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	private static String derive(String... parts) {
		return Integer.toHexString(Arrays.hashCode(parts));
	}

	public void setResourcePackageName(String packageName) {
		log("resource package " + packageName);
	}

	/**
	 * Calls back at once on the calling thread with a hash of the package name and secret. Umeng's
	 * agent instead registers with its server and gets the device token from there.
	 */
	public void register(UPushRegisterCallback callback) {
		if (TextUtils.isEmpty(UMConfigure.getSecret())) {
			log("register failed: no message secret");
			callback.onFailure("-11", "message secret missing");
		} else {
			deviceToken = derive(context.getPackageName(), UMConfigure.getSecret());
			log("registered: " + deviceToken);
			callback.onSuccess(deviceToken);
		}
	}

	public void onAppStart() {
		log("app start");
	}

	public void registerVendor(String type, String appId, String appKey) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			log(type + " skipped: key missing");
		} else {
			log(type + " registered with " + appId + ", " + appKey);
			thirdTokenCallback.accept(type, derive(type, appId, appKey));
		}
	}

	public void setThirdTokenCallback(BiConsumer<String, String> callback) {
		thirdTokenCallback = callback;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void push(String json) {
		UMessage msg = new UMessage(json);
		if (!enabled) {
			log("push is off: " + msg.getMsgId() + " dropped");
		} else if ("custom".equals(msg.getDisplayType())) {
			messageHandler.dealWithCustomMessage(context, msg);
		} else if ("notification".equals(msg.getDisplayType())) {
			messageHandler.dealWithNotificationMessage(context, msg);
		}
	}

	public void click(String json) {
		UMessage msg = new UMessage(json);
		String action = String.valueOf(msg.getAction());
		if (action.equals("go_app")) {
			clickHandler.launchApp(context, msg);
		} else if (action.equals("go_url")) {
			clickHandler.openUrl(context, msg);
		} else if (action.equals("go_activity")) {
			clickHandler.openActivity(context, msg);
		} else if (action.equals("go_custom")) {
			clickHandler.dealWithCustomAction(context, msg);
		}
	}

	private boolean registered(String action, BiConsumer<String, String> failure) {
		if (deviceToken == null) {
			log(action + " failed: device not registered");
			failure.accept("-12", "device not registered");
		}
		return deviceToken != null;
	}

	private void change(String action, String kind, BiConsumer<Boolean, Object> callback, Consumer<Set<String>> change) {
		if (registered(action, (code, reason) -> callback.accept(false, reason))) {
			Set<String> set = held.computeIfAbsent(kind, key -> new LinkedHashSet<String>());
			change.accept(set);
			log(action + " " + kind + ": " + set);
			callback.accept(true, new ArrayList<String>(set));
		}
	}

	public TagManager getTagManager() {
		return new TagManager();
	}

	public class TagManager {
		public void addTags(BiConsumer<Boolean, Object> callback, String... tagArray) {
			change("addTags", "tags", callback, set -> set.addAll(Arrays.asList(tagArray)));
		}

		public void deleteTags(BiConsumer<Boolean, Object> callback, String... tagArray) {
			change("deleteTags", "tags", callback, set -> set.removeAll(Arrays.asList(tagArray)));
		}

		public void getTags(BiConsumer<Boolean, Object> callback) {
			change("getTags", "tags", callback, set -> {});
		}
	}

	public void addAlias(String alias, String type, BiConsumer<Boolean, Object> callback) {
		change("addAlias", "alias " + type, callback, set -> set.add(alias));
	}

	public void setAlias(String alias, String type, BiConsumer<Boolean, Object> callback) {
		change("setAlias", "alias " + type, callback, set -> {
			set.clear();
			set.add(alias);
		});
	}

	public void deleteAlias(String alias, String type, BiConsumer<Boolean, Object> callback) {
		change("deleteAlias", "alias " + type, callback, set -> set.remove(alias));
	}

	public void enable(UPushSettingCallback callback) {
		switchPush(true, callback);
	}

	public void disable(UPushSettingCallback callback) {
		switchPush(false, callback);
	}

	private void switchPush(boolean on, UPushSettingCallback callback) {
		if (registered("push on = " + on, callback::onFailure)) {
			enabled = on;
			log("push on = " + on);
			callback.onSuccess();
		}
	}

	public void setBadgeNum(int num) {
		log("badge = " + (badge = num));
	}

	public void changeBadgeNum(int num) {
		log("badge = " + (badge += num));
	}

	/**
	 * This setter and the three below only log their values, while Umeng's agent applies them to
	 * how and when it shows notifications.
	 */
	public void setSmartEnable(boolean isEnable) {
		log("smartEnable = " + isEnable);
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
		log("noDisturbMode = " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
	}

	public void setMuteDurationSeconds(int seconds) {
		log("muteDurationSeconds = " + seconds);
	}

	public void setNotificationOnForeground(boolean onForeground) {
		log("notificationOnForeground = " + onForeground);
	}
}
