// Stand-in for the Umeng SDK's notification click handler with its defaults.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

import static com.umeng.commonsdk.UMConfigure.log;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void dismissNotification(Context context, UMessage msg) {
	}

	public void launchApp(Context context, UMessage msg) {
		start(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/**
	 * Starts nothing in this stub, unlike Umeng's handler, which opens the activity the message
	 * names.
	 */
	public void openActivity(Context context, UMessage msg) {
	}

	public void openUrl(Context context, UMessage msg) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.getUrl())));
	}

	private void start(Context context, Intent intent) {
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			log("started " + intent);
		}
	}
}
