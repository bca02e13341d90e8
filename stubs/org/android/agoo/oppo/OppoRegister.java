// Stand-in for the Oppo push channel.
package org.android.agoo.oppo;

import android.content.Context;

import com.umeng.message.PushAgent;

public class OppoRegister {
	public static void register(Context context, String appId, String appKey) {
		PushAgent.getInstance(context).registerVendor("oppo", appId, appKey);
	}
}
