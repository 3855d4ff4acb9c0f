/*
 * Covers the remaining bridge methods of MainActivity: Play services start-up, market and web
 * links, device facts, keyboard height, settings screens, the install UUID, attribution ids, the
 * photo picker and local notifications. Each test starts the activity through ActivityTest, shapes
 * the Android environment with Robolectric shadows, then compares the messages logged under
 * "Unity", started intents or posted notifications with what the code should produce. Tests that
 * need another SDK level set SDK_INT by reflection and restore it in finally.
 */
package com.mivovio.AND.android;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ActivityTest {
	@Test
	public void startInitsGooglePlayAndConnectsSignInOnlyWithPlayServices() {
		start(false);
		// Without Play services no Google Play init message is sent.
		assertFalse(logs("Unity").toString().contains("Google Play Init"));
		// Reset so the second start builds a fresh activity.
		MainActivity.instance = null;
		// mGoogleApiClient is private, so it is read by reflection.
		GoogleApiClient client = ReflectionHelpers.getField(start(true), "mGoogleApiClient");
		assertTrue(logs("Unity").contains("Google Play Init Success"));
		assertTrue(client.isConnected());
		// Start-up also connects sign-in, which logs this line with no account.
		assertTrue(logs("Unity").contains("google auth success==null"));
		// Stopping the activity disconnects the client.
		controller.pause().stop();
		assertFalse(client.isConnected());
	}

	@Test
	public void linksStartTheirIntentsAndLocaleGivesTheCountry() {
		MainActivity activity = start(false);
		activity.GotoMarket();
		// The market link is built from the app's package name.
		assertEquals("market://details?id=com.mivovio.AND.android", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.GotoLike("https://example.com/like");
		assertEquals("https://example.com/like", shadowOf(activity).getNextStartedActivity().getDataString());
		// with no market app, OpenUrl opens the url
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")), resolveInfo());
		activity.OpenUrl("https://example.com");
		assertEquals("https://example.com", shadowOf(activity).getNextStartedActivity().getDataString());
		// getLocale returns the country code of the default locale.
		Locale.setDefault(Locale.FRANCE);
		assertEquals("FR", activity.getLocale());
	}

	/**
	 * A minimal ResolveInfo, enough for the package manager to treat an intent as handled.
	 */
	private static ResolveInfo resolveInfo() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example";
		info.activityInfo.name = "com.example.Screen";
		return info;
	}

	@Test
	public void deviceFactsReachUnity() {
		MainActivity activity = start(false);
		// Fixed ANDROID_ID so the message can be checked.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setNetworkOperatorName("Operator");
		shadowOf(telephony).setImei("490154203237518");
		// READ_PHONE_STATE is granted so GetIMEI can read the IMEI.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// Clears start-up logs so only the messages below are compared.
		ShadowLog.clear();
		activity.GetDeviceId();
		activity.GetSystemSoftware();
		activity.GetSystemHardware();
		activity.GetTelecomOper();
		// No active network gives "none".
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.GetNetwork();
		// A connected wifi network gives "wifi".
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.GetNetwork();
		activity.GetDensity();
		activity.GetMac();
		assertEquals(Arrays.asList("GetDeviceId,a1b2c3", "GetSystemSoftware," + Build.VERSION.RELEASE,
				"GetSystemHardware," + Build.MANUFACTURER + " " + Build.MODEL, "GetTelecomOper,Operator", "GetNetwork,none",
				"GetNetwork,wifi", "GetDensity,1.0", "GetMac,02:00:00:00:00:00"), logs("Unity"));
		assertEquals("490154203237518", activity.GetIMEI());
	}

	@Test
	public void keyboardHeightIsTheRootViewBelowTheVisibleFrame() {
		MainActivity activity = start(false);
		// With no keyboard the visible frame reaches the root view's bottom, so the height is 0.
		activity.GetKeyboardHeight();
		assertEquals("GetKeyboardHeight,0", lastToUnity());
		// the keyboard takes the bottom 300 pixels of the window's visible frame
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(activity.getWindow().getDecorView().getHeight() - 300);
		activity.GetKeyboardHeight();
		assertEquals("GetKeyboardHeight,300", lastToUnity());
	}

	@Test
	public void openSettingOpensTheNamedScreenOrTheMainOne() {
		MainActivity activity = start(false);
		// Only the wifi settings screen is registered, so NFC settings resolve to nothing.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), resolveInfo());
		activity.OpenSetting(Settings.ACTION_WIFI_SETTINGS);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.OpenSetting("");
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// No activity handles NFC settings, so the main settings screen opens.
		activity.OpenSetting(Settings.ACTION_NFC_SETTINGS);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void uuidStaysTheSameAcrossCallsAndStarts() {
		MainActivity activity = start(false);
		activity.GetUUID();
		String first = lastToUnity();
		assertTrue(first.matches("GetUUID,[0-9a-f-]{36}"));
		activity.GetUUID();
		assertEquals(first, lastToUnity());
		// The activity is destroyed and started again; the uuid file stays in the same files
		// directory.
		controller.pause().stop().destroy();
		start(false).GetUUID();
		assertEquals(first, lastToUnity());
	}

	@Test
	public void attributionIdsReachUnity() {
		MainActivity activity = start(true);
		// InitThirdPartSDK logs the AppsFlyer startTracking call first.
		activity.InitThirdPartSDK();
		activity.GetAppFlyerUID();
		assertEquals("startTracking ", logs("AppsFlyer").get(0));
		// The stub's uid is milliseconds, a dash and a random number.
		assertTrue(lastToUnity().matches("GetAppFlyerUID,\\d+-\\d+"));
		activity.GetAdvertisingIdAndTracking();
		assertTrue(lastToUnity().matches("GetAdvertisingIdAndTracking,[0-9a-f-]{36},false"));
		// Without the Play services package the advertising id lookup throws, which the activity
		// reports as an error.
		shadowOf(activity.getPackageManager()).removePackage("com.google.android.gms");
		activity.GetAdvertisingIdAndTracking();
		assertTrue(lastToUnity().startsWith("GetAdvertisingIdAndTrackingError,"));
	}

	@Test
	public void takePhotoSavesThePickedImageAfterThePermission() throws Exception {
		MainActivity activity = start(false);
		File picked = new File(activity.getCacheDir(), "picked.png");
		// A real 4 by 4 PNG gives the picker content to copy.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picked);
		File saved = new File(activity.getFilesDir(), "icon.png");
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		int[] granted = {PackageManager.PERMISSION_GRANTED};
		// TakePhoto first asks for the storage permission; the picker starts only after the
		// permission result.
		activity.TakePhoto("savePhoto", saved.getPath());
		assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Request code 1 with the permission granted lets the picker start.
		activity.onRequestPermissionsResult(1, storage, granted);
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals("savePhoto," + saved.getPath(), lastToUnity());
		// The saved file must equal the picked one byte for byte.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(saved.toPath()));

		activity.TakePhoto("savePhoto", saved.getPath());
		activity.onRequestPermissionsResult(1, storage, granted);
		// A cancelled pick reports "savePhotoError,cancelled".
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("savePhotoError,cancelled", lastToUnity());
	}

	@Test
	public void notificationIsScheduledPostedAndCleared() throws Exception {
		// The test runs at SDK level 25 and restores 35 afterwards.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		try {
			MainActivity activity = start(false);
			AlarmManager alarms = activity.getSystemService(AlarmManager.class);
			NotificationManager notifications = activity.getSystemService(NotificationManager.class);
			activity.ShowNotification("Game", "Energy full", "Come back", 60, true, 7);
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
			// A daily loop schedules a repeating alarm of one day.
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			// Firing the alarm sends the broadcast; idling the main looper runs onReceive.
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			// The notification is posted under the id passed to ShowNotification.
			Notification notification = shadowOf(notifications).getNotification(7);
			assertEquals("Energy full", shadowOf(notification).getContentTitle());
			assertEquals("Come back", shadowOf(notification).getContentText());
			// Tapping the notification opens MainActivity.
			assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
			// Clearing cancels the scheduled alarm and removes posted notifications.
			activity.ClearNotifiction();
			assertNull(shadowOf(alarms).getNextScheduledAlarm());
			assertEquals(0, shadowOf(notifications).size());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}
}
