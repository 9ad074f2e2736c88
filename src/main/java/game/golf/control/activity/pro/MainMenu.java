/*
 * Starts the game. onCreate first points the shared GameSettingsSingleton at the application
 * context and loads the saved settings. It then lays out the menu, gives the six labels the asset
 * font and wires each button to a screen or to the news web page. The tournament button goes on to
 * sign-up only when the device is online; otherwise it shows a dialog. The licence check is
 * started last. Its callback records the answer in the settings and resets the expansion packs,
 * and on refusal it offers a purchase or a quit. onCreateDialog builds both dialogs from their
 * ids.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.tournament.TournamentMenu;

/**
 * The launcher: sets up the settings, asks for the licence and opens each part of the game.
 */
public class MainMenu extends Activity
{
	/**
	 * These ids only link showDialog calls to the cases in onCreateDialog, so they just have to
	 * differ from each other.
	 */
	private static final int NOT_CONNECTED_DIALOG = 1;
	private static final int UNLICENSED_DIALOG = 2;

	private LicenseChecker mChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// These two calls run before the layout and before any listener is set, so the settings
		// are loaded before a button can open a screen that reads them.
		GameSettingsSingleton.Instance().setContext(getApplicationContext());
		GameSettingsSingleton.Instance().loadPersistantValues();

		setContentView(R.layout.main_table);

		// set font for the labels
		Typeface face = Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
		// Each id must exist in main_table. Otherwise findViewById returns null and the
		// setTypeface call in the loop throws.
		int[] labels = { R.id.btn_text_play_now, R.id.btn_text_tourney, R.id.btn_text_scoreboard,
				R.id.btn_text_settings, R.id.btn_text_help, R.id.btn_text_news };
		for (int label : labels)
		{
			((TextView)findViewById(label)).setTypeface(face);
		}

		Button playNow = (Button)findViewById(R.id.btn_play_now);
		playNow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenu.this, QuickStart_Main.class));
			}
		});

		Button tourney = (Button)findViewById(R.id.btn_tourney);
		tourney.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The connection is checked at click time, not once in onCreate, so going online
				// later is enough.
				if (GameSettingsSingleton.Instance().amIConnectedToInternet())
				{
					Intent i = new Intent(MainMenu.this, ProgressActivity.class);
					// This extra tells ProgressActivity which screen to open after it, here
					// sign-up.
					i.putExtra(ProgressActivity.NEXT_ACTIVITY, ProgressActivity.SIGN_UP);
					startActivity(i);
				}
				else
				{
					showDialog(NOT_CONNECTED_DIALOG);
				}
			}
		});

		Button scoreboard = (Button)findViewById(R.id.btn_scoreboard);
		scoreboard.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenu.this, Scoreboard.class));
			}
		});

		Button settings = (Button)findViewById(R.id.btn_settings);
		settings.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenu.this, ExtraPreferences.class));
			}
		});

		Button help = (Button)findViewById(R.id.btn_help);
		help.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenu.this, HelpMenu.class));
			}
		});

		Button news = (Button)findViewById(R.id.btn_news);
		news.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TournamentMenu.NEWS_WEB_PAGE)));
			}
		});

		// The answer records the licence and rebuilds the course list for it.
		mChecker = new LicenseChecker(this);
		// The answer comes later through this callback. Both outcomes store the result and reset
		// the expansion packs, so the course list always follows the latest answer.
		mChecker.checkAccess(new LicenseCheckerCallback()
		{
			public void allow()
			{
				GameSettingsSingleton.Instance().lvlApproved(true);
				GameSettingsSingleton.Instance().resetExpansionPacks(MainMenu.this);
			}

			public void dontAllow()
			{
				GameSettingsSingleton.Instance().lvlApproved(false);
				GameSettingsSingleton.Instance().resetExpansionPacks(MainMenu.this);
				// The refusal can arrive after the user has left this screen, and a dialog is not
				// shown on an activity that is finishing.
				if (!isFinishing())
					showDialog(UNLICENSED_DIALOG);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Each dialog is built here the first time its id is shown. On the unlicensed dialog, the
		// positive button opens the purchase page and the negative button closes the menu.
		switch (id)
		{
		case NOT_CONNECTED_DIALOG:
			return new AlertDialog.Builder(this)
			.setTitle(GameSettingsSingleton.Instance().betaDialogTitle())
			.setMessage(GameSettingsSingleton.Instance().betaDialogMessage())
			.setPositiveButton(android.R.string.ok, null)
			.create();

		case UNLICENSED_DIALOG:
			return new AlertDialog.Builder(this)
			.setTitle(R.string.unlicensed_dialog_title)
			.setMessage(R.string.unlicensed_dialog_body)
			.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					CommonGameFunctions.openProURL(MainMenu.this);
				}
			})
			.setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			})
			.create();
		}
		// Any other id gets no dialog.
		return null;
	}
}
