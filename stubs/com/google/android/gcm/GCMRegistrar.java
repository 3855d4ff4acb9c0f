// Stand-in for GCM: register keeps a registration id made on the device.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GCMRegistrar {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	/**
	 * Empty here; the GCM library throws on an unsupported device.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString("regId", UUID.randomUUID().toString()).apply();
	}

	public static boolean isRegistered(Context context) {
		return !getRegistrationId(context).isEmpty();
	}
}
