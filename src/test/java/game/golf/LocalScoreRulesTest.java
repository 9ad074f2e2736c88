/*
 * Checks the local score rules away from the hole screens: how LevelMemory passes turns and totals
 * scores against par, how the Scorecard colours cells by strokes against par, and how
 * GolfDBManager ranks and caps high scores per course and length. Each test first launches the
 * main menu through LocalGame.launch. The scores the first two tests expect are built from the
 * course's par arrays, so they hold whatever the pars are.
 */
package game.golf;

import static game.golf.LocalGame.playHole;
import static game.golf.LocalGame.strokes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TableRow;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.LevelMemory;
import game.golf.control.ModelController;
import game.golf.control.QuickStartStorageSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scorecard;
import game.golf.control.score_database.GolfDBManager;
import game.golf.view.score_list.Row;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalScoreRulesTest
{
	@Test
	public void levelMemoryRotatesTurnsAndKeepsTotals()
	{
		MainMenu menu = LocalGame.launch();
		GameSettingsSingleton.Instance().setCurrentCourseId(0);
		ModelController.Instance().startModelController(menu);

		// Three players; the back-nine game below passes (2, 10, 18), so the last two arguments
		// are the first and last hole.
		LevelMemory game = new LevelMemory(3, 1, 18);
		int[] par = game.mPar;
		// Hole 1 is played at one under, at par and at two over, and these are read back below as
		// "-1", "E" and "+2".
		int[] played = { par[0] - 1, par[0], par[0] + 2 };
		for (int p = 1; p <= 3; p++)
		{
			assertEquals(p, game.getCurrentPlayer());
			assertEquals(1, game.getCurrentLevel());
			game.levelCompleted(played[p - 1]);
		}
		// After the third player the turn wraps to player 1 and play moves to hole 2.
		assertEquals(1, game.getCurrentPlayer());
		assertEquals(2, game.getCurrentLevel());
		assertEquals("-1", game.getCurrentTotalParScoreString(1, 1));
		assertEquals("E", game.getCurrentTotalParScoreString(2, 1));
		assertEquals("+2", game.getCurrentTotalParScoreString(3, 1));
		// One over on holes 2 to 10 leaves player 1 at -1 + 8 = +7 on the front nine and +1 on
		// hole 10.
		for (int hole = 2; hole <= 10; hole++)
			for (int p = 1; p <= 3; p++)
				game.levelCompleted(par[hole - 1] + 1);
		assertEquals(11, game.getCurrentLevel());
		assertFalse(game.isFrontNine());
		int front = game.getTotalScoreByNine(1, 9, true);
		assertEquals(game.getParTotal(true) - 1 + 8, front);
		assertEquals(par[9] + 1, game.getTotalScoreByNine(1, 10, false));
		// more than two players see only the round's total on the back nine
		assertEquals(String.valueOf(front + par[9] + 1), game.getTotalScoreByNineString(1, 10, false));
		// Summing holes 1 to 18 must match getTotalScore, even with holes 11 to 18 unplayed.
		assertEquals(game.getTotalScore(1), game.getScore(1, 1, 18));

		// a back nine game: two players, totals from hole 10 on
		LevelMemory back = new LevelMemory(2, 10, 18);
		// A blank name falls back to "Player_" and the player number.
		back.setPlayerNames(new String[] { "Dee", "" });
		assertEquals("Player_2", back.getPlayerName(2));
		assertFalse(back.isFrontNine());
		// Nothing is played yet, so the total against par is 0, even when asked at hole 9, before
		// this game starts.
		assertEquals(0, back.getCurrentTotalParScore(1, 9));
		back.levelCompleted(par[9] + 1);
		assertEquals(2, back.getCurrentPlayer());
		assertEquals("+1", back.getCurrentTotalParScoreString(1, 10));
		String s = String.valueOf(par[9] + 1);
		// Two players get two lines, the nine's total and then the round's total in parentheses;
		// after one hole both are par[9] + 1.
		assertEquals(s + "\n(" + s + ")", back.getTotalScoreByNineString(1, 10, false));
	}

	@Test
	public void scoreCellsAreColouredByStrokesAgainstPar()
	{
		LocalGame.launch();
		QuickStartStorageSingleton.Instance().mNumberOfPlayersLessOne = 0;
		QuickStartStorageSingleton.Instance().mCourseLength = QuickStartStorageSingleton.FRONT_NINE;
		QuickStartStorageSingleton.Instance().mCourseId = 0;
		Scorecard card = Robolectric.buildActivity(Scorecard.class).setup().get();
		int[] par = ModelController.Instance().mLevelCtrl.getParArray();
		// Hole 6 takes 8 strokes whatever its par, and it is expected to look like a double bogie,
		// as exactly two over does.
		int[] against = { -2, -1, 0, 1, 2, 8 - par[5] };
		int[] looks = { R.drawable.eagle, R.drawable.birdie, 0, R.drawable.bogie, R.drawable.double_bogie,
				R.drawable.double_bogie };
		for (int hole = 0; hole < against.length; hole++)
			playHole(card, Activity.RESULT_OK, strokes(par[hole] + against[hole]));
		TableRow row = (TableRow)card.findViewById(R.id.player1_table_row);
		for (int hole = 0; hole < against.length; hole++)
		{
			TextView cell = (TextView)row.getChildAt(hole);
			// A par hole has no background; eagle and double-bogie cells get white text, and the
			// rest get black.
			if (looks[hole] == 0)
				assertNull(cell.getBackground());
			else
				assertEquals(looks[hole], shadowOf(cell.getBackground()).getCreatedFromResId());
			boolean strong = against[hole] <= -2 || against[hole] >= 2;
			assertEquals(strong ? Color.WHITE : Color.BLACK, cell.getCurrentTextColor());
		}
	}

	@Test
	public void theDatabaseRanksEachCourseAndLengthApart()
	{
		MainMenu menu = LocalGame.launch();
		GolfDBManager db = new GolfDBManager(menu);
		int[] holes = new int[18];
		// Places go by the fifth argument, lowest first: 30 takes place 1, 25 then moves above it,
		// and 40 lands third.
		assertEquals(1, db.addHighScore(0, 1, "Ann", 0, 30, 3, holes));
		assertEquals(1, db.addHighScore(0, 1, "Bob", 0, 25, -2, holes));
		assertEquals(3, db.addHighScore(0, 1, "Cy", 0, 40, 13, holes));
		assertEquals(1, db.addHighScore(0, 0, "Dee", 0, 60, 6, holes));
		assertEquals(1, db.addHighScore(1, 1, "Eve", 0, 35, 8, holes));
		List<Row> rows = db.fetchAllScoresByRow(0, 1);
		assertEquals(3, rows.size());
		assertEquals("Bob", rows.get(0).getName());
		assertEquals("1ST", rows.get(0).getPlace());
		assertEquals("2ND", rows.get(1).getPlace());
		assertEquals("3RD", rows.get(2).getPlace());
		assertEquals(Integer.valueOf(-2), rows.get(0).getTotal());

		// the list keeps 25 rows; a score below them has no place
		for (int i = 4; i <= 25; i++)
			assertEquals(i, db.addHighScore(0, 1, "P" + i, 0, 40 + i, 0, holes));
		// A full list of 25 refuses a worse score with -1.
		assertEquals(-1, db.addHighScore(0, 1, "Last", 0, 99, 0, holes));
		rows = db.fetchAllScoresByRow(0, 1);
		assertEquals(25, rows.size());
		assertEquals("21ST", rows.get(20).getPlace());
		assertEquals("22ND", rows.get(21).getPlace());
		assertEquals("P25", rows.get(24).getName());
		// A new best takes place 1 and the list stays at 25 rows, dropping the worst.
		assertEquals(1, db.addHighScore(0, 1, "Top", 0, 10, -17, holes));
		assertEquals(25, db.fetchAllScoresByRow(0, 1).size());

		// Only course 0, length 1 is cleared; the other length and the other course keep their
		// row.
		db.clearScores(0, 1);
		assertTrue(db.fetchAllScoresByRow(0, 1).isEmpty());
		assertEquals(1, db.fetchAllScoresByRow(0, 0).size());
		assertEquals(1, db.fetchAllScoresByRow(1, 1).size());
		db.closeScoreboard();
	}
}
