/*
 * Checks Google sign-in and sign-out, the TalkingData gate and GCM registration through
 * MainActivity. Sign-in results are faked by handing result intents to the screen the activity
 * starts; GCM is tested with SDK_INT set by reflection and restored afterwards.
 */
package com.mivovio.AND.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoogleServicesTest extends ActivityTest {
	@Test
	public void signInTellsUnityTheAccountOrTheErrorAndSignOutTellsLogout() {
		MainActivity activity = start(true);
		activity.GoogleSignIn();
		// Sign-in starts a screen for result under RC_SIGN_IN.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.RC_SIGN_IN, signIn.requestCode);
		// The account is carried in the "id" and "displayName" extras, which the Auth stub turns
		// into the signed-in account.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
				new Intent().putExtra("id", "1077").putExtra("displayName", "Ann"));
		assertEquals("GoogleLogin,1077,Ann", lastToUnity());
		activity.GoogleSignIn();
		// A cancelled sign-in with no data reports a login error.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(lastToUnity().startsWith("GoogleLoginError"));
		activity.GoogleSignOut();
		// The stub's sign-out callback runs at once, so the logout message is already sent.
		assertEquals("GoogleLogout", lastToUnity());
	}

	@Test
	public void talkingDataIsReachedOnlyAfterInit() {
		// Before InitTalkingData, events, account changes and lifecycle pauses log nothing to
		// TalkingData.
		MainActivity activity = start(false);
		activity.PushTalkingDataEvent("level", "id", "3");
		activity.SetTalkdingDataAccount("u1");
		controller.pause().resume();
		assertTrue(logs("TalkingData").isEmpty());
		activity.InitTalkingData("app", "google");
		activity.PushTalkingDataEvent("level", "id", "3");
		activity.SetTalkdingDataAccount("u1");
		controller.pause().resume();
		// After init, each call and each pause and resume is logged in order.
		assertEquals(Arrays.asList("init app google", "onEvent level {id=3}", "setAccount u1", "onPause MainActivity",
				"onResume MainActivity"), logs("TalkingData"));
	}

	@Test
	public void gcmRegistersThenSendsTheIdOnlyUpToSdk25() {
		MainActivity activity = start(false);
		// Clears the startup logs so only registration messages are checked.
		ShadowLog.clear();
		// At the default SDK level registration does nothing.
		activity.RegistrarGCM();
		assertFalse(GCMRegistrar.isRegistered(activity));
		// SDK_INT is a static field, so the value set here stays until the finally block.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
		try {
			// The first call registers and sends nothing; the id is sent only on a later call.
			activity.RegistrarGCM();
			assertTrue(logs("Unity").isEmpty());
			String regId = GCMRegistrar.getRegistrationId(activity);
			assertFalse(regId.isEmpty());
			activity.RegistrarGCM();
			assertEquals(regId, lastToUnity());
		} finally {
			// Puts SDK_INT back to 35 so later tests run at the same level.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}
}
