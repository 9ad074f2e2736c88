/*
 * Runs the tournament screens from the main menu against TournamentServer. Before each test the
 * server is started and TourneyListManager and tournament storage are reset to no user and no game
 * today. Screens chain through started intents: next builds the activity an intent names,
 * throughProgress passes ProgressActivity's timed hand-off, and tab builds a tab's activity from
 * its intent. The tests cover browsing and the free version's buy path, registering and signing
 * up, playing and uploading today's game, submitting a half-played game, editing the player, and
 * paging a long list.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import game.golf.control.TournamentStorageSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.ProgressActivity;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scorecard;
import game.golf.control.activity.pro.paypal.PaymentChooser;
import game.golf.control.activity.pro.tournament.HowToParticipate;
import game.golf.control.activity.pro.tournament.TournamentMenu;
import game.golf.control.activity.pro.tournament.TourneyUserName;
import game.golf.control.activity.pro.tournament_lists.FutureTourneyList;
import game.golf.control.activity.pro.tournament_lists.MyTourneyList;
import game.golf.control.activity.pro.tournament_lists.PastTourneyList;
import game.golf.control.activity.pro.tournament_lists.TourneyListTab;
import game.golf.library.base_element.xml.WebInterface;
import game.golf.model.tournament_managers.TourneyListManager;

import host.server.TournamentServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/** The tournament jobs, run from the launcher against the server stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class TournamentJobsTest
{
	private MainMenu mMenu;

	@Before
	public void fresh() throws Exception
	{
		TournamentServer.start();
		TourneyListManager.Instance().finish();
		// A user id of -1 with both day flags false leaves no registered player, which keeps play
		// disabled in the first test.
		TournamentStorageSingleton.Instance().mTournamentUserId = -1;
		TournamentStorageSingleton.Instance().mIsThereAGameToday = false;
		TournamentStorageSingleton.Instance().mIAlreadyPlayedToday = false;
		mMenu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	/** Lets the list manager's thread and the screens' retries run. */
	static void idle(int ms) throws Exception
	{
		// Rounds ms up to 100 ms steps; each step sleeps in real time so another thread can
		// progress, then moves the main looper's clock 100 ms so delayed posts fall due.
		for (int t = 0; t < ms; t += 100)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static <T extends Activity> T next(Activity from, Class<T> type)
	{
		// Fails if the next started intent names another class, then builds that activity with the
		// intent so its extras reach it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Starts the screen ProgressActivity (started from 'from') opens after its delay. */
	static <T extends Activity> T throughProgress(Activity from, Class<T> type)
	{
		ProgressActivity progress = next(from, ProgressActivity.class);
		// One second on the main looper lets ProgressActivity's timed start fire and finish it.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(progress.isFinishing());
		return next(progress, type);
	}

	static String name(ListView list, int pos)
	{
		// Children are counted from the first visible row, so pos is an adapter position that must
		// be on screen, or row is null.
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(R.id.tourney_name)).getText().toString();
	}

	static AlertDialog click(ListView list, int pos)
	{
		// Clicks the row view with its position as item id and returns the dialog this opens.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		// Runs whatever the button's handler posts.
		ShadowLooper.idleMainLooper();
	}

	static <T extends Activity> T tab(TabHost host, String tag, Class<T> type) throws Exception
	{
		// The tab's content is an intent; its activity is built from it and given 300 ms to load.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
		T list = Robolectric.buildActivity(type, spec.getContentAsIntent()).setup().get();
		idle(300);
		return list;
	}

	@Test
	public void menuListsAndTheFreeVersionsBuyPath() throws Exception
	{
		mMenu.findViewById(R.id.btn_tourney).performClick();
		TournamentMenu menu = throughProgress(mMenu, TournamentMenu.class);
		assertFalse("no game today before a sign-up", menu.findViewById(R.id.btn_play_now).isEnabled());
		menu.findViewById(R.id.btn_tournament_list).performClick();
		TabHost tabs = throughProgress(menu, TourneyListTab.class).getTabHost();
		assertEquals("tab_test1", tabs.getCurrentTabTag());

		// There is no sign-up yet, so the player's own list is empty.
		assertEquals(0, tab(tabs, "tab_test3", MyTourneyList.class).getListView().getCount());
		ListView past = tab(tabs, "tab_test2", PastTourneyList.class).getListView();
		// Position p reads "Weekly " followed by 260 - p.
		assertEquals(260, past.getCount());
		assertEquals("Weekly 260", name(past, 0));
		FutureTourneyList upcoming = tab(tabs, "tab_test1", FutureTourneyList.class);
		ListView list = upcoming.getListView();
		assertEquals(6, list.getCount());
		assertEquals("Daily Cup", name(list, 0));
		assertEquals("Players: 8/50", ((TextView) list.getChildAt(0).findViewById(R.id.tourney_players)).getText().toString());

		// In the free version the details dialog's negative button offers to buy pro; pressing it
		// starts PaymentChooser and finishes the list.
		AlertDialog details = click(list, 1);
		assertEquals(upcoming.getString(R.string.button_buy_pro_to_play), details.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		press(details, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(PaymentChooser.class.getName(), shadowOf(upcoming).getNextStartedActivity().getComponent().getClassName());
		assertTrue(upcoming.isFinishing());
	}

	@Test
	public void registerAndSignUpMarkTheRowAsMine() throws Exception
	{
		FutureTourneyList upcoming = Robolectric.buildActivity(FutureTourneyList.class).setup().get();
		idle(300);
		press(click(upcoming.getListView(), 0), AlertDialog.BUTTON_POSITIVE); // looked at, closed
		// the free version has no sign-up button: the name screen is started as the button would
		Intent nameIntent = new Intent(upcoming, TourneyUserName.class);
		// Started for a result so that receiveResult with the same intent later hands the result
		// back to the list.
		upcoming.startActivityForResult(nameIntent, 10000002);
		TourneyUserName form = next(upcoming, TourneyUserName.class);
		// With no fields filled, the form shows the re-enter message and stays open.
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		assertEquals(form.getString(R.string.tun_reenter_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.tourney_player_info)).setText("Zed");
		((EditText) form.findViewById(R.id.tourney_player_email)).setText("zed@example.org");
		((EditText) form.findViewById(R.id.tourney_player_phone_number)).setText("555-0101");
		// The ball-colour button opens a dialog of swatches, and a touch-up on that view picks
		// one.
		form.findViewById(R.id.tourney_ball_color).performClick();
		View swatches = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		swatches.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 20, 0)); // 7th: blue
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		// A full form registers with TournamentServer, ends with RESULT_OK, and stores the new
		// user id and colour.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		long uid = TournamentStorageSingleton.Instance().mTournamentUserId;
		assertEquals(9, uid);
		// TournamentServer.user lists name, phone, then email.
		assertEquals("Zed,555-0101,zed@example.org", TournamentServer.user(uid));
		assertEquals(0xFF0000FF, TournamentStorageSingleton.Instance().mUserColor);

		// The returned RESULT_OK makes the list sign the user up for row 0's tournament, and the
		// idle lets that finish.
		shadowOf(upcoming).receiveResult(nameIntent, Activity.RESULT_OK, null);
		idle(300);
		assertEquals(upcoming.getString(R.string.ftl_su_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The signed-up row shows its star, and its dialog now opens with the registered message.
		assertEquals(View.VISIBLE, upcoming.getListView().getChildAt(0).findViewById(R.id.tourney_star).getVisibility());
		String registered = shadowOf(click(upcoming.getListView(), 0)).getMessage().toString();
		assertTrue(registered, registered.startsWith(upcoming.getString(R.string.ftl_reg_msg)));
		ListView mine = Robolectric.buildActivity(MyTourneyList.class).setup().get().getListView();
		idle(300);
		assertEquals(1, mine.getCount());
		assertEquals("Daily Cup", name(mine, 0));
	}

	@Test
	public void todaysGameIsPlayedUploadedAndPlaced() throws Exception
	{
		// Registers and signs up for tournament 1 directly through WebInterface, so the menu finds
		// a game today and enables play.
		TournamentStorageSingleton.Instance().mTournamentUserId = WebInterface.submitUserInformation(mMenu, "Zed", "", "", false, false);
		assertTrue(WebInterface.signUpForTournament(1));
		TournamentMenu menu = Robolectric.buildActivity(TournamentMenu.class).setup().get();
		assertTrue(menu.findViewById(R.id.btn_play_now).isEnabled());
		menu.findViewById(R.id.btn_play_now).performClick();
		Scorecard card = throughProgress(menu, Scorecard.class);
		// The card opens with the cheating warning shown.
		assertEquals(card.getString(R.string.sc_cheat_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		for (int hole = 1; hole <= 18; hole++)
		{
			// Each hole's screen is started but never built; a 3-stroke result is fed straight
			// back to the card.
			card.findViewById(R.id.button_next_level).performClick();
			Intent holeScreen = shadowOf(card).getNextStartedActivity();
			shadowOf(card).receiveResult(holeScreen, Activity.RESULT_OK, new Intent().putExtra("stroke_count", 3));
			if (hole == 4)
			{
				// 12 strokes on pars 2,3,2,3: +2 beats -1 (48 on par 49) only
				shadowOf(card).clickMenuItem(6);
				assertEquals("Place 2 of 9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
				shadowOf(card).clickMenuItem(0);
				assertEquals("http://www.golf-scores.example/minigolf/webinterface/scoreboard.php?tid=1&uid=9",
						shadowOf(card).getNextStartedActivity().getDataString());
			}
		}
		// After hole 18 the next-level button becomes the upload button.
		assertEquals(card.getString(R.string.sc_upload), ((TextView) card.findViewById(R.id.button_next_level)).getText());
		card.findViewById(R.id.button_next_level).performClick();
		// 54 strokes: behind 48 and 52
		assertEquals(3, TournamentStorageSingleton.Instance().mUserPlace);
		// Uploading records the place and that today's game is played, opens the scoreboard page,
		// and finishes the card.
		assertTrue(TournamentStorageSingleton.Instance().mIAlreadyPlayedToday);
		assertEquals("http://www.golf-scores.example/minigolf/webinterface/scoreboard.php?tid=1&uid=9",
				shadowOf(card).getNextStartedActivity().getDataString());
		assertTrue(card.isFinishing());
	}

	@Test
	public void anUnfinishedGameIsSubmittedWithTheHolesPlayed() throws Exception
	{
		TournamentStorageSingleton.Instance().mTournamentUserId = WebInterface.submitUserInformation(mMenu, "Zed", "", "", false, false);
		assertTrue(WebInterface.signUpForTournament(1));
		TournamentMenu menu = Robolectric.buildActivity(TournamentMenu.class).setup().get();
		menu.findViewById(R.id.btn_play_now).performClick();
		Scorecard card = throughProgress(menu, Scorecard.class);
		for (int hole = 1; hole <= 17; hole++)
		{
			card.findViewById(R.id.button_next_level).performClick();
			// Seventeen one-stroke holes, leaving hole 18 unplayed.
			shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("stroke_count", 1));
		}
		// the menu, opened again, offers to submit the game already started: 17 strokes and hole 18
		// at most 15 are ahead of the best total, 48
		menu = Robolectric.buildActivity(TournamentMenu.class).setup().get();
		// Dialog id -2 is the offer to submit the game already started, and the negative button
		// submits it.
		menu.showDialog(-2);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, TournamentStorageSingleton.Instance().mUserPlace);
	}

	@Test
	public void editPlayerHowToAndWorldRankings() throws Exception
	{
		long uid = WebInterface.submitUserInformation(mMenu, "Zed", "zed@example.org", "555-0101", false, false);
		// Stores the id under TourneyUserName's preference names, where the menu looks for a known
		// player.
		mMenu.getSharedPreferences(TourneyUserName.TOURNEY_USER_INFO, 0).edit().putLong(TourneyUserName.TOURNEY_NEW_USER_ID_SHAREDMEM, uid).commit();
		TournamentMenu menu = Robolectric.buildActivity(TournamentMenu.class).setup().get();
		// Menu item 0 opens the player form for editing.
		assertTrue(shadowOf(menu).clickMenuItem(0));
		TourneyUserName form = next(menu, TourneyUserName.class);
		((EditText) form.findViewById(R.id.tourney_player_info)).setText("Zed Two");
		((EditText) form.findViewById(R.id.tourney_player_phone_number)).setText("555-0202");
		((EditText) form.findViewById(R.id.tourney_player_email)).setText("zed2@example.org");
		form.findViewById(R.id.button_player_selected_start_game).performClick();
		assertTrue(form.isFinishing());
		// Saving sends the edited details under the same user id and finishes the form.
		assertEquals("Zed Two,555-0202,zed2@example.org", TournamentServer.user(uid));

		menu.findViewById(R.id.btn_tourney_how_to_play).performClick();
		HowToParticipate howTo = next(menu, HowToParticipate.class);
		// Tapping the explanation puts more_explanation in the dialog text, and back finishes the
		// screen.
		howTo.findViewById(R.id.explanation).performClick();
		assertEquals(howTo.getString(R.string.more_explanation), ((TextView) howTo.findViewById(R.id.dialog_text)).getText().toString());
		howTo.findViewById(R.id.back_to_list).performClick();
		assertTrue(howTo.isFinishing());

		// World rankings opens a web page whose query carries the user id.
		menu.findViewById(R.id.btn_world_rankings).performClick();
		assertEquals("http://www.golf-studio.example/minigolf/webinterface/worldrankings.php?uid=" + uid,
				shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void listsOpenedASecondTimeStillLoad() throws Exception
	{
		FutureTourneyList upcoming = Robolectric.buildActivity(FutureTourneyList.class).setup().get();
		idle(300);
		press(click(upcoming.getListView(), 0), AlertDialog.BUTTON_NEGATIVE); // the buy path closes the list

		ListView past = Robolectric.buildActivity(PastTourneyList.class).setup().get().getListView();
		idle(300);
		past.setSelection(230); // past the first page of 200
		// Lays out rows around the selection; the idle lets the page holding position 230 load,
		// and a second populate shows it.
		shadowOf(past).populateItems();
		idle(1000);
		shadowOf(past).populateItems();
		// Position 230, on the second page, still reads 260 - 230.
		assertEquals("Weekly 30", name(past, 230));
	}
}
