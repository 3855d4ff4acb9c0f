/*
 * Runs MainActivity under Robolectric as a hand-driven host: it reads the "calls" system property,
 * invokes each named public method by reflection with parsed arguments, and prints the messages
 * sent to Unity and any return value after each call.
 */
package com.mivovio.AND.android;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

// Unity's part: starts MainActivity and calls its methods as given in -Dcalls="Method arg arg;Method arg"
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		printUnityMessages();
		// An unset property gives one empty call, which is skipped.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split(" +");
			// Empty segments, such as after a trailing ";", are skipped.
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			Method method = Arrays.stream(MainActivity.class.getMethods())
					.filter(m -> m.getName().equals(words[0]) && m.getParameterTypes().length == words.length - 1).findFirst().get();
			Object[] args = new Object[words.length - 1];
			for (int i = 0; i < args.length; i++) {
				Class<?> type = method.getParameterTypes()[i];
				// int and boolean parameters are parsed and others stay strings: "60" becomes 60,
				// and Boolean.valueOf gives true only for "true", ignoring case.
				args[i] = type == int.class ? Integer.valueOf(words[i + 1])
						: type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
			}
			Object value = method.invoke(activity, args);
			// Idling the main looper runs work the call posted before its messages are printed.
			shadowOf(Looper.getMainLooper()).idle();
			printUnityMessages();
			if (method.getReturnType() != void.class) {
				System.out.println("returned: " + value);
			}
		}
	}

	private static void printUnityMessages() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("to Unity: " + item.msg);
		}
		// Clearing the log makes each call print only its own messages.
		ShadowLog.clear();
	}
}
