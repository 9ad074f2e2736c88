/*
 * Tests the free version's quick-start screens: the summary, the player picker and the course
 * picker. Each picker is opened from a summary button by open. Its answer is handed back by
 * answer, which does what the framework would do between startActivityForResult and
 * onActivityResult. The choices persist in QuickStartStorageSingleton through its stored
 * preferences. Dropping the singleton shows they survive a restart and that Start then opens a
 * plain local Scorecard.
 */
package game.golf;

import static game.golf.LocalGame.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.QuickStartOne_PlayerPicker;
import game.golf.control.activity.pro.QuickStartTwo_CoursePicker;
import game.golf.control.activity.pro.QuickStart_Main;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scorecard;
import game.golf.control.activity.pro.paypal.PaymentChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalGameSetupTest
{
	@Test
	public void playNowShowsEditsAndKeepsThePlayersAndCourse() throws Exception
	{
		MainMenu menu = LocalGame.launch();
		// Dropping the singleton makes the summary show the defaults instead of choices left by
		// earlier tests.
		LocalGame.restartStorage();
		QuickStart_Main main = LocalGame.playNow(menu);
		assertEquals("Player 1", text(main, R.id.qsm_player_1));
		assertEquals(View.GONE, main.findViewById(R.id.qsm_player_2).getVisibility());
		assertEquals("Original Course", text(main, R.id.qsm_course_name));
		assertEquals("Front nine", text(main, R.id.qsm_course_length));

		// the free version keeps one player; a ball colour picked and Back keep the colour
		QuickStartOne_PlayerPicker players = open(main, R.id.qsm_edit_players_button, QuickStartOne_PlayerPicker.class);
		for (int radio : new int[] { R.id.radio_two_players, R.id.radio_three_players, R.id.radio_four_players })
			assertFalse(players.findViewById(radio).isEnabled());
		assertTrue(((RadioButton)players.findViewById(R.id.radio_one_player)).isChecked());
		assertEquals(View.GONE, players.findViewById(R.id.player2row).getVisibility());
		assertEquals(View.VISIBLE, players.findViewById(R.id.button_player_selected_purchase_game).getVisibility());
		players.findViewById(R.id.ball1_color).performClick();
		// The swatch strip has nine equal cells, so index 8 is the last.
		touchSwatch(ShadowDialog.getLatestDialog(), 8); // black, the last swatch
		// The colour is kept even though the picker is left with Back rather than its start
		// button.
		players.onBackPressed();
		answer(main, players);
		assertEquals(Color.BLACK, ((TextView)main.findViewById(R.id.qsm_player_1)).getCurrentTextColor());

		players = open(main, R.id.qsm_edit_players_button, QuickStartOne_PlayerPicker.class);
		assertEquals("Player 1", ((EditText)players.findViewById(R.id.player1info)).getHint().toString());
		((EditText)players.findViewById(R.id.player1info)).setText("Ada");
		players.findViewById(R.id.button_player_selected_start_game).performClick();
		answer(main, players);
		assertEquals("Ada", text(main, R.id.qsm_player_1));

		// the free version: its two sample courses, front nine only
		QuickStartTwo_CoursePicker course = open(main, R.id.qsm_edit_course_button, QuickStartTwo_CoursePicker.class);
		ListView list = (ListView)course.findViewById(R.id.cp_list);
		// The free version lists two courses and disables the all-holes and back-nine lengths.
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(course.findViewById(R.id.radio_all_holes).isEnabled());
		assertFalse(course.findViewById(R.id.radio_back_nine).isEnabled());
		// The second item is the course the summary then names "Harder Test Course".
		shadowOf(list).performItemClick(1);
		assertTrue(((RadioButton)course.findViewById(R.id.radio_front_nine)).isChecked());
		course.findViewById(R.id.button_player_selected_start_game).performClick();
		answer(main, course);
		assertEquals("Harder Test Course", text(main, R.id.qsm_course_name));

		// a restart of the app finds the choices again, and Start opens a local scorecard
		LocalGame.restartStorage();
		QuickStart_Main again = Robolectric.buildActivity(QuickStart_Main.class).setup().get();
		assertEquals("Ada", text(again, R.id.qsm_player_1));
		assertEquals(Color.BLACK, ((TextView)again.findViewById(R.id.qsm_player_1)).getCurrentTextColor());
		assertEquals("Harder Test Course", text(again, R.id.qsm_course_name));
		assertEquals("Front nine", text(again, R.id.qsm_course_length));
		again.findViewById(R.id.sc_start).performClick();
		Intent start = shadowOf(again).getNextStartedActivity();
		assertEquals(Scorecard.class.getName(), start.getComponent().getClassName());
		// No extras means a local game. The scorecard test shows that an intent carrying a player
		// count but no course ends at once.
		assertNull(start.getExtras());
		assertTrue(again.isFinishing());
	}

	@Test
	public void theBuyButtonsOfThePickersOpenThePaymentScreen() throws Exception
	{
		MainMenu menu = LocalGame.launch();
		QuickStart_Main main = LocalGame.playNow(menu);
		QuickStartTwo_CoursePicker course = open(main, R.id.qsm_edit_course_button, QuickStartTwo_CoursePicker.class);
		// The buy button closes the picker. Once its answer arrives, the summary starts
		// PaymentChooser and finishes too.
		course.findViewById(R.id.button_course_selected_purchase_game).performClick();
		answer(main, course);
		assertEquals(PaymentChooser.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	/**
	 * Uses peek, not get, so the request stays queued for answer to take once the picker has
	 * replied.
	 */
	private static <T extends Activity> T open(QuickStart_Main main, int button, Class<T> picker)
	{
		main.findViewById(button).performClick();
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(picker, request).setup().get();
	}

	/**
	 * The picker must already have finished, so its result code and intent are set before they are
	 * delivered. Taking the request off the queue here keeps the next open from reading the
	 * previous one.
	 */
	private static void answer(QuickStart_Main main, Activity picker)
	{
		assertTrue(picker.isFinishing());
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Idles first so the dialog is laid out and its swatches have their widths. The swatches are
	 * the first child of the content view, and a single ACTION_UP picks a colour. For index 8 on a
	 * 900 px strip, x = 8.5 × 900 / 9 = 850. Picking a colour must close the dialog.
	 */
	private static void touchSwatch(Dialog dialog, int index)
	{
		ShadowLooper.idleMainLooper();
		View swatches = ((ViewGroup)dialog.findViewById(android.R.id.content)).getChildAt(0);
		// all nine swatches show whole inside the dialog on the default screen
		assertTrue(swatches.getRight() <= ((View)swatches.getParent()).getWidth());
		float x = (index + 0.5f) * swatches.getWidth() / 9;
		long now = SystemClock.uptimeMillis();
		swatches.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}
}
