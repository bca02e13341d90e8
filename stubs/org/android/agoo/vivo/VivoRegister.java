// Plain stand-in: the Vivo push channel needs its maker's device service.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
	public static void register(Context context) {
	}
}
