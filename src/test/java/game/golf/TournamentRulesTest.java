/*
 * Checks the tournament code against the in-process TournamentServer: each test gets fresh server
 * data and a reset TournamentStorageSingleton, then drives TourneyListManager, WebInterface or the
 * TourneyUserName screen and checks the results, the singleton's fields and SharedPreferences. The
 * expected counts, names and places follow from the data TournamentServer builds in start(), so
 * changing that data means changing these numbers.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import game.golf.control.TournamentStorageSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.tournament.TournamentMenu;
import game.golf.control.activity.pro.tournament.TourneyUserName;
import game.golf.library.base_element.xml.WebInterface;
import game.golf.model.tournament_managers.TourneyListManager;

import host.server.TournamentServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rules the tournament jobs rest on, against the server stand-in's fresh data. */
@RunWith(RobolectricTestRunner.class)
public class TournamentRulesTest
{
	private static final int FUTURE = TourneyListManager.FUTURE, PAST = TourneyListManager.PAST, MINE = TourneyListManager.MINE;
	private MainMenu mMenu;
	/**
	 * Shared with the code under test, so fresh() clears the fields the tests read, which keeps
	 * one test's sign-up or played flag out of the next.
	 */
	private TournamentStorageSingleton mStore = TournamentStorageSingleton.Instance();

	/**
	 * The server is reset before MainMenu is built so that its setup sees fresh data; idling the
	 * main looper lets work the menu posted finish before the test starts.
	 */
	@Before
	public void fresh() throws Exception
	{
		TournamentServer.start();
		TourneyListManager.Instance().finish();
		mStore.mTournamentUserId = -1;
		mStore.mIsThereAGameToday = false;
		mStore.mIAlreadyPlayedToday = false;
		mMenu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Signs a new user, Zed, up for tournament 1, the running Daily Cup with 8 of 50 places taken.
	 * On fresh data the new id is 9, because the eight seeded players hold ids 1 to 8.
	 */
	private long registerAndSignUp()
	{
		mStore.mTournamentUserId = WebInterface.submitUserInformation(mMenu, "Zed", "", "", false, false);
		assertTrue(WebInterface.signUpForTournament(1));
		return mStore.mTournamentUserId;
	}

	/**
	 * Polls up to 100 times 50 ms apart, about five seconds, then asserts once more, so a
	 * condition that is never met fails the test instead of hanging it.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void listManagerParsesTheListsAndPagesInTheMissingRows() throws Exception
	{
		TourneyListManager lists = TourneyListManager.Instance();
		lists.initializeList(); // one request for all three lists, 200 rows each at most
		// Not ended: the Daily Cup, which started yesterday and lasts four days, plus the five
		// Open tournaments. MINE is empty because the store's user id is still -1.
		assertEquals(6, lists.getNumberOfTournaments(FUTURE));
		assertEquals(260, lists.getNumberOfTournaments(PAST));
		assertEquals(0, lists.getNumberOfTournaments(MINE));
		// Future rows are soonest first: row 0 is the Daily Cup, row 2 is Open 2 with 4 of 4
		// places taken, and row 5 is Open 5, the only one marked version 2.5.
		assertEquals("Daily Cup", lists.getName(FUTURE, 0));
		assertEquals(1, lists.getIdValue(FUTURE, 0));
		assertEquals("8", lists.getNumberOfRegisteredPlayers(FUTURE, 0));
		assertEquals("50", lists.getNumPlayers(FUTURE, 0));
		assertTrue(lists.canIRegister(FUTURE, 0));
		assertFalse("full", lists.canIRegister(FUTURE, 2));
		assertEquals(2.5f, lists.getTourneyVersion(FUTURE, 5), 0f);
		assertFalse(lists.doIHaveTheRightVersion(FUTURE, 5));
		assertTrue(lists.doIHaveTheRightVersion(FUTURE, 4));
		// Past rows are latest first, so row i holds Weekly 260 - i; row 240 below is Weekly 20.
		assertEquals("Weekly 61", lists.getName(PAST, 199));
		// a row not loaded yet reads as empty
		assertEquals("", lists.getName(PAST, 200));
		assertEquals("", lists.getIdStr(PAST, 200));
		assertEquals("", lists.getNumPlayers(PAST, 200));
		assertFalse(lists.canIRegister(PAST, 200));

		// Each fill starts only once the list manager's thread is idle in WAITING, and its end is
		// then awaited through its last row.
		await(() -> lists.getState() == Thread.State.WAITING);
		lists.fillList(PAST, 240, 60, true); // clamped to the 260 rows; only the missing ones asked for
		await(() -> !lists.getName(PAST, 259).equals(""));
		assertEquals("Weekly 20", lists.getName(PAST, 240));
		assertEquals("", lists.getName(PAST, 239));
		await(() -> lists.getState() == Thread.State.WAITING);
		lists.fillList(PAST, 190, 30, true); // rows 200..220 missing: widened to 25 rows
		await(() -> !lists.getName(PAST, 224).equals(""));
		assertEquals("", lists.getName(PAST, 225));

		// The sign-up puts the new user in the Daily Cup, so reloading MINE gives that single row,
		// marked as registered.
		registerAndSignUp();
		lists.reloadList(MINE);
		await(() -> lists.getNumberOfTournaments(MINE) == 1 && lists.amIRegistered(MINE, 0));
		assertTrue(lists.hasListBeenReloaded(MINE));
	}

	@Test
	public void todaysGameRankAndScoreComeFromTheServer() throws Exception
	{
		assertFalse("not signed up: no game", WebInterface.findAndSetPlayNowTournamentUrl());
		assertFalse(mStore.mIsThereAGameToday);
		long uid = registerAndSignUp();
		// Tournament 3 is Open 2, which is already full; 7 is Weekly 260, which started eight days
		// ago and ended after four; 999 matches no tournament.
		assertFalse("full", WebInterface.signUpForTournament(3));
		assertFalse("ended", WebInterface.signUpForTournament(7));
		assertFalse("unknown", WebInterface.signUpForTournament(999));

		assertTrue(WebInterface.findAndSetPlayNowTournamentUrl());
		assertTrue(mStore.mIsThereAGameToday);
		assertEquals("http://www.golf-tour.example/minigolf/courses/wackadoo.xml", mStore.mPlayNowURL);
		assertEquals(1, mStore.mTournamentCourseId);
		assertEquals(1, mStore.mTournamentId);
		assertFalse(mStore.mIAlreadyPlayedToday);

		// the others stand at -1, +3, +6, +8, +12 and +17 against par 49; estimate N shows as N-1
		Map<String, Integer> rank = WebInterface.getCurrentRankingEstimate(4);
		// For a score of 4 the server starts its estimate at 2 and adds the two others below +4,
		// which are -1 and +3, giving 4, shown as 3. The total counts all nine entrants, Zed
		// included. At -5 nobody is lower, so the estimate of 2 shows as 1.
		assertEquals(3, (int) rank.get(WebInterface.MAP_KEY_RANK));
		assertEquals(9, (int) rank.get(WebInterface.MAP_KEY_TOTAL));
		assertEquals(1, (int) WebInterface.getCurrentRankingEstimate(-5).get(WebInterface.MAP_KEY_RANK));

		// 53 strokes come after the held totals 48 and 52, so the server places the score 3rd.
		assertEquals(1, WebInterface.submitCourseScore(53, "333333333333333332"));
		assertEquals(3, mStore.mUserPlace);
		// These are cleared and then asked for again, so the place and the played flag have to
		// come back from the server.
		mStore.mUserPlace = 0;
		mStore.mIAlreadyPlayedToday = false;
		assertTrue(WebInterface.findAndSetPlayNowTournamentUrl());
		assertTrue(mStore.mIAlreadyPlayedToday);
		assertEquals(3, mStore.mUserPlace);
		assertEquals(uid, mStore.mTournamentUserId);
	}

	@Test
	public void registrationKeepsStoredValuesMigratesOldIdsAndReportsFailures() throws Exception
	{
		SharedPreferences prefs = mMenu.getSharedPreferences(TourneyUserName.TOURNEY_USER_INFO, 0);
		// findUserId loads an id stored under the old int key and rewrites it under the new long
		// key.
		prefs.edit().putInt(TourneyUserName.TOURNEY_USER_ID_SHAREDMEM, 42).commit();
		TourneyUserName.findUserId(mMenu);
		assertEquals(42, mStore.mTournamentUserId);
		assertEquals(42, prefs.getLong(TourneyUserName.TOURNEY_NEW_USER_ID_SHAREDMEM, -1));

		TourneyUserName form = Robolectric.buildActivity(TourneyUserName.class).setup().get();
		type(form, R.id.tourney_player_info, "Zed");
		type(form, R.id.tourney_player_email, "zed@example.org");
		type(form, R.id.tourney_player_phone_number, "555-0101");
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		long uid = mStore.mTournamentUserId;
		// an update with a blank name keeps the stored name and number; the typed email is sent
		Intent update = new Intent(mMenu, TourneyUserName.class).putExtra(TournamentMenu.IS_UPDATE, true);
		form = Robolectric.buildActivity(TourneyUserName.class, update).setup().get();
		type(form, R.id.tourney_player_email, "zed2@example.org");
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		assertTrue(form.isFinishing());
		assertEquals("Zed,555-0101,zed2@example.org", TournamentServer.user(uid));
		assertEquals(uid, prefs.getLong(TourneyUserName.TOURNEY_NEW_USER_ID_SHAREDMEM, -1));
		// a typed name alone keeps the stored email and number too
		form = Robolectric.buildActivity(TourneyUserName.class, update).setup().get();
		type(form, R.id.tourney_player_info, "Zed Two");
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		assertEquals("Zed Two,555-0101,zed2@example.org", TournamentServer.user(uid));

		// without an id the update fails: try again later, and the screen closes cancelled
		mStore.mTournamentUserId = -1;
		form = Robolectric.buildActivity(TourneyUserName.class, update).setup().get();
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		// Clicking the dialog's positive button and idling the looper lets the screen finish with
		// RESULT_CANCELED.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(form.getString(R.string.tun_tal_msg), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
	}

	private static void type(Activity screen, int field, String text)
	{
		((EditText) screen.findViewById(field)).setText(text);
	}
}
