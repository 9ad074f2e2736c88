/*
 * Tests the hole-screen controls. It covers the options menu, the back key and the end dialogs
 * with their results, edit mode's zoom and drag, the one-time magnet hints, the compass and a long
 * press. Each test opens the menu, starts a hole screen through the HoleScreens helpers and
 * destroys it before starting the next. restoreSettings puts the shared settings back after every
 * test, so the next test starts from the same values.
 */
package game.golf;

import static game.golf.HoleScreens.hole;
import static game.golf.HoleScreens.launch;
import static game.golf.HoleScreens.play;
import static game.golf.HoleScreens.start;
import static game.golf.HoleScreens.text;
import static game.golf.HoleScreens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.control.activity.pro.HelpMenu;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.MiniGolf;
import game.golf.control.activity.pro.MiniGolf_ALT;
import game.golf.control.activity.pro.R;
import game.golf.view.HoleView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the controls in a hole. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
public class HoleControlsTest
{
	@After
	public void restoreSettings()
	{
		// Any setting a test changes must be reset here, because GameSettingsSingleton is shared
		// by every test in the run.
		GameSettingsSingleton.Instance().setAllowEdit(false);
		GameSettingsSingleton.Instance().setShowCompass(false);
		GameSettingsSingleton.Instance().setFasterUpdateMode(true);
		GameSettingsSingleton.Instance().setZoomLevel(1f);
		GameSettingsSingleton.Instance().setCurrentCourseId(0);
	}

	private static AlertDialog dialog(String title)
	{
		// Idles the main looper so a dialog shown from posted work exists, then checks that the
		// newest dialog is showing and has the expected title.
		ShadowLooper.idleMainLooper();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(title, shadowOf(d).getTitle().toString());
		return d;
	}

	@Test
	public void menuEndsTheHoleOrTheGameAndShowsHelpAndWhoseTurn()
	{
		MainMenu menu = launch(0);
		ActivityController<MiniGolf_ALT> c = start(MiniGolf_ALT.class, hole(menu, MiniGolf_ALT.class, 1, true));
		MiniGolf_ALT a = c.get();
		// The popup shown on entry hides after one second of looper time.
		assertEquals(View.VISIBLE, a.findViewById(R.id.popup_view).getVisibility());
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, a.findViewById(R.id.popup_view).getVisibility());
		// Menu item 5 shows whose turn it is in the popup.
		shadowOf(a).clickMenuItem(5);
		assertEquals("ANN'S SHOT", text(a, R.id.popup_text));
		assertEquals(View.VISIBLE, a.findViewById(R.id.popup_view).getVisibility());

		// Item 2 opens help. The back key then asks to end the hole, and the negative answer keeps
		// the screen open.
		shadowOf(a).clickMenuItem(2);
		assertEquals(HelpMenu.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog(a.getString(R.string.mg_end_title)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(a.isFinishing());

		// Item 4 ends the hole. Confirming finishes the screen with RESULT_OK and a stroke_count
		// of 10.
		shadowOf(a).clickMenuItem(4);
		dialog(a.getString(R.string.mg_end_title)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("counts the maximum", 10, shadowOf(a).getResultIntent().getIntExtra("stroke_count", -1));
		c.pause().stop().destroy();

		// On a fresh hole, item 3 ends the game with stroke_count 0 and endthisgamenow true. Once
		// the screen is destroyed, no ShotThread may still be running.
		c = start(MiniGolf_ALT.class, hole(menu, MiniGolf_ALT.class, 1, false));
		a = c.get();
		shadowOf(a).clickMenuItem(3);
		dialog(a.getString(R.string.mg_endg_title)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("stroke_count", -1));
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("endthisgamenow", false));
		c.pause().stop().destroy();
		assertFalse(HoleScreens.shotThreadRunning());
	}

	@Test
	public void editModeZoomsAndPansOnlyWhenAllowed()
	{
		MainMenu menu = launch(0);
		ActivityController<MiniGolf_ALT> c = start(MiniGolf_ALT.class, hole(menu, MiniGolf_ALT.class, 1, false));
		// When editing is not allowed, the toggle menu stays hidden.
		assertEquals(View.GONE, c.get().findViewById(R.id.toggleMenu).getVisibility());
		c.pause().stop().destroy();

		GameSettingsSingleton.Instance().setAllowEdit(true);
		c = start(MiniGolf_ALT.class, hole(menu, MiniGolf_ALT.class, 1, false));
		MiniGolf_ALT a = c.get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.toggleMenu).getVisibility());
		a.findViewById(R.id.edit_button).performClick();
		assertTrue(GameSettingsSingleton.Instance().isInEditMode());
		assertEquals(View.VISIBLE, a.findViewById(R.id.zoom_controls).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.edit_title_view).getVisibility());

		((ViewGroup)a.findViewById(R.id.zoom_controls)).getChildAt(1).performClick();
		// One click moves the zoom level from 1.0 to 1.1.
		assertEquals(1.1f, GameSettingsSingleton.Instance().getZoomLevel(), 0.001f);
		play(a, 100);
		// A 100 px drag to the left must raise the x offset within 200 frames and add no stroke.
		int offset = ModelController.Instance().mCurrentXOffset;
		touch(a, MotionEvent.ACTION_DOWN, 400, 200);
		touch(a, MotionEvent.ACTION_MOVE, 350, 200);
		touch(a, MotionEvent.ACTION_MOVE, 300, 200);
		touch(a, MotionEvent.ACTION_UP, 300, 200);
		for (int i = 0; i < 200 && ModelController.Instance().mCurrentXOffset == offset; i++)
			play(a, 10);
		assertTrue("dragged left, the view moves right", ModelController.Instance().mCurrentXOffset > offset);
		assertEquals("a drag is no shot", "0", text(a, R.id.hole_stroke_number));

		// Tapping the edit title leaves edit mode and hides the zoom controls again.
		a.findViewById(R.id.edit_title_view).performClick();
		assertFalse(GameSettingsSingleton.Instance().isInEditMode());
		assertEquals(View.GONE, a.findViewById(R.id.zoom_controls).getVisibility());
		c.pause().stop().destroy();
	}

	/**
	 * Native graphics lets the test draw the compass into a bitmap and read its pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewScreenHintsLongPressAndCompass() throws Exception
	{
		MainMenu menu = launch(0);
		GameSettingsSingleton.Instance().setFasterUpdateMode(false);
		// Purple Morning is course 3 of the full list; the free list has two courses, so its file
		// is loaded the way a course from a URL is.
		GameSettingsSingleton.Instance().setCurrentCourseId(3);
		ModelController.Instance().startModelController(menu.getApplicationContext(),
				new File("src/main/res/raw/purplemorning.xml").toURI().toURL());

		// Hole 2 of this course shows three magnet hints in turn, and the last is closed with its
		// negative button. After a dialog reset, starting the hole again shows none.
		ActivityController<MiniGolf> c = start(MiniGolf.class, hole(menu, MiniGolf.class, 2, false));
		MiniGolf a = c.get();
		dialog(a.getString(R.string.neg_mag_title)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog(a.getString(R.string.pos_mag_title)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog(a.getString(R.string.neg_mag_title)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		c.pause().stop().destroy();
		ShadowAlertDialog.reset();
		c = start(MiniGolf.class, hole(menu, MiniGolf.class, 2, false));
		assertNull("shown once", ShadowAlertDialog.getLatestAlertDialog());
		c.pause().stop().destroy();

		GameSettingsSingleton.Instance().setShowCompass(true);
		// Hole 3 first shows the amulet hint. With the compass on, the pixel at the compass centre
		// must be opaque white.
		c = start(MiniGolf.class, hole(menu, MiniGolf.class, 3, false));
		a = c.get();
		dialog(a.getString(R.string.amulet_title)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		View compass = a.findViewById(R.id.compass_view);
		Bitmap b = Bitmap.createBitmap(compass.getWidth(), compass.getHeight(), Bitmap.Config.ARGB_8888);
		compass.draw(new Canvas(b));
		assertEquals(0xFFFFFFFF, b.getPixel(compass.getWidth() / 2, compass.getHeight() / 2));

		HoleView view = (HoleView)a.findViewById(R.id.base_view);
		// Holding the touch for 800 ms starts a long press. 1300 ms after the lift it has ended,
		// and no stroke was counted.
		touch(a, MotionEvent.ACTION_DOWN, 400, 200);
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertTrue("the long press shows the whole course", view.mInLongPress);
		touch(a, MotionEvent.ACTION_UP, 400, 200);
		ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
		assertFalse(view.mInLongPress);
		assertEquals("a long press is no shot", "0", text(a, R.id.hole_stroke_number));
		c.pause().stop().destroy();
	}
}
