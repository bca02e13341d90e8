// Plain stand-in: the FCM push channel needs its maker's device service.
package org.android.agoo.fcm;

import android.content.Context;

public class FCMRegister {
	public static void register(Context context) {
	}
}
