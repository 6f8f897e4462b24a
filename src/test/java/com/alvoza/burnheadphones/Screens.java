package com.alvoza.burnheadphones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** Starts screens from the intents that the app sends, as Android would, and drives their views. */
final class Screens {

	/** The manifest's launcher activity, started as the home screen does. */
	static <T extends Activity> T launch() {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that the given one started last. */
	static <T extends Activity> T next(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The given screen started the screen of type to and finished itself. */
	static void assertLeftFor(Activity from, Class<? extends Activity> to) {
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	/** A tab of the main screen, as TabHost recorded it. */
	static ShadowTabHost.ShadowTabSpec tab(TabActivity main, String tag) {
		ShadowTabHost tabs = Shadow.extract(main.getTabHost());
		return Shadow.extract(tabs.getSpecByTag(tag));
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/** A finger drag: down at y 0, one move, up; dy below 0 drags up. */
	static void drag(View view, float x, float dy) {
		for (MotionEvent event : new MotionEvent[] {
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, dy, 0),
				MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, dy, 0) }) {
			view.dispatchTouchEvent(event);
		}
	}
}
