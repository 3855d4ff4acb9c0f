/*
 * Base for the Robolectric tests: each test starts MainActivity through an ActivityController,
 * optionally with the Play services package installed, and reads back what was logged, mostly the
 * messages under the tag "Unity". Subclasses use controller to drive the activity's lifecycle
 * after start.
 */
package com.mivovio.AND.android;

import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

// Starts MainActivity as Unity does; reads what it sent to Unity and the stand-ins' logs
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTest {
	ActivityController<MainActivity> controller;

	/**
	 * MainActivity.instance is static, so it is reset to null before each test.
	 */
	@Before
	public void forgetInstance() {
		MainActivity.instance = null;
	}

	MainActivity start(boolean playServices) {
		// Installing a package named com.google.android.gms makes the code under test see Play
		// services as present.
		if (playServices) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.google.android.gms";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		// setup runs create, start, postCreate, resume and visible in order.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	static List<String> logs(String tag) {
		// Returns the messages logged under the tag, oldest first.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static String lastToUnity() {
		List<String> messages = logs("Unity");
		// Throws IndexOutOfBoundsException if nothing has been logged under "Unity".
		return messages.get(messages.size() - 1);
	}
}
