/*
 * Tests the burn screen under Robolectric with a shadow AudioTrack. The shadow records each track
 * that is played and the first block of samples written, and it can make writes block as on a busy
 * device. Tests open the screen with hour, minute and soundId extras and poll the main looper
 * through Screens.idleUntil. They check the clock text, progress, button text, music volume and
 * whether tracks are released. Several tests end by clicking control, which the pause test shows
 * releases the playing track.
 */
package com.alvoza.burnheadphones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BurningActivityTest.RecordingAudioTrack.class)
public class BurningActivityTest {

	/** Keeps the tracks that were started and the first block written; while hold is set, writes wait as on a busy device. */
	@Implements(AudioTrack.class)
	public static class RecordingAudioTrack extends ShadowAudioTrack {
		/**
		 * The test reads this list while tracks may be added from another thread, so the list is
		 * copy-on-write.
		 */
		static final List<AudioTrack> tracks = new CopyOnWriteArrayList<AudioTrack>();
		/**
		 * Only the first write of a test is copied; later blocks are ignored until clearTracks
		 * resets this.
		 */
		static volatile short[] firstBlock;
		static volatile boolean hold;
		/**
		 * The number of writes blocked right now; holdWrites waits until it is above zero.
		 */
		static final AtomicInteger waiting = new AtomicInteger();
		@RealObject
		AudioTrack track;

		@Implementation
		protected void play() {
			super.play();
			tracks.add(track);
		}

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) throws InterruptedException {
			// Copies exactly the written range, so the block's length equals the size passed in.
			if (firstBlock == null) {
				firstBlock = Arrays.copyOfRange(data, offset, offset + size);
			}
			// Polls in 5 ms steps until hold is cleared, then reports the whole size as written.
			if (hold) {
				waiting.incrementAndGet();
				while (hold) {
					Thread.sleep(5);
				}
				waiting.decrementAndGet();
			}
			return size;
		}
	}

	@Before
	public void clearTracks() {
		// The static fields outlive a test, so they are reset and index 0 is always this test's
		// first track.
		RecordingAudioTrack.tracks.clear();
		RecordingAudioTrack.firstBlock = null;
		RecordingAudioTrack.hold = false;
	}

	/** Makes each write wait until hold is cleared, and returns once an audio thread waits in one. */
	private static void holdWrites() throws InterruptedException {
		RecordingAudioTrack.hold = true;
		// Returns only once a write is blocked, so what the test does next happens while the audio
		// thread is inside a write.
		Screens.idleUntil(() -> RecordingAudioTrack.waiting.get() > 0);
	}

	private static ActivityController<BurningActivity> burn(int hour, int minute, int soundId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BurningActivity.class)
				.putExtra("hour", hour).putExtra("minute", minute).putExtra("soundId", soundId);
		// setup runs create, start and resume.
		return Robolectric.buildActivity(BurningActivity.class, intent).setup();
	}

	private static String text(BurningActivity burning, int id) {
		return ((TextView) burning.findViewById(id)).getText().toString();
	}

	private static String clock(BurningActivity burning) {
		return text(burning, R.id.hours) + ":" + text(burning, R.id.minutes) + ":" + text(burning, R.id.seconds);
	}

	private static boolean released(AudioTrack track) {
		// A released AudioTrack reports STATE_UNINITIALIZED.
		return track.getState() == AudioTrack.STATE_UNINITIALIZED;
	}

	// The first tick comes as soon as the screen opens, so 00:01:00 is already 00:00:59 when seen.
	@Test
	public void countdownTicksEachSecondAndFillsTheProgressBar() throws Exception {
		BurningActivity burning = burn(0, 1, 0).get();
		assertEquals("手动煲机", text(burning, R.id.title_burn));
		ProgressBar progress = burning.findViewById(R.id.time_progress);
		// The maximum is the total in seconds: 0 hours 1 minute is 60.
		assertEquals(60, progress.getMax());

		Screens.idleUntil(() -> clock(burning).equals("00:00:59"));
		// Progress counts elapsed seconds, 1 after the first tick.
		assertEquals(1, progress.getProgress());
		// Pauses so the sound and countdown stop before the next test.
		burning.findViewById(R.id.control).performClick();
	}

	@Test
	public void zeroTimeEndsAtOnceAndStaysEnded() throws Exception {
		BurningActivity burning = burn(0, 0, 2).get();
		Button control = burning.findViewById(R.id.control);
		Screens.idleUntil(() -> control.getText().toString().equals("煲机结束"));
		// With no time set, the first track is released without any click.
		Screens.idleUntil(() -> !RecordingAudioTrack.tracks.isEmpty() && released(RecordingAudioTrack.tracks.get(0)));

		// A click after the end changes neither the button text nor the zeroed clock.
		control.performClick();
		assertEquals("煲机结束", control.getText().toString());
		assertEquals("00:00:00", clock(burning));
	}

	@Test
	public void pauseStopsSoundAndCountdownAndResumeRestartsThem() throws Exception {
		BurningActivity burning = burn(1, 0, 1).get();
		Button control = burning.findViewById(R.id.control);
		ProgressBar progress = burning.findViewById(R.id.time_progress);
		assertEquals("暂停煲机", control.getText().toString());
		// Waits for one track and at least one tick so the pause below has something to stop.
		Screens.idleUntil(() -> RecordingAudioTrack.tracks.size() == 1 && progress.getProgress() > 0);

		control.performClick();
		assertEquals("继续煲机", control.getText().toString());
		Screens.idleUntil(() -> released(RecordingAudioTrack.tracks.get(0)));
		int paused = progress.getProgress();
		String clock = clock(burning);
		// Lets 1.5 s of real time pass and drains the looper; an unchanged clock shows the
		// countdown stopped.
		Thread.sleep(1500);
		Screens.idleUntil(() -> true);
		assertEquals(clock, clock(burning));

		control.performClick();
		assertEquals("暂停煲机", control.getText().toString());
		// Resuming plays a second track, and its first tick adds exactly one to the paused
		// progress.
		Screens.idleUntil(() -> RecordingAudioTrack.tracks.size() == 2 && progress.getProgress() == paused + 1);

		// Paused and resumed while the sound waits in a write: one sound and one countdown go on.
		holdWrites();
		// Pause then resume while the audio thread is blocked. After hold is cleared there must be
		// exactly three tracks, with the second one released.
		control.performClick();
		control.performClick();
		RecordingAudioTrack.hold = false;
		Screens.idleUntil(() -> RecordingAudioTrack.tracks.size() == 3 && released(RecordingAudioTrack.tracks.get(1)));
		long start = System.currentTimeMillis();
		Screens.idleUntil(() -> true);
		int ticked = progress.getProgress();
		Thread.sleep(2200);
		Screens.idleUntil(() -> true);
		// The rise must not exceed the elapsed whole seconds plus one; two countdowns would tick
		// about twice as fast. Example: 2.3 s allows at most 3.
		assertTrue(progress.getProgress() - ticked <= (System.currentTimeMillis() - start) / 1000 + 1);
		control.performClick();
		Screens.idleUntil(() -> released(RecordingAudioTrack.tracks.get(2)));
	}

	@Test
	public void autoButtonRunsTheEightHourProgramAndSwitchesToPinkNoiseAtSixHoursLeft() throws Exception {
		MainActivity main = Screens.launch();
		// Starts the first tab's screen from the intent the tab holds, as the tab host would.
		GuidanceActivity guidance = Screens.start(Screens.tab(main, "A_TAB").getContentAsIntent());
		assertTrue(((AnimationDrawable) guidance.findViewById(R.id.auto).getBackground()).isRunning());
		guidance.findViewById(R.id.auto).performClick();
		assertTrue(guidance.isFinishing());
		BurningActivity burning = Screens.next(guidance);

		assertEquals("智能煲机", text(burning, R.id.title_burn));
		// Eight hours is 28800 seconds.
		assertEquals(8 * 3600, ((ProgressBar) burning.findViewById(R.id.time_progress)).getMax());
		AudioManager audio = (AudioManager) burning.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Screens.idleUntil(() -> clock(burning).equals("07:59:59") && RecordingAudioTrack.firstBlock != null);
		// 20% of the maximum, truncated: a maximum of 15 gives 3.
		assertEquals((int) (max * 0.2), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		short[] square = new short[44100];
		burning.loadsquare(square, 150);
		// The first block must equal a 44100-sample, 150 Hz square wave from loadsquare.
		assertArrayEquals(square, RecordingAudioTrack.firstBlock);

		// At 6 hours left pink noise at 60% takes over, even from a square wave that waits in a write.
		holdWrites();
		shadowOf(Looper.getMainLooper()).idle();
		// Jumps the private countdown to 21600 seconds left. The loop then waits up to 5 s for a
		// second track while the first write is still blocked.
		ReflectionHelpers.setField(burning, "time", 6 * 3600);
		for (long end = System.currentTimeMillis() + 5000; RecordingAudioTrack.tracks.size() < 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		RecordingAudioTrack.hold = false;
		Screens.idleUntil(() -> RecordingAudioTrack.tracks.size() == 2 && released(RecordingAudioTrack.tracks.get(0)));
		// 60% of the maximum, truncated: a maximum of 15 gives 9.
		assertEquals((int) (max * 0.6), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		burning.findViewById(R.id.control).performClick();
		Screens.idleUntil(() -> released(RecordingAudioTrack.tracks.get(1)));
	}

	@Test
	public void eachSoundWritesItsSamplesToAnAudioTrack() throws Exception {
		short[] expected = new short[44100];
		for (int soundId = 0; soundId < 3; soundId++) {
			// Called by hand because this one test opens three screens.
			clearTracks();
			BurningActivity burning = burn(1, 0, soundId).get();
			Screens.idleUntil(() -> RecordingAudioTrack.firstBlock != null);
			short[] block = RecordingAudioTrack.firstBlock;
			burning.findViewById(R.id.control).performClick();
			Screens.idleUntil(() -> released(RecordingAudioTrack.tracks.get(0)));
			if (soundId == 0) {
				// Sound 0's block is the minimum buffer size for these arguments halved, the size
				// getPrimePlaySize gives; differing first samples show it is not a constant.
				assertEquals(AudioTrack.getMinBufferSize(44100, 4, 2) / 2, block.length);
				assertTrue(block[0] != block[1]);
			} else {
				// Sound 1 must match loadsquare at 100 and sound 2 at 150.
				burning.loadsquare(expected, soundId == 1 ? 100 : 150);
				assertArrayEquals(expected, block);
			}
		}
	}

	@Test
	public void leavingPostsTheNotificationAndComingBackCancelsIt() throws Exception {
		ActivityController<BurningActivity> controller = burn(1, 0, 2);
		BurningActivity burning = controller.get();
		NotificationManager manager = (NotificationManager) burning.getSystemService(Context.NOTIFICATION_SERVICE);

		burning.onBackPressed();
		assertEquals(1, shadowOf(manager).size());
		// The notification's tap intent targets the burn screen with REORDER_TO_FRONT, so tapping
		// brings back the running one.
		Intent back = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(BurningActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

		// Coming back through restart cancels the notification, and pausing again posts it again.
		controller.pause().stop().restart();
		assertEquals(0, shadowOf(manager).size());
		controller.start().resume().pause();
		assertEquals(1, shadowOf(manager).size());
		burning.findViewById(R.id.control).performClick();
	}

	@Test
	public void squareWaveKeepsItsPeriodAndDuty() {
		short[] wave = new short[44100];
		// loadsquare needs no activity lifecycle, so a bare instance is enough.
		new BurningActivity().loadsquare(wave, 150);
		// 44100 / 150 = 294 samples a period, the first fifth (58) low
		assertEquals(-25000, wave[57]);
		// Index 58 is the first high sample and 293 the last of the period; 294 starts the next
		// period low.
		assertEquals(25000, wave[58]);
		assertEquals(25000, wave[293]);
		assertEquals(-25000, wave[294]);
		assertEquals(25000, wave[294 + 58]);
	}

	@Test
	public void noiseIsNormalizedToTheLoudestSampleSoFar() {
		BurningActivity burning = new BurningActivity();
		// The expected values match even positions divided by 2 and odd positions by 4. The second
		// call keeps those peaks, so 1 gives 0.5 and -1 gives -0.25.
		assertArrayEquals(new float[] { 1f, -1f, 0.5f, -0.25f }, burning.normalizePostFilter(new float[] { 2f, -4f, 1f, -1f }), 1e-6f);
		assertArrayEquals(new float[] { 0.5f, -0.25f }, burning.normalizePostFilter(new float[] { 1f, -1f }), 1e-6f);
	}
}
