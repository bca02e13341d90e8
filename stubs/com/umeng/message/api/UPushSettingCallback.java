// Stand-in for the Umeng SDK's callback of enable and disable.
package com.umeng.message.api;

public interface UPushSettingCallback {
	void onSuccess();

	void onFailure(String errCode, String errDesc);
}
