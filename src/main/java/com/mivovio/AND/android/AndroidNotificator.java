/*
 * Schedules local notifications through AlarmManager and posts them when the alarm's broadcast
 * comes back to this receiver. ShowNotification puts the texts into a broadcast PendingIntent
 * keyed by notificationId, sets a one-shot or daily alarm, and records the id in private
 * SharedPreferences. ClearNotification walks those recorded ids to cancel each alarm, empties the
 * record and removes every posted notification. onReceive turns the extras back into a
 * notification that opens MainActivity. Both static methods read MainActivity.instance, so they
 * rely on it being set before they are called.
 */
package com.mivovio.AND.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

// Local notifications: an alarm whose broadcast, received here, posts the notification
public class AndroidNotificator extends BroadcastReceiver {
	/**
	 * FLAG_UPDATE_CURRENT makes a later PendingIntent with the same request code replace the
	 * stored extras, so rescheduling an id updates its texts; FLAG_IMMUTABLE fixes the intent's
	 * contents against the receiving side.
	 */
	private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

	private static SharedPreferences scheduled(Context context) {
		return context.getSharedPreferences("AndroidNotificator", Context.MODE_PRIVATE);
	}

	public static void ShowNotification(String appName, String title, String content, int delaySecond, boolean isDailyLoop, int notificationId) {
		Context context = MainActivity.instance;
		Intent intent = new Intent(context, AndroidNotificator.class).putExtra("appName", appName)
				.putExtra("title", title).putExtra("content", content).putExtra("id", notificationId);
		// The request code is the notification id, and PendingIntent matching ignores extras, so a
		// second call with the same id replaces the earlier alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, FLAGS);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The multiplication is done in long so large delays cannot overflow int; a delay of 60
		// gives now plus 60000 ms.
		long triggerAt = System.currentTimeMillis() + delaySecond * 1000L;
		if (isDailyLoop) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
		}
		// Only the keys are read back, by ClearNotification, and a repeated id overwrites its one
		// entry.
		scheduled(context).edit().putInt("" + notificationId, notificationId).apply();
	}

	public static void ClearNotification() {
		Context context = MainActivity.instance;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (String id : scheduled(context).getAll().keySet()) {
			// Each key was written from an int, so parseInt succeeds; the bare Intent to this
			// class matches the scheduled one because extras take no part in the match.
			alarmManager.cancel(PendingIntent.getBroadcast(context, Integer.parseInt(id),
					new Intent(context, AndroidNotificator.class), FLAGS));
		}
		scheduled(context).edit().clear().apply();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without an "id" extra posts under id 0.
		int id = intent.getIntExtra("id", 0);
		// Using the notification id as request code keeps each notification's open intent
		// separate.
		PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class), FLAGS);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setTicker(intent.getStringExtra("appName"))
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
