/*
 * Seeds GolfDBManager with scores on two courses and two lengths, then opens the Scoreboard with a
 * tab index, a place to highlight and a highlight colour in its intent. Each tab's rows are read
 * back as text and background colour. It then changes course through the spinner and clears one
 * list from the options menu, checking that only the shown course loses scores.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scoreboard;
import game.golf.control.activity.pro.ScoreboardList;
import game.golf.control.score_database.GolfDBManager;
import game.golf.library.base_element.ColorAdjuster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost keeps each tab's intent instead of embedding its activity, so each tab's
 * list is started from that intent.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalScoreboardTest
{
	@Test
	public void tabsShowPlacesWithTheLastGameHighlightedPerCourseAndClear()
	{
		MainMenu menu = LocalGame.launch();
		GolfDBManager db = new GolfDBManager(menu);
		// The 25-stroke row ranks first, so place is 1, and that place picks the row to highlight.
		db.addHighScore(0, 1, "Eve", 0, 30, 3, new int[18]);
		int place = db.addHighScore(0, 1, "Fay", 0, 25, -2, new int[18]);
		db.addHighScore(0, 0, "Gus", 0, 54, 0, new int[18]);
		db.addHighScore(1, 1, "Hal", 0, 20, -4, new int[18]);
		// Closed before the Scoreboard opens the database itself.
		db.closeScoreboard();
		GameSettingsSingleton.Instance().setCurrentCourseId(0);

		// as Scorecard.openScoreboardIntent opens it after a front nine
		Intent last = new Intent(menu, Scoreboard.class);
		last.putExtra("whichTab", 1);
		last.putExtra("fnhighlightrowp1", place);
		last.putExtra("highlightcolorp1", Color.BLUE);
		Scoreboard board = Robolectric.buildActivity(Scoreboard.class, last).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(1, board.getTabHost().getCurrentTab());
		ShadowTabHost tabs = shadowOf(board.getTabHost());
		assertEquals("Front nine", shadowOf(tabs.getSpecByTag("tab_test1")).getIndicatorLabel());
		ListView front = list(tabs, "tab_test1");
		// Each row reads place, name, total against par, then strokes.
		assertEquals("1ST Fay -2 25", row(front, 0));
		assertEquals("2ND Eve +3 30", row(front, 1));
		// The highlighted row is the given colour darkened by 70; the other rows are black.
		assertEquals(ColorAdjuster.darkenColor(Color.BLUE, 70), background(front, 0));
		assertEquals(Color.BLACK, background(front, 1));
		ListView all = list(tabs, "tab_test3");
		// The length-0 score has no highlight, since the intent names a front-nine row only.
		assertEquals("1ST Gus E 54", row(all, 0));
		assertEquals(Color.BLACK, background(all, 0));
		assertEquals(0, list(tabs, "tab_test2").getCount());

		// the spinner's position is the course id; a new course reopens the board on the same tab
		Spinner courses = (Spinner)board.findViewById(R.id.spinner_course);
		assertEquals("Harder Test Course", courses.getAdapter().getItem(1));
		// Drops earlier intents so the next one read is the board that the spinner reopens.
		shadowOf(board).clearNextStartedActivities();
		// Spinner position 1 stores course id 1, finishes this board and starts a fresh one on the
		// same tab.
		courses.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertTrue(board.isFinishing());
		assertEquals(1, GameSettingsSingleton.Instance().getCurrentCourseId());
		Scoreboard other = Robolectric.buildActivity(Scoreboard.class, shadowOf(board).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(1, other.getTabHost().getCurrentTab());
		assertEquals("1ST Hal -4 20", row(list(shadowOf(other.getTabHost()), "tab_test1"), 0));

		// clearing the front nine touches only the course shown
		shadowOf(other).clickMenuItem(0);
		// Menu item 0 opens a dialog whose check1 box picks the front nine to clear.
		AlertDialog clear = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox)clear.findViewById(R.id.check1)).setChecked(true);
		clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(other.isFinishing());
		// A new manager is needed because the earlier one was closed.
		db = new GolfDBManager(menu);
		assertEquals(0, db.fetchAllScoresByRow(1, 1).size());
		assertEquals(2, db.fetchAllScoresByRow(0, 1).size());
		db.closeScoreboard();
	}

	/**
	 * Builds the tab's list activity from its TabSpec intent, runs its posted work, and returns
	 * the ListView held first in local_list_table.
	 */
	private static ListView list(ShadowTabHost tabs, String tag)
	{
		Intent content = shadowOf(tabs.getSpecByTag(tag)).getContentAsIntent();
		ScoreboardList list = Robolectric.buildActivity(ScoreboardList.class, content).setup().get();
		ShadowLooper.idleMainLooper();
		return (ListView)((ViewGroup)list.findViewById(R.id.local_list_table)).getChildAt(0);
	}

	private static String row(ListView list, int position)
	{
		// This is a child index, which matches the adapter position only while the list shows its
		// first row.
		ViewGroup row = (ViewGroup)list.getChildAt(position);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
		{
			View cell = row.getChildAt(i);
			if (cell instanceof TextView)
				out.append(out.length() == 0 ? "" : " ").append(((TextView)cell).getText());
		}
		return out.toString();
	}

	private static int background(ListView list, int position)
	{
		// Any background other than a ColorDrawable makes the cast throw.
		return ((ColorDrawable)list.getChildAt(position).getBackground()).getColor();
	}
}
