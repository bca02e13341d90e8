// Plain stand-in: the Honor push channel needs its maker's device service.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
	public static void register(Context context) {
	}
}
