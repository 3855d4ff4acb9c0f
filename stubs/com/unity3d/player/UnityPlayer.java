// Stand-in for Unity: a message to the game is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Only the message is logged; Unity delivers it to the method on gameObject.
		Log.i("Unity", message);
	}
}
