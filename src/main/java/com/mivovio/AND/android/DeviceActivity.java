/*
 * Each method reads one device fact and sends it to Unity through the activity as "Name,value",
 * where Name is the method's own name so Unity can match the reply. Nothing is returned to the
 * caller, and each call sends one message.
 */
package com.mivovio.AND.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceActivity {
	private MainActivity activity;

	public DeviceActivity(MainActivity activity) {
		this.activity = activity;
	}

	public void GetDeviceId() {
		// ANDROID_ID is the per-device id from secure settings.
		activity.SendToUnityMessage("GetDeviceId,"
				+ Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public void GetSystemSoftware() {
		activity.SendToUnityMessage("GetSystemSoftware," + Build.VERSION.RELEASE);
	}

	public void GetSystemHardware() {
		// Manufacturer and model are joined by a single space, for example "Google Pixel".
		activity.SendToUnityMessage("GetSystemHardware," + Build.MANUFACTURER + " " + Build.MODEL);
	}

	public void GetTelecomOper() {
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		activity.SendToUnityMessage("GetTelecomOper," + telephonyManager.getNetworkOperatorName());
	}

	public void GetNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network or one not connected gives "none"; a connected TYPE_WIFI network gives
		// "wifi"; any other connected type, such as mobile data or ethernet, gives "mobile".
		String network = info == null || !info.isConnected() ? "none"
				: info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		activity.SendToUnityMessage("GetNetwork," + network);
	}

	public void GetDensity() {
		// density is the scale factor against the 160 dpi baseline, so such a screen sends
		// "GetDensity,1.0".
		activity.SendToUnityMessage("GetDensity," + activity.getResources().getDisplayMetrics().density);
	}

	public void GetMac() {
		// The WifiManager is taken from the application context, as Android advises, so it holds
		// no reference to the activity.
		WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Since Android 6 this returns the fixed 02:00:00:00:00:00 instead of the real address.
		activity.SendToUnityMessage("GetMac," + wifiManager.getConnectionInfo().getMacAddress());
	}
}
