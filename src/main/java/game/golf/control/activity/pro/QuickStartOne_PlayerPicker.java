/*
 * Lets the user choose one to four players, their names and ball colors, and records every choice
 * in the shared QuickStartStorageSingleton, then finishes with RESULT_OK, or with
 * QuickStart_Main.RESULT_PAYMENT from the buy button. onCreate loads stored preferences, shows the
 * stored names as hints and wires the radio buttons to adjustNumberOfPlayers. It then primes each
 * color button by setting mCurrentPlayer and mCurrentColorButton before calling colorChanged.
 * colorChanged needs those two fields set first, both during setup and when ColorPickerDialog
 * calls back. The start button's ApplicationLauncher copies the typed names into the singleton,
 * using the hint for any empty field; QuickStart_Main saves them afterwards.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.QuickStartStorageSingleton;
import game.golf.model.people.ColorPickerDialog;

public class QuickStartOne_PlayerPicker extends Activity implements ColorPickerDialog.OnColorChangedListener{
	
	public static final int START_GAME = 5;
	
	/**
	 * Button whose background the next colorChanged call replaces; it always changes together with
	 * mCurrentPlayer.
	 */
	protected Button mCurrentColorButton;
	/**
	 * Zero-based player slot, 0 to 3, for the next colorChanged call. It picks both the mShape
	 * field and the mUserColors entry. onCreate overwrites the initial value and leaves it at 3
	 * until a color button is clicked.
	 */
	private int mCurrentPlayer = 1; // Player id to be used with mCurrentColorButton
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        setContentView(R.layout.menu_playnow_player_picker);
        
        View mainView = findViewById(R.id.NamePickerView);
        mainView.setBackgroundDrawable(GameSettingsSingleton.Instance().GetBackgroundDrawable(getApplicationContext(), true));
        
        TextView newFont = (TextView) findViewById(R.id.pp_title);

        final Typeface face = Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
        newFont.setTypeface(face);
        
        // Each player slot 0 to 3 gets its own shape field. colorChanged recolors it and sets it
        // as that player's button background.
        mShape1 = (GradientDrawable) getResources().getDrawable(R.drawable.buttons_bg1);
        mShape2 = (GradientDrawable) getResources().getDrawable(R.drawable.buttons_bg1);
        mShape3 = (GradientDrawable) getResources().getDrawable(R.drawable.buttons_bg1);
        mShape4 = (GradientDrawable) getResources().getDrawable(R.drawable.buttons_bg1);
        
        // The hints, colors and player count read below all come from the singleton, so it must be
        // loaded first.
        QuickStartStorageSingleton.Instance().loadPreferences(getApplicationContext());
		
		// Set the default player names
		((EditText) findViewById(R.id.player1info)).setHint(QuickStartStorageSingleton.Instance().mUserNames[0]);
		((EditText) findViewById(R.id.player2info)).setHint(QuickStartStorageSingleton.Instance().mUserNames[1]);
		((EditText) findViewById(R.id.player3info)).setHint(QuickStartStorageSingleton.Instance().mUserNames[2]);
		((EditText) findViewById(R.id.player4info)).setHint(QuickStartStorageSingleton.Instance().mUserNames[3]);
 
		// Each radio listener passes the player count less one; for example, four players passes
		// 3.
		RadioButton four_players_selected = (RadioButton) findViewById(R.id.radio_four_players);
		four_players_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjustNumberOfPlayers(3);
			}
		});

		
		RadioButton three_players_selected = (RadioButton) findViewById(R.id.radio_three_players);
		three_players_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjustNumberOfPlayers(2);
			}
		});


		RadioButton two_players_selected = (RadioButton) findViewById(R.id.radio_two_players);
		two_players_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjustNumberOfPlayers(1);
			}
		});		
		

		RadioButton one_player_selected = (RadioButton) findViewById(R.id.radio_one_player);
		one_player_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustNumberOfPlayers(0);
			}
		});


		Button buy_pro = (Button) findViewById(R.id.button_player_selected_purchase_game);
		
		// In the free version the two-, three- and four-player options stay visible but disabled,
		// rows 2 to 4 are hidden, and the buy button is shown.
		if(!GameSettingsSingleton.Instance().isPaidVersion() ){
			
			// Demo edition allows a single player only
			two_players_selected.setVisibility(View.VISIBLE);
			two_players_selected.setEnabled(false);
		
			three_players_selected.setVisibility(View.VISIBLE);
			three_players_selected.setEnabled(false);
		
			four_players_selected.setVisibility(View.VISIBLE);
			four_players_selected.setEnabled(false);

			
			findViewById(R.id.player2row).setVisibility(View.GONE);
			findViewById(R.id.player3row).setVisibility(View.GONE);
			findViewById(R.id.player4row).setVisibility(View.GONE);

			
			// Button to upgrade to the pro version
			buy_pro.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// QuickStart_Main.onActivityResult reacts to this code by opening the payment
					// screen and closing itself.
					setResult(QuickStart_Main.RESULT_PAYMENT);
					finish();
				}
			});
			buy_pro.setVisibility(View.VISIBLE);
		}
		else{
			
			// Populate all options for paying users
			two_players_selected.setVisibility(View.VISIBLE);
			two_players_selected.setEnabled(true);
		
			three_players_selected.setVisibility(View.VISIBLE);
			three_players_selected.setEnabled(true);

			four_players_selected.setVisibility(View.VISIBLE);
			four_players_selected.setEnabled(true);


			findViewById(R.id.player2row).setVisibility(View.VISIBLE);
			findViewById(R.id.player3row).setVisibility(View.VISIBLE);
			findViewById(R.id.player4row).setVisibility(View.VISIBLE);

			buy_pro.setVisibility(View.GONE);
		}
		
		Button ball1color = (Button) findViewById(R.id.ball1_color);
		// colorChanged reads mCurrentPlayer and mCurrentColorButton, so both are set before the
		// call. The call paints this button with the stored color and writes that same color back
		// into mUserColors[0]. The three blocks below repeat this for slots 1 to 3.
		mCurrentPlayer = 0;
		mCurrentColorButton = ball1color;
		colorChanged(QuickStartStorageSingleton.Instance().mUserColors[0]);
		ball1color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are re-targeted before the dialog opens so that its colorChanged
				// callback recolors this button and slot. The dialog starts from the color stored
				// for that slot.
				mCurrentColorButton = (Button)v;
				mCurrentPlayer = 0;
				new ColorPickerDialog(QuickStartOne_PlayerPicker.this, QuickStartOne_PlayerPicker.this, QuickStartStorageSingleton.Instance().mUserColors[mCurrentPlayer]).show();
			}
		});
	    		
		Button ball2color = (Button) findViewById(R.id.ball2_color);
		mCurrentPlayer = 1;
		mCurrentColorButton = ball2color;
		colorChanged(QuickStartStorageSingleton.Instance().mUserColors[1]);
		ball2color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentColorButton = (Button)v;
				mCurrentPlayer = 1;
				new ColorPickerDialog(QuickStartOne_PlayerPicker.this, QuickStartOne_PlayerPicker.this, QuickStartStorageSingleton.Instance().mUserColors[mCurrentPlayer]).show();
			}
		});
	    		
		Button ball3color = (Button) findViewById(R.id.ball3_color);
		mCurrentPlayer = 2;
		mCurrentColorButton = ball3color;
		colorChanged(QuickStartStorageSingleton.Instance().mUserColors[2]);
		ball3color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentColorButton = (Button)v;
				mCurrentPlayer = 2;
				new ColorPickerDialog(QuickStartOne_PlayerPicker.this, QuickStartOne_PlayerPicker.this, QuickStartStorageSingleton.Instance().mUserColors[mCurrentPlayer]).show();
			}
		});

		Button ball4color = (Button) findViewById(R.id.ball4_color);
		mCurrentPlayer = 3;
		mCurrentColorButton = ball4color;
		colorChanged(QuickStartStorageSingleton.Instance().mUserColors[3]);
		ball4color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentColorButton = (Button)v;
				mCurrentPlayer = 3;
				new ColorPickerDialog(QuickStartOne_PlayerPicker.this, QuickStartOne_PlayerPicker.this, QuickStartStorageSingleton.Instance().mUserColors[mCurrentPlayer]).show();
			}
		});
		
		
		Button saveInfo = (Button) findViewById(R.id.button_player_selected_start_game);
		// The Context argument is ignored; the launcher reads the views through the enclosing
		// activity.
		saveInfo.setOnClickListener(new ApplicationLauncher(this));
		
		// Restores the stored player count. This checks the matching radio button and applies the
		// row visibility that count needs.
		adjustPlayersManually(QuickStartStorageSingleton.Instance().mNumberOfPlayersLessOne);
	}
	
	/**
	 * Takes the zero-based count. toggle() only checks the radio button and does not fire its
	 * OnClickListener, so adjustNumberOfPlayers is called directly afterwards. A value outside 0
	 * to 3 checks no button but is still passed on.
	 */
	private void adjustPlayersManually(int numberOfPlayers){
		
		switch(numberOfPlayers){
		
			case 0: ((RadioButton) findViewById(R.id.radio_one_player)).toggle();
					break;
			case 1: ((RadioButton) findViewById(R.id.radio_two_players)).toggle();
					break;
			case 2: ((RadioButton) findViewById(R.id.radio_three_players)).toggle();
					break;
			case 3: ((RadioButton) findViewById(R.id.radio_four_players)).toggle();
					break;
		}
	
		adjustNumberOfPlayers(numberOfPlayers);

	}
	
	/**
	 * Turns the zero-based count into show or hide flags for rows 2 to 4; row 1 is always shown.
	 * For example, 2 sets flags true, true, true, false, so rows 2 and 3 appear and row 4 is gone.
	 */
	protected void adjustNumberOfPlayers(int numberOfPlayers){

		boolean[] turnOn = new boolean[4];
		// New boolean arrays start all false, so a value that hits the default branch leaves only
		// player 1 on and hides rows 2 to 4.
		turnOn[0] = true;

		switch (numberOfPlayers) {
		case 0:
			turnOn[0] = true;
			turnOn[1] = false;
			turnOn[2] = false;
			turnOn[3] = false;
			break;
		case 1:
			turnOn[0] = true;
			turnOn[1] = true;
			turnOn[2] = false;
			turnOn[3] = false;
			break;
		case 2:
			turnOn[0] = true;
			turnOn[1] = true;
			turnOn[2] = true;
			turnOn[3] = false;
			break;
		case 3:
			turnOn[0] = true;
			turnOn[1] = true;
			turnOn[2] = true;
			turnOn[3] = true;
			break;
		default:
			break;
		}

		TableRow player2 = (TableRow) findViewById(R.id.player2row);
		if(turnOn[1]){
			player2.setVisibility(View.VISIBLE);
		}
		else{
			player2.setVisibility(View.GONE);		
		}

		TableRow player3 = (TableRow) findViewById(R.id.player3row);
		if(turnOn[2]){
			player3.setVisibility(View.VISIBLE);
		}
		else{
			player3.setVisibility(View.GONE);		
		}
			
		TableRow player4 = (TableRow) findViewById(R.id.player4row);
		if(turnOn[3]){
			player4.setVisibility(View.VISIBLE);
		}
		else{
			player4.setVisibility(View.GONE);		
		}
		
		// The count is stored at once, not when Start is pressed. QuickStart_Main saves on any
		// result other than RESULT_PAYMENT, so a count changed before leaving with Back is kept
		// too.
		QuickStartStorageSingleton.Instance().mNumberOfPlayersLessOne = numberOfPlayers;
	}
	
	private GradientDrawable mShape1;
	private GradientDrawable mShape2;
	private GradientDrawable mShape3;
	private GradientDrawable mShape4;
	
	/**
	 * Called during onCreate setup and by ColorPickerDialog. It applies the color to whichever
	 * slot mCurrentPlayer names, sets that slot's shape as the background of mCurrentColorButton,
	 * and stores the color in mUserColors.
	 */
	@Override
	public void colorChanged(int color){
		
		switch(mCurrentPlayer){
		case 0:
			mShape1.setColor(color);
		    mCurrentColorButton.setBackgroundDrawable(mShape1);
		    break;
		case 1:
			mShape2.setColor(color);
		    mCurrentColorButton.setBackgroundDrawable(mShape2);
		    break;
		case 2:
			mShape3.setColor(color);
		    mCurrentColorButton.setBackgroundDrawable(mShape3);
		    break;
		case 3:
			mShape4.setColor(color);
		    mCurrentColorButton.setBackgroundDrawable(mShape4);
		    break;
		}
		
		QuickStartStorageSingleton.Instance().mUserColors[mCurrentPlayer] = color;
	}
	
	/**
	 * Start-button handler. It gathers the four names and closes the screen.
	 */
	private class ApplicationLauncher implements View.OnClickListener {

		public ApplicationLauncher(Context ctx){

		}

		public void onClick(View v) {
			v.getId();
			
			// Empty name fields fall back to the stored names shown as hints
			final EditText Player1 = ((EditText) findViewById(R.id.player1info));
			// Each hint holds the previously stored name, so leaving a field blank keeps that
			// name.
			String name1 = Player1.getText().toString();
			if(name1.length() == 0){
				name1 = ((TextView) findViewById(R.id.player1info)).getHint().toString();
			}
			
			final EditText Player2 = ((EditText) findViewById(R.id.player2info));
			String name2 = Player2.getText().toString();
			if(name2.length() == 0){
				name2 = (((EditText) findViewById(R.id.player2info)).getHint().toString());
			}
			
			final EditText Player3 = ((EditText) findViewById(R.id.player3info));
			String name3 = Player3.getText().toString();
			if(name3.length() == 0){
				name3 = (((EditText) findViewById(R.id.player3info)).getHint().toString());
			}

			final EditText Player4 = ((EditText) findViewById(R.id.player4info));
			String name4 = Player4.getText().toString();
			if(name4.length() == 0){
				name4 = (((EditText) findViewById(R.id.player4info)).getHint().toString());
			}

			// All four names are stored whatever the player count, including names from rows that
			// are hidden.
			QuickStartStorageSingleton.Instance().mUserNames[0] = name1;
			QuickStartStorageSingleton.Instance().mUserNames[1] = name2;
			QuickStartStorageSingleton.Instance().mUserNames[2] = name3;
			QuickStartStorageSingleton.Instance().mUserNames[3] = name4;
			
			// The intent carries no extras; the caller reads the choices from the singleton.
			final Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();				
		}
	}
}
