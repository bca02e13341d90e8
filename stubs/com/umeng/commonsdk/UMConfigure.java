// Stand-in for the Umeng SDK's setup: keeps the message secret and switches the stand-ins' log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	private static boolean logEnabled;
	private static String secret;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
		secret = pushSecret;
		log("init");
	}

	public static String getSecret() {
		return secret;
	}

	public static void log(String line) {
		if (logEnabled) {
			Log.i("UmPushStub", line);
		}
	}
}
