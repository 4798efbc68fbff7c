/*
 * Each call is matched by name alone among GMShareEngine's declared methods, so private methods
 * count too, and among overloads the last one listed wins. Each parameter gets an Integer parsed
 * from the next word, or 0 where the call gives too few words. A word that is not a number throws
 * NumberFormatException. A method whose parameters cannot take an Integer fails on invoke.
 */
package com.branenix.christmasminer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.branenix.shareEngine.GMShareEngine;
import com.google.ads.AdView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: launches ChristmasMiner under Robolectric, its host, prints what is
 * on screen, then makes the calls named in -Dcalls ("name arg arg;name arg") on GMShareEngine as the
 * native game does through JNI, and prints what each one did. Run only with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ChristmasMiner activity = Robolectric.buildActivity(ChristmasMiner.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("ChristmasMiner started: ad " + describe(activity.adView));
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			// An empty calls property splits to a single empty word, so nothing is called.
			if (words[0].isEmpty()) {
				continue;
			}
			Method method = null;
			for (Method m : GMShareEngine.class.getDeclaredMethods()) {
				if (m.getName().equals(words[0])) {
					method = m;
				}
			}
			if (method == null) {
				System.out.println(call.trim() + ": GMShareEngine has no such method");
				continue;
			}
			Object[] args = new Object[method.getParameterCount()];
			for (int i = 0; i < args.length; i++) {
				// For example, "sendATweet 1200" on a two-parameter method passes 1200 and 0.
				args[i] = i + 1 < words.length ? Integer.parseInt(words[i + 1]) : 0;
			}
			method.setAccessible(true);
			Object result = method.invoke(null, args);
			// Work that the call posted to the main thread is run before the results are printed.
			shadowOf(Looper.getMainLooper()).idle();
			// Only the first activity started by the call is printed.
			Intent started = shadowOf(activity).getNextStartedActivity();
			System.out.println(call.trim() + " -> " + result
					+ "\n  ad: " + describe(activity.adView)
					+ "\n  latest toast: " + ShadowToast.getTextOfLatestToast()
					+ "\n  started: " + (started == null ? "nothing" : started.toUri(0)));
		}
	}

	private static String describe(AdView adView) {
		int gravity = adView.getGravity();
		// Any vertical value that is neither top nor bottom prints as centre, and likewise across,
		// so 0 and CENTER both print "centre-centre".
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		return (adView.getVisibility() == View.VISIBLE ? "visible" : "hidden") + " at "
				+ (vertical == Gravity.BOTTOM ? "bottom" : vertical == Gravity.TOP ? "top" : "centre") + "-"
				+ (horizontal == Gravity.RIGHT ? "right" : horizontal == Gravity.LEFT ? "left" : "centre");
	}
}
