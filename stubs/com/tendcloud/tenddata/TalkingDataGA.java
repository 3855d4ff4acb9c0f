// Stand-in for TalkingData analytics: each call is logged under "TalkingData".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	static void log(String call) {
		Log.i("TalkingData", call);
	}

	public static void init(Context context, String appId, String channelId) {
		log("init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		log("onPause " + activity.getLocalClassName());
	}

	public static void onEvent(String eventId, Map<String, Object> values) {
		log("onEvent " + eventId + " " + values);
	}
}
