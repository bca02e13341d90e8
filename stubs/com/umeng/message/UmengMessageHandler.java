// Stand-in for the Umeng SDK's message handler with its defaults.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import static com.umeng.commonsdk.UMConfigure.log;

/**
 * Posts notification messages on channel "push", with an id from the message id's hash; ignores
 * custom messages.
 */
public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		context.getSystemService(NotificationManager.class).notify(msg.getMsgId().hashCode(), getNotification(context, msg));
		log("notification " + msg.getMsgId() + " posted");
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(msg.getTitle()).setContentText(msg.getContent()).build();
	}
}
