/*
 * Starts MainMenu with no license granted and checks what the refusal leaves: the unlicensed
 * dialog showing, the free version in GameSettingsSingleton, and two course names. Each button is
 * then clicked and judged by the intent it starts.
 */
package game.golf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.ExtraPreferences;
import game.golf.control.activity.pro.HelpMenu;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.ProgressActivity;
import game.golf.control.activity.pro.QuickStart_Main;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scoreboard;
import game.golf.control.activity.pro.tournament.TournamentMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	@Test
	public void startRecordsTheRefusalAndEachButtonOpensItsScreen()
	{
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Runs startup work posted to the main looper, so the refusal dialog is up before it is
		// looked for.
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());
		// The refusal is recorded as the free version.
		assertFalse(GameSettingsSingleton.Instance().isPaidVersion());
		assertArrayEquals(new String[] { "Original Course", "Harder Test Course" },
				GameSettingsSingleton.Instance().getCourseArray());

		assertEquals(QuickStart_Main.class.getName(), click(menu, R.id.btn_play_now).getComponent().getClassName());
		// The tournament button goes through ProgressActivity, naming SIGN_UP as the screen to
		// follow.
		Intent tourney = click(menu, R.id.btn_tourney);
		assertEquals(ProgressActivity.class.getName(), tourney.getComponent().getClassName());
		assertEquals(ProgressActivity.SIGN_UP, tourney.getIntExtra(ProgressActivity.NEXT_ACTIVITY, -1));
		assertEquals(Scoreboard.class.getName(), click(menu, R.id.btn_scoreboard).getComponent().getClassName());
		assertEquals(ExtraPreferences.class.getName(), click(menu, R.id.btn_settings).getComponent().getClassName());
		assertEquals(HelpMenu.class.getName(), click(menu, R.id.btn_help).getComponent().getClassName());
		// News is an ACTION_VIEW on the news web page, not a game activity.
		Intent news = click(menu, R.id.btn_news);
		assertEquals(Intent.ACTION_VIEW, news.getAction());
		assertEquals(TournamentMenu.NEWS_WEB_PAGE, news.getDataString());
	}

	private static Intent click(MainMenu menu, int button)
	{
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
		// what its own click started, or null if the click started nothing.
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}
}
