/*
 * Registers a tournament player or edits an existing one, and restores the saved player identity
 * into TournamentStorageSingleton. findUserId runs without the activity: it reads the tournament
 * preferences, prefers the long id, and moves an older int id to the long key the first time it
 * reads it. The activity is built only when stillBeta holds. It reads the saved name, colour,
 * email, number and location flag, lets the user pick a ball colour through ColorPickerDialog, and
 * on submit sends the form through WebInterface. A positive returned id is stored in the singleton
 * and in the same preferences file that findUserId reads, so the next launch restores it.
 */
package game.golf.control.activity.pro.tournament;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.activity.pro.R;
import game.golf.library.base_element.xml.WebInterface;
import game.golf.model.people.ColorPickerDialog;

/**
 * Implements the colour listener so that ColorPickerDialog reports the chosen colour back through
 * colorChanged.
 */
public class TourneyUserName extends Activity implements ColorPickerDialog.OnColorChangedListener
{
	private static final String TOURNEY_LOCATION_SHAREDMEM = "shared_memory_for_the_tournament_location";
	private static final String TOURNEY_EMAIL_SHAREDMEM = "shared_memory_for_the_tournament_email";
	private static final String TOURNEY_NUMBER_SHAREDMEM = "shared_memory_for_the_tournament_number";
	private static final String TOURNEY_NAME_SHAREDMEM = "shared_memory_for_the_tournament_name";
	private static final String TOURNEY_COLOR_SHAREDMEM = "shared_memory_for_the_tournament_color";
	/**
	 * Current id key, stored as a long; the int under TOURNEY_USER_ID_SHAREDMEM is the older form
	 * that findUserId converts.
	 */
	public static final String TOURNEY_NEW_USER_ID_SHAREDMEM = "shared_memory_for_the_tournament_new_user_id";
	public static final String TOURNEY_USER_ID_SHAREDMEM = "shared_memory_for_the_tournament_id";
	private static final int TRY_AGAIN_LATER = 1;
	private static final int REENTER_USER_NAME = 0;
	public static final String TOURNEY_USER_INFO = "tourney_database";

	private EditText mTourneyPlayerInfo;
	protected Button mCurrentColorButton;
	/**
	 * Ball colour used when none is saved; it is also the first colour handed to the picker.
	 */
	int mPlayerColor = Color.RED;
	private GradientDrawable mShape1;
	private boolean mIsUpdate;
	/**
	 * Saved email and number, loaded only in update mode; submitInfo falls back to them when those
	 * fields are left blank.
	 */
	private String mCurrentEmail;
	private String mCurrentNumber;

	/**
	 * Checks to see if the user is in the data base
	 * 
	 * @param ctx
	 * 			The current context of the activity
	 */
	public static void findUserId(Context ctx) 
	{
		SharedPreferences prefs = ctx.getSharedPreferences(TOURNEY_USER_INFO, 0);
		
		// try to see it has a new user id in it
		long newPlayerId = prefs.getLong(TOURNEY_NEW_USER_ID_SHAREDMEM, -1);

		// Only a positive id counts; the -1 default and any zero or negative value fall through to
		// the older key.
		if(newPlayerId > 0)
		{		
			String playername = prefs.getString(TOURNEY_NAME_SHAREDMEM,
					ctx.getString(R.string.player_1_default_name));
			int playerColor = prefs.getInt(TOURNEY_COLOR_SHAREDMEM, Color.RED);

			TournamentStorageSingleton.Instance().mUserColor = playerColor;
			TournamentStorageSingleton.Instance().mTournamentUserId = newPlayerId;
			TournamentStorageSingleton.Instance().mUserName = playername;
		}
		else
		{
			/*
			 * if it doesn't have a new one check if it has an old id that needs to be
			 * converted into a new id
			 */
			int playerid = prefs.getInt(TOURNEY_USER_ID_SHAREDMEM, -1);
			
			// For example, an old int id of 17 is written as long 17 under the new key, so the
			// next call takes the first branch; the old key is left in place. When neither key
			// holds a positive id, the singleton is left unchanged.
			if(playerid > 0)
			{
				SharedPreferences.Editor prefed = ctx.getSharedPreferences(TOURNEY_USER_INFO, 0).edit();
				prefed.putLong(TOURNEY_NEW_USER_ID_SHAREDMEM, playerid);
				prefed.commit();
				
				String playername = prefs.getString(TOURNEY_NAME_SHAREDMEM,
						ctx.getString(R.string.player_1_default_name));
				int playerColor = prefs.getInt(TOURNEY_COLOR_SHAREDMEM, Color.RED);

				TournamentStorageSingleton.Instance().mUserColor = playerColor;
				TournamentStorageSingleton.Instance().mTournamentUserId = playerid;
				TournamentStorageSingleton.Instance().mUserName = playername;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if(GameSettingsSingleton.Instance().stillBeta())
		{

		// While this screen is shown, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mIsUpdate = false;

		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			// IS_UPDATE is set by TournamentMenu's settings item; without it the form registers a
			// new user.
			mIsUpdate = extras.getBoolean(TournamentMenu.IS_UPDATE, false);
		}

		SharedPreferences prefs = getSharedPreferences(TOURNEY_USER_INFO, 0);

		// the stored name is only shown when they update their user data
		String playername = prefs.getString(TOURNEY_NAME_SHAREDMEM,
				getString(R.string.player_1_default_name));
		mPlayerColor = prefs.getInt(TOURNEY_COLOR_SHAREDMEM, mPlayerColor);

		setContentView(R.layout.tourney_name_picker);

		// colorChanged recolours this drawable and sets it as the button background, so it must be
		// loaded before colorChanged is first called below.
		mShape1 = (GradientDrawable)getResources().getDrawable(R.drawable.buttons_bg1);
		mTourneyPlayerInfo = (EditText)findViewById(R.id.tourney_player_info);
		mCurrentColorButton = (Button)findViewById(R.id.tourney_ball_color);
		
		colorChanged(mPlayerColor);

		mCurrentColorButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// Remembers the tapped button so that colorChanged repaints that button.
				mCurrentColorButton = (Button) v;
				new ColorPickerDialog(
						TourneyUserName.this, 
						TourneyUserName.this, 
						mPlayerColor).show();
			}
		});

		Button startGameButton = (Button)findViewById(R.id.button_player_selected_start_game); 
		startGameButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				// gets the string from the box and submits it
				submitInfo();	
			}
		});

		if(mIsUpdate)
		{
			mCurrentEmail = prefs.getString(TOURNEY_EMAIL_SHAREDMEM,
					getApplicationContext().getString(R.string.tourney_default_email));
			mCurrentNumber = prefs.getString(TOURNEY_NUMBER_SHAREDMEM,
					getApplicationContext().getString(R.string.tourney_default_number));
			boolean location = prefs.getBoolean(TOURNEY_LOCATION_SHAREDMEM, false);

			startGameButton.setText(R.string.tun_update);

			// Saved values are shown as hints rather than text, so the fields read as empty; if
			// they stay blank, submitInfo falls back to the current values.
			mTourneyPlayerInfo.setHint(playername);
			((EditText)findViewById(R.id.tourney_player_phone_number)).setHint(mCurrentNumber);
			((EditText)findViewById(R.id.tourney_player_email)).setHint(mCurrentEmail);
			((CheckBox)findViewById(R.id.infoBox_loc)).setChecked(location);
		}
		}
	}

	/**
	 * Submit the information that the user put in the text box to the web site
	 * to be entered into the tournament
	 */
	private void submitInfo()
	{
		String playername = ((EditText)this.findViewById(R.id.tourney_player_info))
		.getText().toString();
		String email = ((EditText)this.findViewById(R.id.tourney_player_email))
		.getText().toString();
		String phoneNumber = ((EditText)this.findViewById(R.id.tourney_player_phone_number))
		.getText().toString();
		boolean sendLocation = ((CheckBox)this.findViewById(R.id.infoBox_loc))
		.isChecked();
		// a picture is never sent
		boolean sendPicture = false;

		// A blank name stops a new registration. In update mode a blank name, email or phone
		// keeps the current value.
		if(playername.trim().compareToIgnoreCase("") == 0)
		{
			if(!mIsUpdate)
			{
				showDialog(REENTER_USER_NAME);
				return;
			}
			else
			{
				// The name fallback comes from the shared storage rather than the preferences, so
				// it holds whatever findUserId or the last successful submit put there.
				playername = TournamentStorageSingleton.Instance().mUserName;
			}
		}
		if(mIsUpdate)
		{
			if(email.trim().compareToIgnoreCase("") == 0)
			{
				email = mCurrentEmail;
			}
			
			if(phoneNumber.trim().compareToIgnoreCase("") == 0)
			{
				phoneNumber = mCurrentNumber;
			}
		}

		long returnid;
		if(!mIsUpdate)
		{
			// Both web calls return the user's id; the check below treats that id as the sole sign
			// of success.
			returnid = WebInterface.submitUserInformation(this, 
						playername, email, phoneNumber, sendLocation, sendPicture);
		}
		else
		{
			returnid = WebInterface.updateUserInformation(this, 
					playername, email, phoneNumber, sendLocation, sendPicture);
		}

		// a return value of <= 0 indicates an error
		if(returnid <= 0)
		{
			// The form stays open, and the dialog's button cancels and closes the activity.
			showDialog(TRY_AGAIN_LATER);
		}
		else
		{
			TournamentStorageSingleton.Instance().mUserColor = mPlayerColor;
			TournamentStorageSingleton.Instance().mTournamentUserId = returnid;
			TournamentStorageSingleton.Instance().mUserName = playername;
			
			// Saves under the same keys that findUserId and onCreate read, so a later launch
			// restores this user through the long-id branch.
			SharedPreferences.Editor prefed = getSharedPreferences(TOURNEY_USER_INFO, 0).edit();
			prefed.putLong(TOURNEY_NEW_USER_ID_SHAREDMEM, returnid);
			prefed.putInt(TOURNEY_COLOR_SHAREDMEM, mPlayerColor);
			prefed.putString(TOURNEY_NAME_SHAREDMEM, playername);
			prefed.putString(TOURNEY_EMAIL_SHAREDMEM, email);
			prefed.putString(TOURNEY_NUMBER_SHAREDMEM, phoneNumber);
			prefed.putBoolean(TOURNEY_LOCATION_SHAREDMEM, sendLocation);
			prefed.commit();
			
			// Only a registration reports RESULT_OK; an update finishes without setting a result.
			if(!mIsUpdate)
			{
				setResult(RESULT_OK);
			}
			
			finish();
		}
	}

	public void colorChanged(int color)
	{
		// Paints the button with the colour and records it as the value that submitInfo saves and
		// that the picker opens with next time.
		mShape1.setColor(color);
		mCurrentColorButton.setBackgroundDrawable(mShape1);

		mPlayerColor = color;
	}

	/**
	 * See android documentation
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
		case REENTER_USER_NAME:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.tun_name)
			.setMessage(R.string.tun_reenter_msg)
			.setPositiveButton(R.string.tun_reenter_button, null)
			.create();
			break;
		
		case TRY_AGAIN_LATER:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.tun_tal_error)
			.setMessage(R.string.tun_tal_msg)
			.setPositiveButton(R.string.tun_tal_button, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Gives up on the form and returns RESULT_CANCELED to the caller.
					TourneyUserName.this.setResult(RESULT_CANCELED);
					TourneyUserName.this.finish();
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
}
