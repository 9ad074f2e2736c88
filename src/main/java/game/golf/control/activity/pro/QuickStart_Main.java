/*
 * Hub screen that shows the current players and course, and opens the player and course pickers
 * for a result, the scorecard to play, and PaymentChooser to upgrade. It loads preferences on
 * creation. When a picker returns, it saves preferences and refreshes the summary, unless the
 * result is RESULT_PAYMENT, which opens PaymentChooser and closes this screen. The shared
 * QuickStartStorageSingleton carries all data between these screens.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.QuickStartStorageSingleton;
import game.golf.control.activity.pro.paypal.PaymentChooser;

public class QuickStart_Main extends Activity{

	/**
	 * Request codes for the two pickers; onActivityResult treats both the same way.
	 */
	protected static final int EDIT_PLAYERS = 0;
	protected static final int EDIT_COURSE = 1;
	/**
	 * Result code a picker returns to ask for the payment screen. Its value differs from RESULT_OK
	 * and RESULT_CANCELED.
	 */
	public static final int RESULT_PAYMENT = 1000;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.menu_playnow_main);
		
		View mainView = findViewById(R.id.NamePickerView);
		mainView.setBackgroundDrawable(GameSettingsSingleton.Instance().GetBackgroundDrawable(getApplicationContext(), true));
		
		final Typeface face = Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
		
		TextView newFont = (TextView) findViewById(R.id.qsm_course_title);
		newFont.setTypeface(face);
		
		newFont = (TextView) findViewById(R.id.qsm_players_title);
		newFont.setTypeface(face);
		
		// See which extensions we are using
		GameSettingsSingleton.Instance().resetExpansionPacks(this);
		
		// Must run before updateInformation, which reads the loaded names, colors, count and
		// course.
		QuickStartStorageSingleton.Instance().loadPreferences(getApplicationContext());

		
		updateInformation();
		
		Button startGame = (Button) findViewById(R.id.sc_start);
		startGame.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickStart_Main.this, Scorecard.class);
				QuickStart_Main.this.startActivity( intent );
				// Finishing removes this screen from the back stack, so Back from the scorecard
				// does not return here.
				QuickStart_Main.this.finish();
			}
		});
		
		if(GameSettingsSingleton.Instance().isPaidVersion()){
			
			findViewById(R.id.button_purchase_upgrade).setVisibility(View.GONE);
			
		}
		else{
		
			Button upgradeNow = (Button) findViewById(R.id.button_purchase_upgrade);
			upgradeNow.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuickStart_Main.this, PaymentChooser.class);
					QuickStart_Main.this.startActivity( intent );
					QuickStart_Main.this.finish();
				}
			});
			
		}

		Button editPlayers = (Button) findViewById(R.id.qsm_edit_players_button);
		editPlayers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickStart_Main.this, QuickStartOne_PlayerPicker.class);
				QuickStart_Main.this.startActivityForResult( intent, EDIT_PLAYERS );
			}
		});
		
		Button editCourse = (Button) findViewById(R.id.qsm_edit_course_button);
		editCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickStart_Main.this, QuickStartTwo_CoursePicker.class);
				QuickStart_Main.this.startActivityForResult( intent, EDIT_COURSE );

			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including a Back-press cancel, saves whatever the picker wrote into
		// the singleton.
		if(resultCode == QuickStart_Main.RESULT_PAYMENT ){ 
			
			// Load up the payment section
			Intent intent = new Intent(QuickStart_Main.this, PaymentChooser.class);
			QuickStart_Main.this.startActivity( intent );
			QuickStart_Main.this.finish();
			
		}
		else{
			
			QuickStartStorageSingleton.Instance().savePreferences(getApplicationContext());
			updateInformation();
			
		}
	}
	
	/**
	 * Copies the singleton into the summary views. Player 1 is always shown. For example, a stored
	 * count-less-one of 2 gives numPlayers 3, which shows players 2 and 3 and hides player 4. The
	 * course name is looked up from the stored course id.
	 */
	private void updateInformation(){
		TextView player1 = (TextView) findViewById(R.id.qsm_player_1);
		player1.setText(QuickStartStorageSingleton.Instance().mUserNames[0]);
		player1.setTextColor(QuickStartStorageSingleton.Instance().mUserColors[0]);
		
		final int numPlayers = QuickStartStorageSingleton.Instance().mNumberOfPlayersLessOne + 1;
		
		TextView player2 = (TextView) findViewById(R.id.qsm_player_2);
		if(numPlayers >= 2){
			player2.setVisibility(View.VISIBLE);
			player2.setText(QuickStartStorageSingleton.Instance().mUserNames[1]);
			player2.setTextColor(QuickStartStorageSingleton.Instance().mUserColors[1]);
		}
		else{
			player2.setVisibility(View.GONE);
		}

		TextView player3 = (TextView) findViewById(R.id.qsm_player_3);
		if(numPlayers >= 3){
			player3.setVisibility(View.VISIBLE);
			player3.setText(QuickStartStorageSingleton.Instance().mUserNames[2]);
			player3.setTextColor(QuickStartStorageSingleton.Instance().mUserColors[2]);
		}
		else{
			player3.setVisibility(View.GONE);
		}
		
		TextView player4 = (TextView) findViewById(R.id.qsm_player_4);
		if(numPlayers >= 4){
			player4.setVisibility(View.VISIBLE);
			player4.setText(QuickStartStorageSingleton.Instance().mUserNames[3]);
			player4.setTextColor(QuickStartStorageSingleton.Instance().mUserColors[3]);
		}
		else{
			player4.setVisibility(View.GONE);
		}
		
		TextView course = (TextView) findViewById(R.id.qsm_course_name);
		course.setText(GameSettingsSingleton.Instance().getCourseName(QuickStartStorageSingleton.Instance().mCourseId));
		
		TextView courseLen = (TextView) findViewById(R.id.qsm_course_length);
		courseLen.setText(QuickStartStorageSingleton.Instance().getCourseLength(getApplicationContext()));
	}
	
}
