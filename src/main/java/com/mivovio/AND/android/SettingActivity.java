/*
 * Opens an Android settings screen chosen by Unity and reports the action that was actually
 * started.
 */
package com.mivovio.AND.android;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingActivity {
	private MainActivity activity;

	public SettingActivity(MainActivity activity) {
		this.activity = activity;
	}

	// settingType is a Settings action; empty, or one that no screen handles, opens the main settings
	public void OpenSetting(String settingType) {
		// Null or empty settingType falls back to the main settings screen.
		Intent intent = new Intent(settingType == null || settingType.isEmpty() ? Settings.ACTION_SETTINGS : settingType);
		if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settingType)) {
			// The app details screen needs a package: URI to know which app to show, here this
			// app.
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		}
		// When no installed activity handles the action, for example NFC settings on a device
		// without NFC, the main settings screen is opened instead.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
			// The reported action is the one started, which after a fallback is ACTION_SETTINGS
			// rather than the requested one.
			activity.SendToUnityMessage("OpenSetting," + intent.getAction());
		} catch (Exception e) {
			activity.SendToUnityMessage("OpenSettingError," + e);
		}
	}
}
