// Plain stand-in: the Huawei push channel needs its maker's device service.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
	public static void register(Context context) {
	}
}
