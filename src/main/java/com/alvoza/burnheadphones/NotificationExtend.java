package com.alvoza.burnheadphones;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The status-bar notification shown while the burn screen runs behind other apps. Tapping it brings
 * back the running screen instead of starting a new one.
 */
public class NotificationExtend {

	private static final int NOTIFICATION_ID = 1;
	private Activity context;

	public NotificationExtend(Activity context) {
		this.context = context;
	}

	public void showNotification() {
		Intent intent = new Intent(context, context.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("正在煲机，点击返回")
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.build();
		getManager().notify(NOTIFICATION_ID, notification);
	}

	public void cancelNotification() {
		getManager().cancel(NOTIFICATION_ID);
	}

	private NotificationManager getManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
