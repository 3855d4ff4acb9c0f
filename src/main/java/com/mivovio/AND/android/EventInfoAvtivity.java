/*
 * Forwards attribution identifiers to Unity as "Name,value" messages: the AppsFlyer uid, and the
 * advertising id followed by the limit-ad-tracking flag.
 */
package com.mivovio.AND.android;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class EventInfoAvtivity {
	private MainActivity activity;

	public EventInfoAvtivity(MainActivity activity) {
		this.activity = activity;
	}

	public void GetAppFlyerUID() {
		activity.SendToUnityMessage("GetAppFlyerUID," + AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
	}

	public void GetAdvertisingIdAndTracking() {
		// Any failure, including missing Play services, is sent as the error message with the
		// exception's text.
		try {
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(activity);
			activity.SendToUnityMessage("GetAdvertisingIdAndTracking," + info.getId() + "," + info.isLimitAdTrackingEnabled());
		} catch (Exception e) {
			activity.SendToUnityMessage("GetAdvertisingIdAndTrackingError," + e);
		}
	}
}
