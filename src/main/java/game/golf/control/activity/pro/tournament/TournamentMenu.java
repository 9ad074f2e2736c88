/*
 * Builds the tournament main menu and sends the user to play, to standings, to help, to world
 * rankings or to profile settings. onCreate builds the screen only when GameSettingsSingleton
 * reports stillBeta; otherwise it sets no content view. The buttons read shared tournament state
 * in TournamentStorageSingleton: whether a game runs today, whether this user already played, the
 * user id and the user's place. findUserId fills the user part of that state from saved
 * preferences before the layout is set. onResume re-reads the state to re-enable the play button.
 */
package game.golf.control.activity.pro.tournament;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.activity.pro.ProgressActivity;
import game.golf.control.activity.pro.R;
import game.golf.library.base_element.xml.WebInterface;

/**
 * Main menu of the tournament section
 */
public class TournamentMenu extends Activity
{
	public static final String NEWS_WEB_PAGE = "http://www.golf-studio.example/minigolf/webinterface/index.php";
	protected static final String WORLD_RANKINGS_WEB_PAGE = "http://www.golf-studio.example/minigolf/webinterface/worldrankings.php";
	public static final String IS_UPDATE = "update_from_settings";

	/**
	 * Dialog id shown when launchStartTournamentGame refuses to start a game; onCreateDialog
	 * builds the matching alert for it.
	 */
	protected static final int BASTARD_YOU_ALREADY_STARTED_THIS_GAME = -2;

	/**
	 * Item id of the profile settings entry, matched again in onOptionsItemSelected.
	 */
	private static final int MENU_SETTINGS = 0;
	private Button mPlayNow;

	/**
	 * Enables the play button and sets its play label only when a game runs today and the user has
	 * not played it yet. In every other case the button keeps whatever state onCreate or an
	 * earlier resume left on it.
	 */
	@Override
	protected void onResume()
	{
		mPlayNow = (Button) findViewById(R.id.btn_play_now);

		if(!TournamentStorageSingleton.Instance().mIsThereAGameToday)
		{
			// do nothing
		}
		else
		{
			if(!TournamentStorageSingleton.Instance().mIAlreadyPlayedToday)
			{
				mPlayNow.setEnabled(true);
				mPlayNow.setText(R.string.tmsource_play);
			}
		}

		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(GameSettingsSingleton.Instance().stillBeta())
		{
			// Loads the saved user id, name and colour into the shared storage, so that later taps
			// and the options menu can see them.
			TourneyUserName.findUserId(getApplicationContext());
			
			WebInterface.findAndSetPlayNowTournamentUrl();	
	
			this.setContentView(R.layout.main_tourney_menu);
			
			// set font for the title
			TextView titleText = (TextView)findViewById(R.id.tm_title);
			// One typeface, loaded from the bundled asset, is reused for the title and for all
			// four button labels.
			Typeface face = Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
			titleText.setTypeface(face);
			
			TextView playNowText = (TextView)findViewById(R.id.btn_text_play_now);
			playNowText.setTypeface(face);
			
			TextView howToPlayText = (TextView)findViewById(R.id.btn_text_tourney_how_to_play);
			howToPlayText.setTypeface(face);
			
			TextView tournamentListText = (TextView)findViewById(R.id.btn_text_tounament_list);
			tournamentListText.setTypeface(face);
			
			TextView worldRankingsText = (TextView)findViewById(R.id.btn_text_world_rankings);
			worldRankingsText.setTypeface(face);
	
			// set play now button listener
			mPlayNow = (Button)findViewById(R.id.btn_play_now);
			// The button starts disabled when there is no game today; onResume only ever enables
			// it.
			if(!TournamentStorageSingleton.Instance().mIsThereAGameToday)
			{
				mPlayNow.setEnabled(false);
			}
	
			mPlayNow.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// A user who already played goes to the high score screen for the current
					// tournament, with the user's place passed for both place arguments.
					if(TournamentStorageSingleton.Instance().mIAlreadyPlayedToday)
					{
						// they have played already so send them to the high scores screen
						CommonGameFunctions.launchHighScoreActivity(TournamentMenu.this, 
								TournamentStorageSingleton.Instance().mTournamentId,
								TournamentStorageSingleton.Instance().mUserPlace,
								TournamentStorageSingleton.Instance().mUserPlace);
					}
					else
					{						
						// A false return means no game was started; the alert then offers to
						// submit the incomplete score kept in the shared storage.
						if(!CommonGameFunctions.launchStartTournamentGame(TournamentMenu.this))
						{
							// they already started a game so launch a dialog
							showDialog(BASTARD_YOU_ALREADY_STARTED_THIS_GAME);
						}
					}
				}
			});
	
			Button tournamentList = (Button)findViewById(R.id.btn_tournament_list);
			tournamentList.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Open a progress activity show the user is getting something from the internet
					Intent i = new Intent(TournamentMenu.this, ProgressActivity.class);
					// NEXT_ACTIVITY tells ProgressActivity which screen to open next, here the
					// high score tabs.
					i.putExtra(ProgressActivity.NEXT_ACTIVITY, ProgressActivity.HIGH_SCORE_TABS);
					startActivity(i);
				}
			});
	
			Button howToPlay = (Button)findViewById(R.id.btn_tourney_how_to_play);
			howToPlay.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent i = new Intent(TournamentMenu.this, HowToParticipate.class);
					startActivity(i);
				}
			});
	
			Button worldRank = (Button)findViewById(R.id.btn_world_rankings);
			worldRank.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{			
					// The rankings page opens in an external viewer with the user id as the uid
					// query parameter; for example, id 42 appends ?uid=42 to the page address.
					long uid = TournamentStorageSingleton.Instance().mTournamentUserId;
	
					Uri uri = Uri.parse(WORLD_RANKINGS_WEB_PAGE + "?uid=" + uid);
	
					startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
				}
			});
		}
	}

	/**
	 * Creates any necessary dialogs for use with the application.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		// Only the already-started id builds a dialog; every other id yields null.
		switch (id)
		{
		case BASTARD_YOU_ALREADY_STARTED_THIS_GAME:
			dialog = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.tmsource_what)
			.setMessage(R.string.tmsource_dontknow)
			.setNegativeButton(R.string.tmsource_incom, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// The single button submits the stored incomplete score, and the dialog closes
					// through the builder's default button handling.
					WebInterface.submitIncompleteCourseScore(
							TournamentStorageSingleton.Instance()
							.mMyIncompleteScore);
				}
			})
			.create();
			break;

		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	/**
	 * See Android documentation
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{	
		long uid = TournamentStorageSingleton.Instance().mTournamentUserId;
		
		MenuItem mi = menu.add(0, MENU_SETTINGS, 
				Menu.CATEGORY_SECONDARY, R.string.tmsource_edit);
		mi.setIcon(android.R.drawable.ic_menu_preferences);
		
		// The settings entry is enabled only for a positive user id, meaning one that findUserId
		// or a registration stored; a zero or negative id leaves it disabled.
		if(uid > 0)
		{
			mi.setEnabled(true);
		}
		else
		{
			mi.setEnabled(false);
		}


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays false for any item other than MENU_SETTINGS.
		boolean toReturn = false;

		switch (item.getItemId())
		{
			case MENU_SETTINGS:
				// Outside beta the item only calls showDialog(0) and reports the selection as
				// unhandled. In beta it opens TourneyUserName with IS_UPDATE set to true, so the
				// form edits the existing profile instead of registering a new one.
				if(!GameSettingsSingleton.Instance().stillBeta())
				{
					showDialog(0);
					
					toReturn = false;
					break;
				}
				else
				{
					Intent i = new Intent(TournamentMenu.this, TourneyUserName.class);
					i.putExtra(IS_UPDATE, true);
					startActivity(i);
	
					toReturn = true;
					break;
				}
		}

		return toReturn;
	}

}
