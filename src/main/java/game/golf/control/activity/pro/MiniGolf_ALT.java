/*
 * Runs one mini golf hole as a screen: onCreate reads the hole, par, player and optional resume
 * state from the launching intent, builds the view and registers with GameNotifier so game events
 * arrive through the notify methods. Stroke count, popup state and the end-of-hole flags are
 * shared between those callbacks, the menu, the dialogs and finish. Every way out ends in finish,
 * which picks the result: a continue result with the ball position when paused, a finished hole
 * with its stroke count, or an end-game request with zero strokes. RefreshHandler runs delayed
 * popup dismissal on the UI thread.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameNotifications;
import game.golf.control.GameNotifier;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.SoundThread;
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.score_database.GolfDBManager;
import game.golf.library.base_element.xml.WebInterface;
import game.golf.view.SurfaceHoleView;

public class MiniGolf_ALT extends Activity implements GameNotifications, CompoundButton.OnCheckedChangeListener{

	/**
	 * Zoom message codes; none of them is read in this class.
	 */
	public final static int ZOOM_MAINTAIN_MESSAGE = 0;
	public final static int ZOOM_INITIATE_MESSAGE = 1;
	public final static int ZOOM_END_PRESS_MESSAGE = 2;
	
	public static final String CURRENT_LEVEL_VARIABLE = "current_level";
	public static final String CURRENT_LEVEL_PAR_VARIABLE = "current_par";
	public static final String CURRENT_PLAYER_BALL_COLOR_VARIABLE = "current_ball_color";
	public static final String CURRENT_PLAYER_NAME_VARIABLE = "current_player_name";
	public static final String CURRENT_IS_MULTI_PLAYER_VARIABLE = "more_than_one_player";
	public static final String CURRENT_PLAYER_SCORE = "score_of_player_up_till_now";
	public static final String CONTINUE_HOLE = "continue_hole_where_you_left_off";
	public static final String LAST_X_POSITION = "previous_x_position_before_back";
	public static final String LAST_Y_POSITION = "previous_y_position_before_back";
	/**
	 * Extra keys a caller uses to resume a paused hole; the values come from the result extras
	 * that finish writes on pause.
	 */
	public static final String SHOTS_TAKEN = "shots_from_last_update";

	//Messages for the refresh handler
	public final static int RETRIEVED_AMULET = 0;
	/**
	 * Message codes for RefreshHandler; only DISMISS_POPUP and CLEAR_SYSTEM_GARBAGE are acted on,
	 * the rest fall to its default branch.
	 */
	public final static int HIT_WATER = 1;
	public final static int END_HANDLER = 3;
	public final static int SCREEN_REDRAW = 4;
	public static final int DISMISS_POPUP = 5;
	public static final int CLEAR_SYSTEM_GARBAGE = 6;    

	/**
	 * Stroke cap for one hole: once a finished shot leaves the count at 9 or more, the hole ends
	 * and is scored as 10.
	 */
	private final static Integer MAX_NUMBER_SHOTS = 10;
	
	//Dialog ids
	private static final int END_HOLE_DIALOG = 0;
	/**
	 * Dialog ids handed to showDialog and resolved in onCreateDialog.
	 */
	private static final int END_GAME_DIALOG = 1;
	private static final int NEGATIVE_MAGNET_DESCRIPTION = 2;
	private static final int POSITIVE_MAGNET_DESCRIPTION = 3;
	private static final int AMULET_DESCRIPTION = 4;
	private static final int BETA_DESCRIPTION = 5;


	private SurfaceHoleView mHoleView;
	/**
	 * Strokes taken on this hole, shown in the stroke counter and returned as "stroke_count" from
	 * finish.
	 */
	private int mCurrentShot;
	private RefreshHandler mRedrawHandler;
	private ZoomControls mZoomControls;
	private ToggleButton mToggleButton;
	private TextView mPopupText;
	private View mPopup;

	private View mEditTitle;

	/**
	 * Set only by onPause, so finish can tell an interruption, which must be resumable, from a
	 * real end.
	 */
	private boolean mEndingDuringGame = false;

	/**
	 * True once the ball is sunk or the stroke cap is reached; if finish runs while it is still
	 * false and not pausing, the game is being abandoned.
	 */
	private boolean mHoleFinished;
	/**
	 * While true, touch and trackball input only dismiss the popup and never reach the hole view.
	 */
	private boolean mIsPopup = false;
	private boolean mIsMultiPlayer;
	private String mCurrentPlayerName;
	/**
	 * Player's running score against par, shown by the ranking dialog.
	 */
	private int mCurrentTotalAgainstPar;

	private boolean mContinueGame;

	private View mToggleMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() returns null when the intent has no extras, so callers must always supply at
		// least the level and par.
		Bundle extras = getIntent().getExtras();          
		int currentLevel = extras.getInt(CURRENT_LEVEL_VARIABLE);
		int currentPar = extras.getInt(CURRENT_LEVEL_PAR_VARIABLE);
        int currentBallColor = extras.getInt(CURRENT_PLAYER_BALL_COLOR_VARIABLE);
        mCurrentPlayerName = extras.getString(CURRENT_PLAYER_NAME_VARIABLE);        
        mIsMultiPlayer = extras.getBoolean(CURRENT_IS_MULTI_PLAYER_VARIABLE);
        mCurrentTotalAgainstPar = extras.getInt(CURRENT_PLAYER_SCORE, 0);
        mContinueGame = extras.getBoolean(CONTINUE_HOLE, false);
        // The -1 defaults are only placeholders; position and shot count are used only when
        // CONTINUE_HOLE is true.
        float lastx = extras.getFloat(LAST_X_POSITION, -1);
        float lasty = extras.getFloat(LAST_Y_POSITION, -1);
        int lastScore = extras.getInt(SHOTS_TAKEN, -1);
        
        // Makes the hardware volume keys change the music stream this game plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		setContentView(R.layout.level_alt);
		mHoleView = (SurfaceHoleView)findViewById(R.id.base_view);
		mHoleView.setBallColor(currentBallColor);
		mHoleView.setCurrentLevel(currentLevel);
		mToggleMenu = findViewById(R.id.toggleMenu);

		// The edit toggle is visible only when settings allow editing; notifyEditChange can change
		// this later.
		if (GameSettingsSingleton.Instance().allowEdit()){
			mToggleMenu.setVisibility(View.VISIBLE);
		} else {
			mToggleMenu.setVisibility(View.GONE);
		}
		// Registering here routes shot, collision and end-of-hole events to the notify methods
		// below until finish unregisters.
		GameNotifier.Instance().registerListener(this);
		updateHoleNumber(currentLevel);
		updatePar(currentPar);
		initializeEditMode();
		mRedrawHandler = new RefreshHandler();

		// Resume state is applied before the view's thread starts, so play picks up from the saved
		// position and stroke count.
		if (mContinueGame){
			mHoleView.setContinuePosition(lastx, lasty);
			mCurrentShot = lastScore;
			updateStrokeCount();
		}
		mHoleView.startThread();
		displayNotificationMessage(currentLevel);
		if (mIsMultiPlayer){
			notifyWhoseTurnIsIt();
		}
	}

	private void displayNotificationMessage(int currentLevel){
		GameSettingsSingleton.Instance().getCurrentCourseId();
		//Already showing the dialog about whose turn it is for multiplayer
		//No message to display for mini golf at the moment 
	}
	

	/**
	 * Wires the edit toggle, zoom controls and edit title, and always starts with edit mode off in
	 * the shared settings.
	 */
	private void initializeEditMode(){
		mToggleButton = ((ToggleButton)findViewById(R.id.edit_button));
		mToggleButton.setOnCheckedChangeListener(this);
		GameSettingsSingleton.Instance().setEditMode(false);
		mZoomControls = ((ZoomControls)findViewById(R.id.zoom_controls));
		mZoomControls.setVisibility(View.GONE);
		mEditTitle = findViewById(R.id.edit_title_view);
		mEditTitle.setVisibility(View.GONE);
		mEditTitle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				changeEditMode(false);
			}
		});
		TextView editTitleText = (TextView)findViewById(R.id.edit_title);
		// Loads the title font from the app's assets; the file must exist there or createFromAsset
		// fails.
		Typeface font = Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
		editTitleText.setTypeface(font);
		mZoomControls.setOnZoomInClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// When zoomIn reports false the zoom-in button is disabled; any press re-enables
				// the opposite button, so a button greys out only at its own limit.
				if (!GameSettingsSingleton.Instance().zoomIn()){
					mZoomControls.setIsZoomInEnabled(false);
				}
				mZoomControls.setIsZoomOutEnabled(true);
				mHoleView.zoomChange();
			}
		});
		mZoomControls.setOnZoomOutClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if (!GameSettingsSingleton.Instance().zoomOut()){
					mZoomControls.setIsZoomOutEnabled(false);
				}
				mZoomControls.setIsZoomInEnabled(true);
				mHoleView.zoomChange();
			}
		});
	}

	public void updatePar(Integer newPar){
		TextView v = (TextView)findViewById(R.id.hole_par_text);
		v.setText(newPar.toString());
	}

	public void updateHoleNumber(Integer newHole){
		TextView v = (TextView)findViewById(R.id.hole_number_text);
		v.setText(newHole.toString());
	}


	/**
	 * Called on each notifyShotTaken and on water penalties; the counter text is refreshed every
	 * time.
	 */
	private void incrementStrokeCount(){
		mCurrentShot++;
		updateStrokeCount();
	}

	/**
	 * Used to take back one stroke when an amulet is picked up.
	 */
	private void decrementStrokeCount(){
		mCurrentShot--;
		updateStrokeCount();
	}

	private void updateStrokeCount(){
		TextView v = (TextView)findViewById(R.id.hole_stroke_number);
		v.setText(Integer.toString(mCurrentShot));
	}

	private void notifyWhoseTurnIsIt(){
		// Example: player name "ann" shows "ANN'S SHOT" for one second unless dismissed sooner by
		// input.
		showPopup(mCurrentPlayerName.toUpperCase() + "'S SHOT", 1000);
	}

	/**
	 * Keeps the toggle's checked state, its background, the zoom controls and the shared edit flag
	 * in step; turning off also tells the hole view to leave edit mode.
	 */
	private void changeEditMode(boolean isOn){             
		if (isOn){
			mZoomControls.setVisibility(View.VISIBLE);
			mEditTitle.setVisibility(View.VISIBLE);
			mToggleButton.setBackgroundResource(R.drawable.edit_button_reverse);

		} else {              
			mZoomControls.setVisibility(View.GONE);                     
			mEditTitle.setVisibility(View.GONE);
			mToggleButton.setBackgroundResource(R.drawable.edit_button);
			mHoleView.exitEditMode();
		}              
		mToggleButton.setChecked(isOn);
		//So the input handler knows whether we are in edit mode or not
		GameSettingsSingleton.Instance().setEditMode(isOn);
	}


	@Override
	public void finish(){
		// Result rules: pausing returns Scorecard.RESULT_CONTINUE with the ball's last x and y;
		// quitting an unfinished hole returns RESULT_OK, zero strokes and "endthisgamenow"; a
		// finished hole returns RESULT_OK with its stroke count.
		int result = RESULT_OK;
		GameNotifier.Instance().unregisterListener(this);
		Intent intent = new Intent();
		if (mEndingDuringGame){
			result = Scorecard.RESULT_CONTINUE;
			intent.putExtra("xposition", mHoleView.getLastPositionX());
			intent.putExtra("yposition", mHoleView.getLastPositionY());
		} else {
			if (!mHoleFinished){
				mCurrentShot = 0;
				intent.putExtra("endthisgamenow", true);
			}
		}
		intent.putExtra("stroke_count", mCurrentShot);

		// The view's thread is stopped before the result is set and the activity finishes.
		mHoleView.destroyDrawingCache();
		mHoleView.destroyThread();
		GameNotifier.Instance().unregisterListener(this);
		setResult(result, intent);
		unloadLevel();
		super.finish();
	}

	/**
	 * Only a popup that was ever shown needs hiding; mPopup stays null until the first showPopup.
	 */
	public void unloadLevel(){
		if (mPopup != null){
			// finish can run on the ShotThread (end of hole, maximum strokes); views change on the UI thread.
			runOnUiThread(new Runnable(){
				public void run(){
					dismissPopup();
				}
			});
		}
	}

	public void dismissPopup(){
		if (mPopup != null){
			mIsPopup = false;
			mPopup.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the popup view on first use and reuses it afterwards.
	 */
	public void showPopup(String newText, int delayMillis){
		if (mPopup == null){
			View v = findViewById(R.id.popup_view);
			mPopupText = (TextView)v.findViewById(R.id.popup_text);  
			mPopup = v;
		}
		mIsPopup = true;
		mPopupText.setText(newText);
		mPopup.setVisibility(View.VISIBLE);
		//Setup failsafe in the case the user does not dismiss the popup
		mRedrawHandler.sleep(delayMillis, DISMISS_POPUP);
	}
	@Override
	protected void onPause(){
		// Leaving the screen always ends this activity, but marked as an interruption so finish
		// returns the position for a later resume.
		mEndingDuringGame = true;
		finish();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {              
		// Tournament games get a reduced menu with no end-hole or exit item; item id 6 reuses the
		// CLEAR_SYSTEM_GARBAGE value for the estimated-place entry.
		if (TournamentStorageSingleton.Instance().mIsTourneyGame){
			menu.add(0, CLEAR_SYSTEM_GARBAGE, 0, R.string.menu_tourney_current_estimated_place).setIcon(android.R.drawable.ic_menu_mylocation);
			menu.add(0, 0, 0, R.string.menu_tourney_leaderboard).setIcon(R.drawable.ic_menu_star);
			menu.add(0, 1, 0, R.string.menu_settings).setIcon(android.R.drawable.ic_menu_preferences);
			menu.add(0, 2, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
		} else {
			// The whose-turn item (id 5) exists only in multiplayer games.
			if (mIsMultiPlayer){
				menu.add(0, 5, 0, R.string.menu_whose_turn).setIcon(android.R.drawable.ic_menu_crop);
			}
			menu.add(0, 0, 0, R.string.menu_best_scores).setIcon(R.drawable.ic_menu_star);
			menu.add(0, 1, 0, R.string.menu_settings).setIcon(android.R.drawable.ic_menu_preferences);
			menu.add(0, 2, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
			menu.add(0, 4, 0, R.string.menu_end_hole).setIcon(android.R.drawable.ic_menu_myplaces);
			menu.add(0, 3, 0, R.string.menu_exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids mean different things in the two modes, so the tournament flag must be checked
		// before the id.
		if (TournamentStorageSingleton.Instance().mIsTourneyGame){  
			switch (item.getItemId()) {
			case 0:
				//Need to get ranking
				int ranking = WebInterface.getCurrentRankingEstimate(0).get("rank");
				CommonGameFunctions.launchHighScoreActivity(this,TournamentStorageSingleton.Instance().mTournamentId, -1, ranking);
				return true;
			case 1:
				Intent settingsIntent = new Intent(MiniGolf_ALT.this, ExtraPreferences.class);
				startActivity(settingsIntent);
				return true;
			case 2:
				Intent helpIntent = new Intent(MiniGolf_ALT.this, HelpMenu.class);
				startActivity(helpIntent);
				return true;
			case 3:
				showDialog(Scorecard.RESTART_GAME);
				return true; 
			case CLEAR_SYSTEM_GARBAGE:
				showDialog(Scorecard.CURRENT_RANK);
				return true;
			}
		} else {
			Intent i;
			switch (item.getItemId()) {
			case 0:
				i = new Intent(MiniGolf_ALT.this, Scoreboard.class);
				i.putExtra("whodahellcalledme", GolfDBManager.CALLED_FROM_IN_GAME);
				startActivity(i);
				return true;
			case 1:
				i = new Intent(MiniGolf_ALT.this, ExtraPreferences.class);
				startActivity(i);
				return true;
			case 2:
				i = new Intent(MiniGolf_ALT.this, HelpMenu.class);
				startActivity(i);
				return true;
			case 3:
				showDialog(END_GAME_DIALOG);
				return true;
			// Both end-hole and back lead to the same confirmation dialog.
			case 4:                     
				showDialog(END_HOLE_DIALOG);
				return true;       
			case 5:                     
				notifyWhoseTurnIsIt();
				return true;
			}
		} 
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id not listed here.
		Dialog dialog = null;
		View v = null;
		
		switch(id) {
		case END_HOLE_DIALOG:
			dialog = new AlertDialog.Builder(MiniGolf_ALT.this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.mg_end_title)
			.setMessage(R.string.mg_end_msg)
			.setPositiveButton(R.string.mg_end_pos, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//Just make it so that the number of shots is greater than max possible
					mCurrentShot = MAX_NUMBER_SHOTS;
					GameNotifier.Instance().notifyShotFinished();
				}
			})
			.setNegativeButton(R.string.ftl_su_neg, null)
			.create();         
			break;
		case END_GAME_DIALOG:
			dialog = new AlertDialog.Builder(MiniGolf_ALT.this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.mg_endg_title)
			.setMessage(R.string.mg_endg_msg)
			.setPositiveButton(R.string.mg_end_pos, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.setNegativeButton(R.string.ftl_su_neg, null)
			.create();
			break;
		// The two magnet description dialogs link to each other through their positive buttons, so
		// the player can page between them.
		case POSITIVE_MAGNET_DESCRIPTION:
			v = View.inflate(getApplicationContext(), R.layout.mag_pos_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf_ALT.this)
			.setTitle(R.string.pos_mag_title)			
			.setView(v)
			.setPositiveButton(R.string.mag_prev, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					showDialog(NEGATIVE_MAGNET_DESCRIPTION);
				}
			})
			.setNegativeButton(R.string.mag_play, null)
			.create();
			break;
		case NEGATIVE_MAGNET_DESCRIPTION:
			v = View.inflate(getApplicationContext(), R.layout.mag_neg_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf_ALT.this)
			.setTitle(R.string.neg_mag_title)			
			.setView(v)
			.setPositiveButton(R.string.mag_next, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					showDialog(POSITIVE_MAGNET_DESCRIPTION);
				}
			})
			.setNegativeButton(R.string.mag_play, null)
			.create();
			break;
		case AMULET_DESCRIPTION:
			v = View.inflate(getApplicationContext(), R.layout.amulet_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf_ALT.this)
			.setTitle(R.string.amulet_title)
			.setView(v)
			.setNegativeButton(R.string.mag_play, null)
			.create();
			break;
		case BETA_DESCRIPTION:
			v = View.inflate(getApplicationContext(), R.layout.beta_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf_ALT.this)
			.setTitle(R.string.beta_dialog_title)
			.setView(v)
			.setNegativeButton(R.string.mag_play, null)
			.create();
			break;
			
		case Scorecard.CURRENT_RANK:
			dialog = CommonGameFunctions.GetRankingDialog(MiniGolf_ALT.this, mCurrentTotalAgainstPar);
			break;
		case Scorecard.CANNOT_END_GAME:
			dialog = CommonGameFunctions.CantDoThatDialog(MiniGolf_ALT.this);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toRet = false;
		// Back never leaves the hole directly; it asks whether to end the hole and takes the
		// default action on no other key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showDialog(END_HOLE_DIALOG);
		} else {
			toRet = super.onKeyDown(keyCode, event);
		}
		return toRet;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean toRet;
		// The touch that closes a popup goes to the default handler instead of the hole view, so
		// it cannot start a shot.
		if (mIsPopup){
			//Dismiss popup if it is active because it blocks input to the level
			dismissPopup();
			//Just wipe out the input once
			toRet = super.onTouchEvent(event);
		}else {
			toRet = mHoleView.onTouchEvent(event); 
		}
		return toRet;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		boolean toRet;
		if (mIsPopup){
			//Dismiss popup if it is active because it blocks input to the level
			dismissPopup();
			//Just wipe out the input once
			toRet = super.onTrackballEvent(event);
		} else {
			toRet = mHoleView.onTrackballEvent(event);
		}
		return toRet;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		changeEditMode(isChecked);
	}

	public void notifyInputChange(String inputType) {
	}

	/**
	 * Ends the hole when the finished shot left the count at 9 or above; example: after the ninth
	 * stroke the count becomes 10, mHoleFinished is set and finish returns 10.
	 */
	public void notifyShotFinished() {
		if (mCurrentShot >= MAX_NUMBER_SHOTS - 1){
			mCurrentShot = MAX_NUMBER_SHOTS;
			mHoleFinished = true;
			finish();
		}
	}

	public void notifyShotTaken() {
		incrementStrokeCount();
	}

	/**
	 * Turning editing off also leaves edit mode and resets zoom to 1.0, so play resumes at normal
	 * scale.
	 */
	public void notifyEditChange(boolean canEdit) {
		if (canEdit){
			mToggleMenu.setVisibility(View.VISIBLE);
		} else {
			mToggleMenu.setVisibility(View.GONE);
			changeEditMode(false);
			mToggleButton.setBackgroundResource(R.drawable.edit_button);
			GameSettingsSingleton.Instance().setZoomLevel(1.0f);
		}
	}

	public void notifyGarbageClean() {
		System.gc();
	}

	public void notifyPauseBall() {

	}

	public void notifyMaxShotsTaken() {
	}


	public void notifyRetrievedAmulet() {
	}

	public void notifyRetrievedAmulet_Thread2() {
		//Still need to decrement one stroke
		decrementStrokeCount();
	}

	public void notifyInHole() {
	}

	/**
	 * Only the sound plays here; the stroke penalty and message come from notifyHitWater_Thread2.
	 */
	public void notifyHitWater() {
		SoundThread.Instance().playSound(SoundThread.SOUND_WATER);
	}


	public void notifyGameOver() {
	}

	public void notifyBounceWall() {
		SoundThread.Instance().playSound(SoundThread.SOUND_WALL);
	}

	public void notifyOnSand() {
	}

	public void notifyOffSand() {
	}

	public void notifyBounceSolidObject() {
		SoundThread.Instance().playSound(SoundThread.SOUND_BLOCK);
	
	}

	public void notifyParticleError() {		
	}


	/**
	 * Sinking the ball marks the hole finished before finish, so the real stroke count is returned
	 * instead of the abandon result.
	 */
	public void notifyEndLevel() {
		SoundThread.Instance().playSound(SoundThread.SOUND_IN_HOLE);
		mHoleFinished = true;
		//This tournament is now finished for the current user
		if (TournamentStorageSingleton.Instance().mIsTourneyGame){
			CommonGameFunctions.store_tourney_played(getApplicationContext());               
		}
		finish();
	}


	/**
	 * Created in onCreate on the UI thread, so its messages are handled on the UI thread and may
	 * touch views.
	 */
	class RefreshHandler extends Handler {

		@Override              
		public void handleMessage(Message msg) {
			switch (msg.what){
			case CLEAR_SYSTEM_GARBAGE: {
				System.gc();
				break;
			}
			case DISMISS_POPUP: {
				dismissPopup();
				break;
			}
			default:{
				//Take no action
				break;
			}
			}
		}

		/**
		 * Replaces any pending message of the same type before scheduling the new one, so repeated
		 * calls never stack.
		 */
		public void sleep(long delayMillis, int messageType) {
			this.removeMessages(messageType);
			sendMessageDelayed(obtainMessage(messageType), delayMillis);
		}
	}

	class LongpressHandler extends Handler {

		@Override              
		public void handleMessage(Message msg) {
		}

		public void sleep(long delayMillis, int messageType) {
			this.removeMessages(messageType);
			sendMessageDelayed(obtainMessage(messageType), delayMillis);
		}
	}

	/**
	 * A water hit costs one stroke; the message is skipped when the count is already 9 or more,
	 * since the stroke cap ends the hole next.
	 */
	@Override
	public void notifyHitWater_Thread2() {
		incrementStrokeCount();
		if (mCurrentShot < MAX_NUMBER_SHOTS - 1){
			showPopup(getResources().getString(R.string.mg_water), 1500);
		}
	}
}
