// Stand-in for Google's advertising id: made once for the device; fails without Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.UUID;

public class AdvertisingIdClient {
	/**
	 * Unlike Google's client, this stub does not throw when called on the main thread, and always
	 * reports ad tracking as not limited.
	 */
	public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
		int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
		if (available != ConnectionResult.SUCCESS) {
			throw new GooglePlayServicesNotAvailableException(available);
		}
		SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.ads", Context.MODE_PRIVATE);
		String id = prefs.getString("adid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("adid", id).apply();
		}
		return new Info(id, false);
	}

	public static class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}
	}
}
