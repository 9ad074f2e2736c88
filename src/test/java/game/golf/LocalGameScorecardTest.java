/*
 * Drives Scorecard without real hole screens. LocalGame.playHole presses the scorecard button,
 * takes the hole intent it started and feeds back a made-up result. The tests check the extras
 * each hole gets and the rows the card fills. They also cover a paused and continued hole, saving
 * to GolfDBManager and the Scoreboard intent, and the ways a game ends. Pars and handicaps come
 * from the loaded course in ModelController, so the expected texts follow whatever course data is
 * installed.
 */
package game.golf;

import static game.golf.LocalGame.cells;
import static game.golf.LocalGame.playHole;
import static game.golf.LocalGame.strokes;
import static game.golf.LocalGame.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.control.QuickStartStorageSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.MiniGolf;
import game.golf.control.activity.pro.MiniGolf_ALT;
import game.golf.control.activity.pro.QuickStart_Main;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scoreboard;
import game.golf.control.activity.pro.Scorecard;
import game.golf.control.score_database.GolfDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalGameScorecardTest
{
	@Test
	public void frontNineFromTheLauncherWithAPausedAndAnEndedHole() throws Exception
	{
		MainMenu menu = LocalGame.launch();
		// Dropping the singleton lets the summary start from the defaults: one player, front nine.
		LocalGame.restartStorage();
		QuickStart_Main main = LocalGame.playNow(menu);
		main.findViewById(R.id.sc_start).performClick();
		Scorecard card = Robolectric.buildActivity(Scorecard.class, shadowOf(main).getNextStartedActivity()).setup().get();

		int[] par = ModelController.Instance().mLevelCtrl.getParArray();
		int[] handicap = ModelController.Instance().mLevelCtrl.getHandicapArray();
		StringBuilder pars = new StringBuilder(), handicaps = new StringBuilder();
		int parFront = 0;
		// The par row has nine pars, each followed by a space, and ends with the front-nine total.
		// The handicap row has no total, so it has no trailing space.
		for (int i = 0; i < 9; i++)
		{
			pars.append(par[i]).append(' ');
			handicaps.append(i == 0 ? "" : " ").append(handicap[i]);
			parFront += par[i];
		}
		assertEquals(pars.toString() + parFront, cells(card, R.id.par_table_row));
		assertEquals(handicaps.toString(), cells(card, R.id.handicap_table_row));
		assertEquals("Player 1", text(card, R.id.player1_name));

		// strokes against par: -1, +1, 0 (after a pause), +8 (end hole counts 10), then par
		int[] played = { par[0] - 1, par[1] + 1, par[2], 10, par[4], par[5], par[6], par[7], par[8] };
		// On the default settings a hole opens MiniGolf_ALT, with a yellow ball for the single
		// player.
		Intent hole = playHole(card, Activity.RESULT_OK, strokes(played[0]));
		assertEquals(MiniGolf_ALT.class.getName(), hole.getComponent().getClassName());
		assertEquals(1, hole.getIntExtra(MiniGolf_ALT.CURRENT_LEVEL_VARIABLE, 0));
		assertEquals(par[0], hole.getIntExtra(MiniGolf_ALT.CURRENT_LEVEL_PAR_VARIABLE, 0));
		assertEquals(Color.YELLOW, hole.getIntExtra(MiniGolf_ALT.CURRENT_PLAYER_BALL_COLOR_VARIABLE, 0));
		assertFalse(hole.getBooleanExtra(MiniGolf_ALT.CURRENT_IS_MULTI_PLAYER_VARIABLE, true));
		// The second hole's intent carries the score so far against par: here -1, from the first
		// hole played one under.
		hole = playHole(card, Activity.RESULT_OK, strokes(played[1]));
		assertEquals(-1, hole.getIntExtra(MiniGolf_ALT.CURRENT_PLAYER_SCORE, 99));

		// A paused hole answers with RESULT_CONTINUE, its strokes and the ball position, which the
		// card keeps for the resume.
		Intent left = strokes(2);
		left.putExtra("xposition", 150f);
		left.putExtra("yposition", 220f);
		playHole(card, Scorecard.RESULT_CONTINUE, left);
		assertEquals(View.VISIBLE, card.findViewById(R.id.frame_paused).getVisibility());
		assertEquals("Continue hole", text(card, R.id.button_next_level));
		// A pause adds no score cell, so the row still holds only the two finished holes.
		assertEquals(2, cells(card, R.id.player1_table_row).split(" ").length);
		// Pressing "Continue hole" reopens hole 3 with the continue flag, the saved x 150 and y
		// 220, and the 2 shots taken.
		hole = playHole(card, Activity.RESULT_OK, strokes(played[2]));
		assertEquals(3, hole.getIntExtra(MiniGolf_ALT.CURRENT_LEVEL_VARIABLE, 0));
		assertTrue(hole.getBooleanExtra(MiniGolf_ALT.CONTINUE_HOLE, false));
		assertEquals(150f, hole.getFloatExtra(MiniGolf_ALT.LAST_X_POSITION, 0), 0);
		assertEquals(220f, hole.getFloatExtra(MiniGolf_ALT.LAST_Y_POSITION, 0), 0);
		assertEquals(2, hole.getIntExtra(MiniGolf_ALT.SHOTS_TAKEN, 0));
		assertEquals(View.GONE, card.findViewById(R.id.frame_paused).getVisibility());

		// Holes played straight through get the continue flag false.
		for (int h = 4; h <= 9; h++)
		{
			hole = playHole(card, Activity.RESULT_OK, strokes(played[h - 1]));
			assertFalse(hole.getBooleanExtra(MiniGolf_ALT.CONTINUE_HOLE, true));
		}
		// The first number gets no leading space because total is still 0 before it, which holds
		// as long as every stroke count is above zero.
		int total = 0;
		StringBuilder shown = new StringBuilder();
		for (int s : played)
		{
			shown.append(total == 0 ? "" : " ").append(s);
			total += s;
		}
		assertEquals(shown.toString(), cells(card, R.id.player1_table_row));
		// The par row is a running total against par: -1, then E after +1, E again at par, then
		// the +8 of the 10-stroke hole carried through holes 5 to 9. With par[3] = 3 that reads
		// +7.
		String over = "+" + (10 - par[3]);
		assertEquals("-1 E E " + over + " " + over + " " + over + " " + over + " " + over + " " + over,
				cells(card, R.id.player1_par_row));
		assertEquals(String.valueOf(total), text(card, R.id.player1_total_score));
		assertEquals("Save score", text(card, R.id.button_next_level));

		// Saving one front-nine score opens Scoreboard on tab 1, with player 1's row highlighted
		// at place 1.
		card.findViewById(R.id.button_next_level).performClick();
		Intent board = shadowOf(card).getNextStartedActivity();
		assertEquals(Scoreboard.class.getName(), board.getComponent().getClassName());
		assertEquals(1, board.getIntExtra("whichTab", -1));
		assertEquals(1, board.getIntExtra("fnhighlightrowp1", -1));
		assertFalse(board.hasExtra("allhighlightrowp1"));
		assertTrue(card.isFinishing());
		GolfDBManager db = new GolfDBManager(card);
		// The stored score is the stroke total. Its total field is strokes minus the front-nine
		// par, for example 30 strokes on par 27 gives 3.
		assertEquals(Integer.valueOf(total), db.fetchAllScoresByRow(0, 1).get(0).getScore());
		assertEquals(Integer.valueOf(total - parFront), db.fetchAllScoresByRow(0, 1).get(0).getTotal());
		db.closeScoreboard();
	}

	@Test
	public void threePlayersOnAll18HolesBehindTheLock() throws Exception
	{
		MainMenu menu = LocalGame.launch();
		// Turned off, so every hole below opens MiniGolf, as the check on each hole's component
		// confirms.
		GameSettingsSingleton.Instance().setFasterUpdateMode(false);
		// an earlier licensed run left three players and all 18 holes stored
		QuickStartStorageSingleton stored = QuickStartStorageSingleton.Instance();
		stored.mNumberOfPlayersLessOne = 2;
		stored.mUserNames = new String[] { "Ann", "Bob", "Cy", "" };
		stored.mCourseLength = QuickStartStorageSingleton.ALL_18;
		stored.mCourseId = 0;
		// The choices are saved, the singleton is dropped and they are loaded back, as a new
		// process would find them.
		stored.savePreferences(menu);
		LocalGame.restartStorage();
		QuickStartStorageSingleton.Instance().loadPreferences(menu);

		Scorecard card = Robolectric.buildActivity(Scorecard.class).setup().get();
		assertEquals("Cy", text(card, R.id.player3_name));
		// The empty fourth name leaves the fourth player's slot invisible.
		assertEquals(View.INVISIBLE, card.findViewById(R.id.player4_name).getVisibility());
		int[] par = ModelController.Instance().mLevelCtrl.getParArray();
		String[] who = { "Ann", "Bob", "Cy" };
		int[] totals = new int[3];
		for (int h = 1; h <= 18; h++)
			for (int p = 0; p < 3; p++)
			{
				// Strokes cycle from 1 to 4. For h = 1 and p = 0 that is 1 + 1 = 2; for Cy on hole
				// 1 it is 1 + 3 + 1 = 5. That one extra stroke makes Cy's 46 differ from Ann's 45.
				int strokes = 1 + (h + p) % 4 + (h == 1 && p == 2 ? 1 : 0);
				totals[p] += strokes;
				Intent hole = playHole(card, Activity.RESULT_OK, strokes(strokes));
				assertEquals(MiniGolf.class.getName(), hole.getComponent().getClassName());
				assertEquals(h, hole.getIntExtra(MiniGolf_ALT.CURRENT_LEVEL_VARIABLE, 0));
				assertEquals(who[p], hole.getStringExtra(MiniGolf_ALT.CURRENT_PLAYER_NAME_VARIABLE));
				// From hole 10 the card shows the back nine. Taking three characters assumes both
				// pars have one digit.
				if (h == 10 && p == 0) // the back nine card
					assertEquals(par[9] + " " + par[10], cells(card, R.id.par_table_row).substring(0, 3));
			}
		// This test has no @After, so it restores the setting itself.
		GameSettingsSingleton.Instance().setFasterUpdateMode(true);
		// Cy's row holds nine cells because the card now shows only the back nine.
		assertEquals(9, cells(card, R.id.player3_table_row).split(" ").length);
		for (int p = 0; p < 3; p++)
			assertEquals(String.valueOf(totals[p]), text(card, new int[] { R.id.player1_total_score,
					R.id.player2_total_score, R.id.player3_total_score }[p]));
		assertEquals("Save scores", text(card, R.id.button_next_level));

		card.findViewById(R.id.button_next_level).performClick();
		Intent board = shadowOf(card).getNextStartedActivity();
		// A game with more than one player opens Scoreboard on tab 0, not tab 1 as the single
		// front-nine game did.
		assertEquals(0, board.getIntExtra("whichTab", -1));
		// places as each score was stored: Ann 45 first, then Bob 47 second, then Cy 46 second
		assertArrayEquals(new int[] { 45, 47, 46 }, totals);
		assertEquals(1, board.getIntExtra("allhighlightrowp1", -1));
		assertEquals(2, board.getIntExtra("allhighlightrowp2", -1));
		assertEquals(2, board.getIntExtra("allhighlightrowp3", -1));
		GolfDBManager db = new GolfDBManager(card);
		// Each of the three length arguments 0, 1 and 2 returns one row per player.
		for (int length = 0; length <= 2; length++)
			assertEquals(3, db.fetchAllScoresByRow(0, length).size());
		// Bob, with the highest total of 47, is third in the rows for (0, 0).
		assertEquals("Bob", db.fetchAllScoresByRow(0, 0).get(2).getName());
		db.closeScoreboard();
	}

	@Test
	public void exitingAHoleOrBackEndsTheGame() throws Exception
	{
		MainMenu menu = LocalGame.launch();
		// a game whose course cannot be loaded (a tournament game with no address) ends at once
		Intent noCourse = new Intent(menu, Scorecard.class);
		// An intent with a player count but no course takes the tournament route, which cannot
		// load a course here.
		noCourse.putExtra("numplayers", 1);
		assertTrue(Robolectric.buildActivity(Scorecard.class, noCourse).setup().get().isFinishing());

		// Sets one player and the front nine directly on the singleton, without going through the
		// pickers.
		QuickStartStorageSingleton.Instance().mNumberOfPlayersLessOne = 0;
		QuickStartStorageSingleton.Instance().mCourseLength = QuickStartStorageSingleton.FRONT_NINE;
		Scorecard card = Robolectric.buildActivity(Scorecard.class).setup().get();
		// A hole answered with endthisgamenow finishes the scorecard instead of recording its 0
		// strokes.
		Intent exit = strokes(0);
		exit.putExtra("endthisgamenow", true);
		playHole(card, Activity.RESULT_OK, exit);
		assertTrue(card.isFinishing());

		card = Robolectric.buildActivity(Scorecard.class).setup().get();
		// Back only asks; the card stays open until the positive button is pressed.
		card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(card.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The finish runs on the UI thread after the click, so the looper must be idled before the
		// check.
		ShadowLooper.idleMainLooper();
		assertTrue(card.isFinishing());
	}
}
