// Stand-in for the Xiaomi push channel.
package org.android.agoo.xiaomi;

import android.content.Context;

import com.umeng.message.PushAgent;

public class MiPushRegistar {
	public static void register(Context context, String appId, String appKey) {
		PushAgent.getInstance(context).registerVendor("xiaomi", appId, appKey);
	}
}
