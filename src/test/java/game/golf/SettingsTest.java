/*
 * Drives the settings screen through its preference list and checks what each setting does. The
 * first test flips five checkboxes and drops the GameSettingsSingleton instance by reflection, as
 * a restart would. It then confirms the stored values show on the list and shape the next hole:
 * which hole activity opens, whether the toggle menu shows, whether the compass paints, and
 * whether SoundThread plays. The second test feeds swipes to CalibrationFinder and checks the
 * stored fling range, the reset dialog and the volume dialog; the third checks fling scaling and
 * zoom limits.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.SoundThread;
import game.golf.control.activity.pro.CalibrationFinder;
import game.golf.control.activity.pro.ExtraPreferences;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.MiniGolf;
import game.golf.control.activity.pro.MiniGolf_ALT;
import game.golf.control.activity.pro.QuickStart_Main;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scorecard;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest
{
	// list positions in res/xml/preferences.xml
	private static final int SOUND = 0, BACKGROUND = 1, COMPASS = 2, EDIT = 3, FASTER = 4, VOLUME = 5, RESET = 6, CALIBRATE = 7;

	@Test
	public void eachToggleIsKeptAcrossARestartAndActedOn() throws Exception
	{
		ExtraPreferences settings = openSettings(startGame());
		// One click each flips these five, so the values read back after the restart are the
		// opposite of their starting ones.
		click(settings, SOUND, BACKGROUND, COMPASS, EDIT, FASTER);

		// a restart: a new process has a new singleton, which reads what was stored
		Field instance = GameSettingsSingleton.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A null instance makes the next Instance() call rebuild the singleton from what was
		// stored.
		instance.set(null, null);
		// Sound is forced on so that the later check shows the stored setting switching it off,
		// not a leftover state.
		SoundThread.Instance().setEnableSounds(true);
		MainMenu menu = startGame();
		settings = openSettings(menu);
		boolean[] shown = { false, false, true, true, false };
		for (int i = 0; i < shown.length; i++)
			assertEquals(shown[i], ((CheckBoxPreference)settings.getListView().getItemAtPosition(i)).isChecked());
		assertFalse(GameSettingsSingleton.Instance().isBackgroundOn());
		assertFalse(soundThreadPlays());

		// Edit and compass are on and faster is off, so MiniGolf opens, the toggle menu shows and
		// the compass paints.
		Activity hole = openHole(menu);
		assertTrue(hole instanceof MiniGolf);
		assertEquals(View.VISIBLE, hole.findViewById(R.id.toggleMenu).getVisibility());
		assertTrue(paintedPixels(hole.findViewById(R.id.compass_view)) > 0);
		hole.finish();

		// With compass and edit off, the toggle menu is gone and the compass view stays blank.
		click(settings, COMPASS, EDIT);
		hole = openHole(menu);
		assertEquals(View.GONE, hole.findViewById(R.id.toggleMenu).getVisibility());
		assertEquals(0, paintedPixels(hole.findViewById(R.id.compass_view)));
		hole.finish();

		// Faster on opens MiniGolf_ALT, and sound on sets SoundThread playing again.
		click(settings, FASTER, SOUND);
		hole = openHole(menu);
		assertTrue(hole instanceof MiniGolf_ALT);
		hole.finish();
		assertTrue(soundThreadPlays());
	}

	@Test
	public void calibrationSetsTheFlingRangeAndResetRestoresIt()
	{
		ExtraPreferences settings = openSettings(startGame());
		click(settings, CALIBRATE);
		CalibrationFinder calibration = Robolectric.buildActivity(CalibrationFinder.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// px per 100 ms: the fastest and slowest of each round are left out of the average
		for (int px : new int[] { 250, 300, 350, 300, 600, 20, 30, 30, 30, 5 })
			swipe(calibration, px);
		GameSettingsSingleton game = GameSettingsSingleton.Instance();
		assertEquals(3166.67f, game.getInitialLaunchVectorMax(), 0.01f);
		assertEquals(266.67f, game.getInitialLaunchVectorMin(), 0.01f);
		assertTrue(calibration.isFinishing());
		// 1716.67 is halfway between the new minimum and maximum, so it maps to 180, halfway along
		// 80 to 280.
		assertEquals(180f, game.getAdjustedFlingVector(1716.67f), 0.01f);

		// a gentle fast round leaves a maximum under the default minimum
		game.setInitialLaunchVectorMax(63f);
		game.setInitialLaunchVectorMin(26f);
		AlertDialog reset = clickForDialog(settings, RESET);
		assertEquals("Current (26/63)\nDefault (100/2000)", shadowOf(reset).getMessage().toString());
		reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(100f, game.getInitialLaunchVectorMin(), 0f);
		assertEquals(2000f, game.getInitialLaunchVectorMax(), 0f);

		AudioManager audio = (AudioManager)settings.getSystemService(Activity.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		AlertDialog volume = clickForDialog(settings, VOLUME);
		SeekBar bar = (SeekBar)volume.findViewById(R.id.volume_control);
		// The bar holds the volume as a percent of the maximum using integer division; with a
		// maximum of 15, a volume of 9 gives 60.
		assertEquals(9 * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getProgress());
		bar.setProgress(100);
		volume.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void flingScalingAndZoomLimits()
	{
		startGame();
		GameSettingsSingleton game = GameSettingsSingleton.Instance();
		// With the default range of 100 to 2000, a value below it clamps to 80, a value above it
		// clamps to 280, and the midpoint 1050 gives 180.
		assertEquals(80f, game.getAdjustedFlingVector(50f), 0f);
		assertEquals(180f, game.getAdjustedFlingVector(1050f), 0.01f);
		assertEquals(280f, game.getAdjustedFlingVector(3000f), 0f);

		// From 1, three zoomIn calls succeed and a fourth fails at the 1.4 cap.
		assertTrue(game.changeZoom(1f));
		for (int i = 1; i < 4; i++)
			assertTrue(game.zoomIn());
		assertFalse(game.zoomIn());
		assertEquals(1.4f, game.getZoomLevel(), 0f);
		// Too low a level is refused, yet it leaves the zoom at the 0.5 floor, from which zoomIn
		// works.
		assertFalse(game.changeZoom(0.1f));
		assertEquals(0.5f, game.getZoomLevel(), 0f);
		assertTrue(game.zoomIn());
		game.changeZoom(1f);
	}

	private static MainMenu startGame()
	{
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
		return menu;
	}

	private static ExtraPreferences openSettings(MainMenu menu)
	{
		menu.findViewById(R.id.btn_settings).performClick();
		return Robolectric.buildActivity(ExtraPreferences.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private static void click(ExtraPreferences settings, int... positions)
	{
		// Taps each row as a user would, with the position as item id: checkboxes flip, and other
		// rows open their screen or dialog.
		ListView list = settings.getListView();
		for (int position : positions)
			list.performItemClick(null, position, position);
	}

	private static AlertDialog clickForDialog(ExtraPreferences settings, int position)
	{
		click(settings, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Play now, start, the scorecard's next-level button: the hole screen the scorecard opens. */
	private static Activity openHole(MainMenu menu) throws Exception
	{
		QuickStart_Main summary = LocalGame.playNow(menu);
		summary.findViewById(R.id.sc_start).performClick();
		Scorecard card = Robolectric.buildActivity(Scorecard.class, shadowOf(summary).getNextStartedActivity()).setup().get();
		card.findViewById(R.id.button_next_level).performClick();
		Intent hole = shadowOf(card).getNextStartedActivity();
		// The class comes from the started intent, so the test gets whichever hole activity the
		// settings chose.
		return Robolectric.buildActivity(Class.forName(hole.getComponent().getClassName()).asSubclass(Activity.class), hole).setup().get();
	}

	private static int paintedPixels(View view)
	{
		// createBitmap throws on a zero width or height, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int painted = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) != 0)
					painted++;
		return painted;
	}

	private static boolean soundThreadPlays() throws Exception
	{
		Field plays = SoundThread.class.getDeclaredField("mPlaySounds");
		plays.setAccessible(true);
		return plays.getBoolean(SoundThread.Instance());
	}

	/** A straight swipe of px pixels over 100 ms. */
	private static void swipe(Activity activity, float px)
	{
		long t = SystemClock.uptimeMillis();
		// Touches down at (20, 100), makes four moves 20 ms apart that each add a fifth of px,
		// then lifts at 100 ms at 20 + px, giving a steady px per 100 ms along x.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
		for (int step = 1; step < 5; step++)
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 20 + px * step / 5, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20 + px, 100, 0));
	}
}
