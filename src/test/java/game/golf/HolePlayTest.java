/*
 * Plays hole 1 of course 0 to the cup on both hole screens and checks what each hands back, then
 * leaves a hole mid-roll and resumes it from the saved position. Every step goes through
 * HoleScreens. launch sets the course and starts the model and sound singletons. hole builds the
 * scorecard's extras. start builds the screen, and for MiniGolf_ALT it also creates the surface.
 * fling swipes, and play and playShot give the physics real time. The ball is read from the shared
 * ModelController, and the update-mode setting is process-wide, so it is reset after every test.
 */
package game.golf;

import static game.golf.HoleScreens.ball;
import static game.golf.HoleScreens.fling;
import static game.golf.HoleScreens.hole;
import static game.golf.HoleScreens.launch;
import static game.golf.HoleScreens.play;
import static game.golf.HoleScreens.start;
import static game.golf.HoleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.MiniGolf;
import game.golf.control.activity.pro.MiniGolf_ALT;
import game.golf.control.activity.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 3 on the hole screens: a hole of the course file played to the cup, left and resumed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class, qualifiers = "w800dp-h480dp-land")
public class HolePlayTest
{
	/**
	 * viewScreenPlaysAHoleToTheCup turns the faster mode off. Setting it back to true keeps the
	 * next test's assertion at its start, and its choice of screen, independent of test order.
	 */
	@After
	public void restoreSettings()
	{
		GameSettingsSingleton.Instance().setFasterUpdateMode(true);
	}

	@Test
	public void shotThreadScreenPlaysAHoleToTheCup() throws Exception
	{
		MainMenu menu = launch(0);
		assertTrue(GameSettingsSingleton.Instance().useFasterUpdateMode());
		// With multiPlayer true the screen announces the turn of "Ann", the name hole() puts in
		// the extras.
		MiniGolf_ALT a = start(MiniGolf_ALT.class, hole(menu, MiniGolf_ALT.class, 1, true)).get();
		assertEquals("1", text(a, R.id.hole_number_text));
		assertEquals("3", text(a, R.id.hole_par_text));
		assertEquals("0", text(a, R.id.hole_stroke_number));
		// the whose-turn popup is still up when the ball drops: the ShotThread ends the screen
		assertEquals("ANN'S SHOT", text(a, R.id.popup_text));

		// The first swipe, at 700, is too weak to reach the cup, so the ball stops near x 351. The
		// second, at 1500, holes it at about 598.
		fling(a, 600, 240, 700);
		assertEquals("1", text(a, R.id.hole_stroke_number));
		HoleScreens.playShot(a);
		// The 10 px tolerance absorbs the spread of physics steps timed by the real clock.
		assertEquals("rolled and stopped short", 351f, ball().x, 10f);
		fling(a, 600, 240, 1500);
		assertEquals("2", text(a, R.id.hole_stroke_number));
		// play returns as soon as the screen finishes, so 6000 ms is only an upper bound.
		play(a, 6000);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(2, result.getIntExtra("stroke_count", -1));
		// Without this extra the scorecard records the strokes; with it the scorecard ends the
		// whole game.
		assertFalse(result.hasExtra("endthisgamenow"));
		assertEquals(598f, ball().x, 0.01f);
		assertFalse(HoleScreens.shotThreadRunning());
		assertTrue(HoleScreens.played(R.raw.in_hole));
		// Runs the messages still queued for the UI thread, among them the one that hides the
		// popup.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, a.findViewById(R.id.popup_view).getVisibility());
	}

	@Test
	public void viewScreenPlaysAHoleToTheCup() throws Exception
	{
		MainMenu menu = launch(0);
		// With this setting off the hole runs on MiniGolf rather than MiniGolf_ALT; @After sets it
		// back.
		GameSettingsSingleton.Instance().setFasterUpdateMode(false);
		MiniGolf a = start(MiniGolf.class, hole(menu, MiniGolf.class, 1, false)).get();
		// MiniGolf first shows a dialog; its negative button dismisses it so touches reach the
		// hole.
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.beta_dialog_title), shadowOf(hint).getTitle().toString());
		hint.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("1", text(a, R.id.hole_number_text));
		assertEquals("3", text(a, R.id.hole_par_text));

		// The same two swipes as on the ShotThread screen, so both screens must give two strokes
		// and a similar stop point.
		fling(a, 600, 240, 700);
		HoleScreens.playShot(a);
		assertEquals(351f, ball().x, 10f);
		fling(a, 600, 240, 1500);
		assertEquals("2", text(a, R.id.hole_stroke_number));
		play(a, 6000);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("stroke_count", -1));
		assertTrue(HoleScreens.played(R.raw.in_hole));
	}

	@Test
	public void leavingMidHoleAndComingBackResumesIt()
	{
		MainMenu menu = launch(0);
		ActivityController<MiniGolf_ALT> c = start(MiniGolf_ALT.class, hole(menu, MiniGolf_ALT.class, 1, false));
		fling(c.get(), 600, 240, 1000);
		// After 600 ms a 1000 swipe leaves the ball still moving, so the pause catches it
		// mid-roll.
		play(c.get(), 600);
		// Pausing mid-hole hands back a result code, the strokes so far and the ball's position,
		// which is all a resume needs.
		c.pause();
		assertEquals(10005, shadowOf(c.get()).getResultCode());
		Intent left = shadowOf(c.get()).getResultIntent();
		assertEquals(1, left.getIntExtra("stroke_count", -1));
		float x = left.getFloatExtra("xposition", -1), y = left.getFloatExtra("yposition", -1);
		// The bounds mean the ball has moved but has not reached the cup near x 598.
		assertTrue("left mid-roll at " + x, x > 170 && x < 590);
		c.stop().destroy();

		// These are the extras of a resumed hole: the continue flag, the saved position and one
		// stroke already taken.
		Intent back = hole(menu, MiniGolf_ALT.class, 1, false);
		back.putExtra("continue_hole_where_you_left_off", true);
		back.putExtra("previous_x_position_before_back", x);
		back.putExtra("previous_y_position_before_back", y);
		back.putExtra("shots_from_last_update", 1);
		c = start(MiniGolf_ALT.class, back);
		assertEquals("1", text(c.get(), R.id.hole_stroke_number));
		assertEquals(x, ball().x, 0.01f);
		assertEquals(y, ball().y, 0.01f);
		// Destroying the screen must also end its ShotThread, or it would keep running into the
		// next test.
		c.pause().stop().destroy();
		assertFalse(HoleScreens.shotThreadRunning());
	}
}
