/*
 * Tests the settings screen: its hour and minute wheels, the sound list it opens for a result, the
 * volume bar and both ways back to main. Wheels are turned with synthetic drags through
 * Screens.drag. The sound list is started from the recorded intent, and its result is handed back
 * to settings by hand. The final next click is checked for the hour, minute and soundId extras
 * that the burn screen reads.
 */
package com.alvoza.burnheadphones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.alvoza.utils.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The toast expected whenever the music volume is above 65% of its maximum.
	 */
	private static final String WARNING = "警告：烧机音量大于65%可能会对耳机造成损害，请谨慎！";

	/** Drags a wheel by whole items: up (positive) shows later items. */
	private static void turn(WheelView wheel, int items) {
		// The wheel measures five items high, so a fifth of its height is one item.
		float itemHeight = wheel.getHeight() / 5f;
		// Half an item more so that truncation in onTouchEvent gives exactly items steps. Example:
		// height 36 and items -30 give dy +1098, and 1098 / 36 truncates to 30 steps down.
		Screens.drag(wheel, 10, -(items * itemHeight + Math.signum(items) * itemHeight / 2));
	}

	/** Opens the sound list from the settings screen and takes the given choice, or leaves it. */
	private static void chooseSound(SettingsActivity settings, Integer position) {
		settings.findViewById(R.id.btn_setSound).performClick();
		// The same request is needed below to deliver the list's result.
		Intent request = shadowOf(settings).getNextStartedActivity();
		SetSoundActivity list = Screens.start(request);
		if (position == null) {
			// Back leaves the list without a choice.
			list.onBackPressed();
		} else {
			shadowOf((ListView) list.findViewById(R.id.soundList)).performItemClick(position);
		}
		assertTrue(list.isFinishing());
		// Hands the list's result code and data to settings, as the system would once the list
		// finishes.
		shadowOf(settings).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	private static String soundLabel(Activity settings) {
		return ((Button) settings.findViewById(R.id.btn_setSound)).getText().toString();
	}

	@Test
	public void manualSetupReachesTheBurnScreenWithTheChosenTimeAndSound() {
		MainActivity main = Screens.launch();
		main.findViewById(R.id.radio_burn).performClick();
		SettingsActivity settings = Screens.next(main);

		// The hour wheel starts at 1, so one step up gives 2; the minute wheel starts at 0, and 30
		// steps down wrap to 30.
		turn((WheelView) settings.findViewById(R.id.hour), 1);
		turn((WheelView) settings.findViewById(R.id.mins), -30);
		chooseSound(settings, 1);
		settings.findViewById(R.id.next).performClick();

		Intent burn = shadowOf(settings).getNextStartedActivity();
		assertEquals(BurningActivity.class.getName(), burn.getComponent().getClassName());
		assertEquals(2, burn.getIntExtra("hour", -1));
		assertEquals(30, burn.getIntExtra("minute", -1));
		assertEquals(1, burn.getIntExtra("soundId", -1));
		assertTrue(settings.isFinishing());
		BurningActivity burning = Screens.start(burn);
		// 2 hours 30 minutes is 9000 seconds.
		assertEquals(2 * 3600 + 30 * 60, ((ProgressBar) burning.findViewById(R.id.time_progress)).getMax());
		burning.findViewById(R.id.control).performClick();
	}

	@Test
	public void minuteWheelWrapsAndHourWheelStopsAtItsEnds() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		WheelView hours = settings.findViewById(R.id.hour);
		WheelView mins = settings.findViewById(R.id.mins);
		assertEquals(1, hours.getCurrentItem());
		assertEquals(0, mins.getCurrentItem());

		turn(mins, -1);
		// The minute wheel wraps: 0 minus one is 59, and one step up returns to 0.
		assertEquals(59, mins.getCurrentItem());
		turn(mins, 1);
		assertEquals(0, mins.getCurrentItem());
		turn(hours, 30);
		// The hour wheel does not wrap, so 30 steps stop at 23 and, on the way back, at 0.
		assertEquals(23, hours.getCurrentItem());
		turn(hours, -30);
		assertEquals(0, hours.getCurrentItem());
	}

	@Test
	public void soundListReturnsEachSoundAndLeavingItKeepsTheOldOne() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// The default label has two leading spaces and chosen labels have one, so each choice
		// below changes the text.
		assertEquals("  选择音频(粉红噪音)", soundLabel(settings));
		String[] labels = { " 选择音频(粉红噪音)", " 选择音频(方波扫频(100-200Hz))", " 选择音频(方波150Hz)" };
		// Walks 2, 1, 0 so each choice differs from the one before.
		for (int position = 2; position >= 0; position--) {
			chooseSound(settings, position);
			assertEquals(labels[position], soundLabel(settings));
		}
		chooseSound(settings, 2);
		// Leaving the list with back keeps sound 2, which the next click still sends.
		chooseSound(settings, null);
		assertEquals(labels[2], soundLabel(settings));
		settings.findViewById(R.id.next).performClick();
		assertEquals(2, shadowOf(settings).getNextStartedActivity().getIntExtra("soundId", -1));
	}

	@Test
	public void volumeBarSetsTheMusicVolumeAndWarnsOnlyAbove65Percent() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// One step above the 65% floor warns when the screen opens; exactly at the floor does not.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * 65 / 100 + 1, 0);
		Robolectric.setupActivity(SettingsActivity.class);
		assertTrue(ShadowToast.showedToast(WARNING));

		ShadowToast.reset();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * 65 / 100, 0);
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		SeekBar bar = settings.findViewById(R.id.sound);
		assertEquals(max, bar.getMax());
		assertEquals(max * 65 / 100, bar.getProgress());
		assertFalse(ShadowToast.showedToast(WARNING));

		// A drag at x 0 sets the volume to 0 without a warning; a drag at full width sets the
		// maximum and warns.
		Screens.drag(bar, 0, 0);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(ShadowToast.showedToast(WARNING));
		Screens.drag(bar, bar.getWidth(), 0);
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(ShadowToast.showedToast(WARNING));
	}

	@Test
	public void backButtonAndSystemBackReturnToMain() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.back).performClick();
		Screens.assertLeftFor(settings, MainActivity.class);

		settings = Robolectric.setupActivity(SettingsActivity.class);
		// System back must act as the back button does.
		settings.onBackPressed();
		Screens.assertLeftFor(settings, MainActivity.class);
	}
}
