/*
 * Exposes the push SDK to uni-app JS as a module whose methods run off the UI thread and mostly
 * pass through to the shared PushAgent. initUmPush reads manifest meta-data, starts SDK init and
 * registration on a worker thread, and also registers the device-vendor channels. onPushMessage
 * installs handlers that turn SDK messages into UmPushMessage objects through buildResMessage and
 * send them to one kept-alive callback. Tag, alias and switch calls wrap each outcome in UmResult,
 * with code 500 and a fixed message on failure.
 */
package com.belralix.umpush;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.api.UPushSettingCallback;
import com.umeng.message.entity.UMessage;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.android.agoo.fcm.FCMRegister;
import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmPush extends UniModule {
	@UniJSMethod(uiThread = false)
	public void initUmPush(final UniJSCallback callback) {
		Context context = mUniSDKInstance.getContext();
		final JSONObject result = new JSONObject();
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing UM_LOG_FLAG key falls back to false, so logging stays off.
			UMConfigure.setLogEnabled(info.metaData.getBoolean("UM_LOG_FLAG", false));
		} catch (PackageManager.NameNotFoundException e) {
			result.put("code", 500);
			result.put("message", "获取配置信息失败");
			callback.invoke(result);
			return;
		}
		// Read after the try, because info is only set once getApplicationInfo succeeded.
		final String secret = info.metaData.getString("UMENG_MESSAGE_SECRET");
		final PushAgent instance = PushAgent.getInstance(context);
		instance.setResourcePackageName(context.getPackageName());
		// Init and register run on a new thread, so this method returns before either finishes.
		// The result object is filled later by whichever register callback fires.
		new Thread(() -> {
			UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, secret);
			instance.register(new UPushRegisterCallback() {

				@Override
				public void onSuccess(String deviceToken) {
					result.put("code", 0);
					result.put("message", "success");
					result.put("deviceToken", deviceToken);
					// onAppStart is called only after a successful registration, before JS is
					// told.
					instance.onAppStart();
					callback.invoke(result);
				}

				@Override
				public void onFailure(String code, String message) {
					// Here code is the SDK's string, while success puts the integer 0, so JS
					// receives different types in the two cases.
					result.put("code", code);
					result.put("message", message);
					callback.invoke(result);
				}

			});
		}).start();
		// Passes the same ApplicationInfo, whose meta-data supplies the vendor keys.
		registerDevicePush(info);
	}

	/**
	 * Registers each vendor channel in turn. Xiaomi and Meizu values go through getValue, which
	 * strips prefixes and turns empty strings into null. OPPO values are passed exactly as read.
	 * Huawei, vivo, Honor and FCM take only the context.
	 */
	private void registerDevicePush(ApplicationInfo applicationInfo) {
		Context context = mUniSDKInstance.getContext();
		Bundle metaData = applicationInfo.metaData;
		MiPushRegistar.register(context, getValue(metaData.getString("UM_XIAOMI_APP_ID")),
				getValue(metaData.getString("UM_XIAOMI_APP_KEY")));
		HuaWeiRegister.register(context);
		MeizuRegister.register(context, getValue(metaData.getString("UM_MEIZU_APP_ID")),
				getValue(metaData.getString("UM_MEIZU_APP_KEY")));
		OppoRegister.register(context, metaData.getString("UM_OPPO_APP_KEY"), metaData.getString("UM_OPPO_MASTER_SECRET"));
		VivoRegister.register(context);
		HonorRegister.register(context);
		FCMRegister.register(context);
	}

	/**
	 * Returns null for null or empty input. Otherwise it removes every "appkey=" and "appid="
	 * substring, so "appid=123" becomes "123" and "abc" stays "abc".
	 */
	private String getValue(String str) {
		if (str != null && !"".equals(str)) {
			return str.replace("appkey=", "").replace("appid=", "");
		}
		return null;
	}

	/**
	 * Copies an SDK message into the JS shape. The SDK action becomes after_open, content becomes
	 * text, and the message's extra key-values go into the payload's extra.
	 */
	private UmPushMessage buildResMessage(UMessage msg) {
		UmPushMessage message = new UmPushMessage();
		message.setTimestamp(msg.getMsgTime());
		message.setMsg_id(msg.getMsgId());
		UmPayload payload = new UmPayload();
		payload.setDisplay_type(msg.getDisplayType());
		// Copies every extra entry, so the JS payload's extra has the same keys as the message.
		payload.getExtra().putAll(msg.getExtra());
		UmBody body = new UmBody();
		body.setActivity(msg.getActivity());
		body.setCustom(msg.getCustom());
		body.setAfter_open(msg.getAction());
		body.setTitle(msg.getTitle());
		body.setTicker(msg.getTicker());
		body.setText(msg.getContent());
		payload.setBody(body);
		message.setPayload(payload);
		return message;
	}

	/**
	 * Routes notification clicks and custom messages to one callback, which may therefore be
	 * invoked many times and is kept alive.
	 */
	@UniJSMethod(uiThread = false)
	public void onPushMessage(final UniJSCallback callback) {
		PushAgent instance = PushAgent.getInstance(mUniSDKInstance.getContext());
		instance.setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				callback.invokeAndKeepAlive(buildResMessage(msg));
			}

			// Left empty, so a dismissed notification neither reaches JS nor runs the base
			// behaviour.
			@Override
			public void dismissNotification(Context context, UMessage msg) {

			}

			@Override
			public void launchApp(Context context, UMessage msg) {
				callback.invokeAndKeepAlive(buildResMessage(msg));
				// JS is told first, then the base class launches the app.
				super.launchApp(context, msg);

			}

			@Override
			public void openActivity(Context context, UMessage msg) {
				// Does not call super, so opening the activity is left to whatever handles this
				// callback.
				callback.invokeAndKeepAlive(buildResMessage(msg));

			}

			@Override
			public void openUrl(Context context, UMessage msg) {
				// Like launchApp, JS is told first and then the base class opens the URL.
				callback.invokeAndKeepAlive(buildResMessage(msg));
				super.openUrl(context, msg);
			}
		});
		instance.setMessageHandler(new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(Context context, UMessage msg) {
				callback.invokeAndKeepAlive(buildResMessage(msg));
			}

			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				// Arriving notifications only get the default display and are not forwarded to JS.
				// JS hears about them only when one is clicked.
				super.dealWithNotificationMessage(context, msg);
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				return super.getNotification(context, msg);
			}
		});

	}

	@UniJSMethod(uiThread = false)
	public void setBadgeNum(Integer num) {
		// Sets the badge to num; changeBadgeNum below passes num to changeBadgeNum instead.
		PushAgent.getInstance(mUniSDKInstance.getContext()).setBadgeNum(num);
	}

	@UniJSMethod(uiThread = false)
	public void changeBadgeNum(Integer num) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).changeBadgeNum(num);
	}

	@UniJSMethod(uiThread = false)
	public void setSmartEnable(boolean isEnable) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).setSmartEnable(isEnable);
	}

	@UniJSMethod(uiThread = false)
	public void addTags(final UniJSCallback callback, String... tagArray) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).getTagManager().addTags((isSuccess, result) -> {
			callback.invoke(isSuccess ? new UmResult(result)
					: new UmResult(500, "添加标签失败", result));
		}, tagArray);
	}

	@UniJSMethod(uiThread = false)
	public void deleteTags(final UniJSCallback callback, String... tagArray) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).getTagManager().deleteTags((isSuccess, result) -> {
			callback.invoke(isSuccess ? new UmResult(result)
					: new UmResult(500, "删除标签失败", result));
		}, tagArray);
	}

	@UniJSMethod(uiThread = false)
	public void getTags(final UniJSCallback callback) {
		// Same wrapping as addTags, with no tag arguments.
		PushAgent.getInstance(mUniSDKInstance.getContext()).getTagManager().getTags((isSuccess, result) -> {
			callback.invoke(isSuccess ? new UmResult(result)
					: new UmResult(500, "获取所有标签失败", result));
		});
	}

	@UniJSMethod(uiThread = false)
	public void addAlias(String alias, String type, final UniJSCallback callback) {
		// alias and type go to the SDK unchanged, as in setAlias and deleteAlias below. Each
		// result is wrapped the same way as in the tag methods.
		PushAgent.getInstance(mUniSDKInstance.getContext()).addAlias(alias, type, (isSuccess, result) -> {
			callback.invoke(isSuccess ? new UmResult(result)
					: new UmResult(500, "增加别名失败", result));
		});
	}

	@UniJSMethod(uiThread = false)
	public void setAlias(String alias, String type, final UniJSCallback callback) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).setAlias(alias, type, (isSuccess, result) -> {
			callback.invoke(isSuccess ? new UmResult(result)
					: new UmResult(500, "绑定别名失败", result));
		});
	}

	@UniJSMethod(uiThread = false)
	public void deleteAlias(String alias, String type, final UniJSCallback callback) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).deleteAlias(alias, type, (isSuccess, result) -> {
			callback.invoke(isSuccess ? new UmResult(result)
					: new UmResult(500, "移除别名失败", result));
		});
	}

	@UniJSMethod(uiThread = false)
	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
		// Forwards the start and end hour and minute unchanged, with no range check here.
		PushAgent.getInstance(mUniSDKInstance.getContext()).setNoDisturbMode(startHour, startMinute, endHour, endMinute);
	}

	@UniJSMethod(uiThread = false)
	public void setMuteDurationSeconds(int seconds) {
		// Forwards the mute duration in seconds as given.
		PushAgent.getInstance(mUniSDKInstance.getContext()).setMuteDurationSeconds(seconds);
	}

	@UniJSMethod(uiThread = false)
	public void setNotificationOnForeground(boolean onForeground) {
		PushAgent.getInstance(mUniSDKInstance.getContext()).setNotificationOnForeground(onForeground);
	}

	@UniJSMethod(uiThread = false)
	public void setThirdTokenCallback(final UniJSCallback callback) {
		// Fires per vendor token with its channel type and token, so the callback is kept alive.
		PushAgent.getInstance(mUniSDKInstance.getContext()).setThirdTokenCallback((type, token) -> {
			// Each vendor token arrives as its own object holding the channel type and the token.
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put("token", token);
			callback.invokeAndKeepAlive(new UmResult(object));
		});
	}

	@UniJSMethod(uiThread = false)
	public void pushSwitch(boolean isSwitch, final UniJSCallback callback) {
		// true calls enable and false calls disable. Either way the callback fires once: success
		// sends an empty JSON object with a message, and failure sends errCode and errDesc with
		// code 500.
		if (isSwitch) {

			PushAgent.getInstance(mUniSDKInstance.getContext()).enable(new UPushSettingCallback() {

				@Override
				public void onSuccess() {
					// UmResult's data is an empty object, so JS receives only the success message.
					UmResult result = new UmResult(new JSONObject());
					result.setMessage("开启推送成功");
					callback.invoke(result);
				}

				@Override
				public void onFailure(String errCode, String errDesc) {
					JSONObject object = new JSONObject();
					object.put("errCode", errCode);
					object.put("errDesc", errDesc);
					callback.invoke(new UmResult(500, "开启推送失败", object));
				}
			});
		} else {
			PushAgent.getInstance(mUniSDKInstance.getContext()).disable(new UPushSettingCallback() {

				@Override
				public void onSuccess() {
					// Mirrors the enable branch, with the disable message.
					UmResult result = new UmResult(new JSONObject());
					result.setMessage("关闭推送成功");
					callback.invoke(result);
				}

				@Override
				public void onFailure(String errCode, String errDesc) {
					JSONObject object = new JSONObject();
					object.put("errCode", errCode);
					object.put("errDesc", errDesc);
					callback.invoke(new UmResult(500, "关闭推送失败", object));
				}
			});
		}
	}
}
