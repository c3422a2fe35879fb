/*
 * Schedules notifications per label. setLocalPush registers a wakeup alarm at the given wall-clock
 * time, and its broadcast reaches Receiver, which builds the notification and posts it with the
 * label as its tag. Each label has one pending intent, keyed by its action and request code.
 * Setting a label again therefore replaces its alarm, and resetLocalPush cancels both the alarm
 * and any notification already shown. The single instance holds the application context.
 */
package jp.co.welrovan.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.welrovan.otome.games.henboforeign.R;

/**
 * ローカルプッシュ: ラベルごとに、指定時刻にメッセージの通知を出す
 */
public class LocalPushManager {
	private static final String CHANNEL_ID = "local_push";
	private static final String EXTRA_LABEL = "label";
	private static final String EXTRA_MESSAGE = "message";

	private static LocalPushManager instance;

	/**
	 * Holds the application context, so the shared instance does not keep an Activity alive.
	 */
	private Context context;

	private LocalPushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LocalPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPushManager(context);
		}
		return instance;
	}

	/** 同じラベルの予約は置き換える */
	public void setLocalPush(String label, String message, long triggerTime) {
		Intent intent = new Intent(context, Receiver.class);
		intent.putExtra(EXTRA_LABEL, label);
		intent.putExtra(EXTRA_MESSAGE, message);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes triggerTime as wall-clock milliseconds since the epoch and wakes the
		// device when it fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent(context, label, intent));
	}

	public void resetLocalPush(String label) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The cancel intent carries no extras but still matches, because PendingIntent matching
		// compares action and component, not extras, and the request code is the same.
		alarmManager.cancel(pendingIntent(context, label, new Intent(context, Receiver.class)));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(label, 0);
	}

	private static PendingIntent pendingIntent(Context context, String label, Intent intent) {
		// Setting the action to the label keeps intents for different labels distinct, even when
		// their hash codes, and so their request codes, collide.
		intent.setAction(label);
		// FLAG_UPDATE_CURRENT lets a repeated setLocalPush replace the stored message.
		return PendingIntent.getBroadcast(context, label.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** アラームを受けて通知を出す */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			// API level O and later require a channel; creating one that already exists again is
			// harmless.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			builder.setSmallIcon(R.drawable.push_icon)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(intent.getStringExtra(EXTRA_MESSAGE))
					.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
					.setAutoCancel(true);
			// Tag label with id 0 gives one notification per label, the same pair that
			// resetLocalPush cancels.
			manager.notify(intent.getStringExtra(EXTRA_LABEL), 0, builder.build());
		}
	}
}
