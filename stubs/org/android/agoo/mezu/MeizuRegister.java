// Stand-in for the Meizu push channel.
package org.android.agoo.mezu;

import android.content.Context;

import com.umeng.message.PushAgent;

public class MeizuRegister {
	public static void register(Context context, String appId, String appKey) {
		PushAgent.getInstance(context).registerVendor("meizu", appId, appKey);
	}
}
