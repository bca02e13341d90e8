// Stand-in for the uni-app host's module base class and page instance, which the host sets.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

public abstract class UniModule {
	public Instance mUniSDKInstance;

	public interface Instance {
		Context getContext();
	}
}
