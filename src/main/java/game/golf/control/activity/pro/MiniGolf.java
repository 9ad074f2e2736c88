/*
 * Runs one hole of the golf game as an Android activity. onCreate reads the level, par, ball
 * colour, player, score and resume state from the intent extras and builds the level through the
 * shared ModelController. It then starts a redraw loop, a RefreshHandler message that reschedules
 * itself. Touches become a fling vector through a VelocityTracker, or pan the view in edit mode,
 * and a second handler times long presses. Game events arrive through GameNotifications callbacks
 * registered with GameNotifier. They update the stroke count, play sounds and show timed popups,
 * and end the hole through finish, which packs the result into the returned intent.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameNotifications;
import game.golf.control.GameNotifier;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.control.SoundThread;
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.score_database.GolfDBManager;
import game.golf.library.base_element.xml.WebInterface;
import game.golf.view.CompassView;
import game.golf.view.HoleView;

/**
 * Listens to touches on the hole view, the compass and the popup, to the edit toggle, and to game
 * events from GameNotifier.
 */
public class MiniGolf extends Activity implements GameNotifications,
		OnTouchListener, OnCheckedChangeListener {

	// Intent variable names
	public static final String CURRENT_PLAYER_NAME_VARIABLE = "current_player_name";
	/**
	 * Keys of the extras onCreate reads; LAST_X_POSITION, LAST_Y_POSITION and SHOTS_TAKEN only
	 * take effect when CONTINUE_HOLE is true.
	 */
	public static final String CURRENT_IS_MULTI_PLAYER_VARIABLE = "more_than_one_player";
	public static final String CURRENT_LEVEL_VARIABLE = "current_level";
	public static final String CURRENT_LEVEL_PAR_VARIABLE = "current_par";
	public static final String CURRENT_PLAYER_BALL_COLOR_VARIABLE = "current_ball_color";
	public static final String CURRENT_PLAYER_SCORE = "score_of_player_up_till_now";
	public static final String LAST_X_POSITION = "previous_x_position_before_back";
	public static final String LAST_Y_POSITION = "previous_y_position_before_back";
	public static final String SHOTS_TAKEN = "shots_from_last_update";
	public static final String CONTINUE_HOLE = "continue_hole_where_you_left_off";
	
	// Test values
	private static final boolean TEST_SHOT = false;
	private static final int TEST_X = 7300;
	private static final int TEST_Y = -2300;
	
	/**
	 * Boolean keys in the DIALOG_CHECK preferences, each recording that a one-time dialog from
	 * loadLevel has been shown.
	 */
	private static final String SAW_MAGNET_DIALOG = "didiseethemagnetdialog";
	private static final String SAW_AMULET_DIALOG = "whatabouttheamuletdialog";
	private static final String SAW_ZOOM_DIALOG = "ohsomethingnewandfun1";
	private static final String DIALOG_CHECK = "checktoseeifIsawthisdialog";
	/**
	 * Stroke cap for a hole; notifyShotFinished and the end-hole dialog both set the count to this
	 * value when the hole is given up or exhausted.
	 */
	private static final Integer MAX_NUMBER_SHOTS = 10;
	/**
	 * Dialog ids for showDialog; onCreateDialog's switch also handles Scorecard's ids, so these
	 * values must stay distinct from those.
	 */
	private static final int END_HOLE_DIALOG = 0;
	private static final int END_GAME_DIALOG = 1;
	private static final int NEGATIVE_MAGNET_DESCRIPTION = 2;
	private static final int POSITIVE_MAGNET_DESCRIPTION = 3;
	/**
	 * Delay in milliseconds before the first SCREEN_REDRAW message starts the update loop.
	 */
	private static final int REDRAW_RATE = 1;
	private static final int AMULET_DESCRIPTION = 4;
	private static final int BETA_DESCRIPTION = 5;
	/**
	 * Message code on mRedrawHandler; it shares that handler with SCREEN_REDRAW and DISMISS_POPUP,
	 * so its value must differ from theirs.
	 */
	public static final int CLEAR_SYSTEM_GARBAGE = 6;
	/**
	 * Minimum milliseconds between two invalidation checks in update.
	 */
	private static final long RECALCULATE_RATE = 1;
	/**
	 * How long the long-press state is kept after the finger lifts.
	 */
	public static final long ZOOM_LEVEL_MAINTAIN_MILLIS = 500;
	/**
	 * Milliseconds a finger must stay down before the long-press state starts.
	 */
	public static final long LONG_PRESS_TIME = 700;
	/**
	 * Created on the first touch of a gesture and recycled and nulled on ACTION_UP, so each
	 * gesture starts with fresh samples.
	 */
	private VelocityTracker mVelocityTracker;
	private HoleView mHoleView;
	private CompassView mCompassView;
	private ModelController mControlElement;
	private RefreshHandler mRedrawHandler;
	private LongpressHandler mLongpressHandler;
	private long mLastTime;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP; a delayed long-press message only takes effect
	 * while it is still set.
	 */
	private boolean mActionBegin;
	/**
	 * Once true, update stops rescheduling itself, which ends the redraw loop.
	 */
	private boolean mLevelDone;
	private float mPreviousX;
	private float mPreviousY;
	private boolean mInLongPress;
	/**
	 * Dirty flag that forces a redraw while the ball is at rest; update clears it after each
	 * check.
	 */
	private boolean mTrackballMoved;
	private PointF mFling = new PointF();
	/**
	 * While true, the next touch or trackball event only dismisses the popup.
	 */
	private boolean mIsPopup = false;
	private Integer mCurrentShot;
	/**
	 * Read by finish to choose between reporting the stroke count and ending the game with zero
	 * strokes.
	 */
	private boolean mHoleFinished;
	private boolean mIsMultiPlayer;
	private String mCurrentPlayerName;
	private boolean mContinueGame = false;
	private int mCurrentTotalAgainstPar;
	/**
	 * Set by onPause so that finish returns RESULT_CONTINUE with the ball position.
	 */
	private boolean mEndingDuringGame = false;
	private View mEditTitle;
	private View mPopup;
	private TextView mPopupText;
	private ToggleButton mToggleButton;
	private View mToggleMenu;
	private ZoomControls mZoomControls;

	/**
	 * Order matters here. resetModelController runs before loadLevel, which builds the level
	 * through the controller. loadLevel creates mRedrawHandler, which showPopup needs, so
	 * notifyWhoseTurnIsIt can only run after it.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// All setup runs only when stillBeta() returns true; otherwise the activity sets no
		// content view.
		if (GameSettingsSingleton.Instance().stillBeta()) {
			Bundle extras = getIntent().getExtras();
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			setContentView(R.layout.level);
			View bg = findViewById(R.id.main_bg);
			bg.setBackgroundDrawable(GameSettingsSingleton.Instance()
					.GetBackgroundDrawable(getApplicationContext()));
			mHoleView = (HoleView) findViewById(R.id.base_view);
			mHoleView.setOnTouchListener(this);
			mToggleButton = (ToggleButton) findViewById(R.id.edit_button);
			mToggleButton.setOnCheckedChangeListener(this);
			GameSettingsSingleton.Instance().setEditMode(false);
			mToggleMenu = findViewById(R.id.toggleMenu);
			if (GameSettingsSingleton.Instance().allowEdit())
				mToggleMenu.setVisibility(View.VISIBLE);
			else
				mToggleMenu.setVisibility(View.GONE);
			mCompassView = (CompassView) findViewById(R.id.compass_view);
			mCompassView.setOnTouchListener(this);

			// Defaults when an extra is missing are level 1, par 3, a red ball and a score of 0.
			// The position and shot count fall back to -1 and are only used when continuing a
			// hole.
			int currentLevel = extras.getInt(CURRENT_LEVEL_VARIABLE, 1);
			int currentPar = extras.getInt(CURRENT_LEVEL_PAR_VARIABLE, 3);
			int currentBallColor = extras.getInt(
					CURRENT_PLAYER_BALL_COLOR_VARIABLE, Color.RED);
			mCurrentPlayerName = extras.getString(CURRENT_PLAYER_NAME_VARIABLE);
			mIsMultiPlayer = extras.getBoolean(CURRENT_IS_MULTI_PLAYER_VARIABLE,
					false);
			mCurrentTotalAgainstPar = extras.getInt(CURRENT_PLAYER_SCORE, 0);
			mContinueGame = extras.getBoolean(CONTINUE_HOLE, false);
			float lastx = extras.getFloat(LAST_X_POSITION, -1f);
			float lasty = extras.getFloat(LAST_Y_POSITION, -1f);
			int lastScore = extras.getInt(SHOTS_TAKEN, -1);
			mControlElement = ModelController.Instance();
			mControlElement.resetModelController(this);

			mZoomControls = (ZoomControls) findViewById(R.id.zoom_controls);
			mZoomControls.setVisibility(View.GONE);
			mEditTitle = findViewById(R.id.edit_title_view);
			mEditTitle.setVisibility(View.GONE);
			mEditTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					changeEditMode(false);
				}
			});
			TextView newFont = (TextView) findViewById(R.id.edit_title);
			Typeface face = Typeface.createFromAsset(getAssets(),
					"HARLOWSI.TTF");
			newFont.setTypeface(face);

			// zoomIn returns false once no further zoom-in is possible, which disables that
			// button. Zooming out is re-enabled, and mTrackballMoved makes the next update redraw
			// even though the ball is still.
			mZoomControls.setOnZoomInClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!GameSettingsSingleton.Instance().zoomIn()) {
						mZoomControls.setIsZoomInEnabled(false);
					}
					mZoomControls.setIsZoomOutEnabled(true);
					mTrackballMoved = true;
				}
			});
			// Mirror of the zoom-in listener: a false result from zoomOut disables zoom-out, and
			// zoom-in is enabled again.
			mZoomControls.setOnZoomOutClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!GameSettingsSingleton.Instance().zoomOut()) {
						mZoomControls.setIsZoomOutEnabled(false);
					}
					mZoomControls.setIsZoomInEnabled(true);
					mTrackballMoved = true;
				}
			});

			loadLevel(currentLevel, currentBallColor);

			// Registers for game events; finish unregisters this activity again.
			GameNotifier.Instance().registerListener(this);

			updateHoleNumber(currentLevel);
			updatePar(currentPar);
			// A new hole starts at zero strokes; a resumed hole overrides this just below.
			mCurrentShot = 0;
			mHoleFinished = false;
			// Resuming places the ball at the saved point, restores and displays the saved stroke
			// count, and flags the view to adjust when it loads.
			if (mContinueGame) {
				mControlElement.mParticleCtrl.mParticle.setNextPoint(lastx,
						lasty);
				mCurrentShot = lastScore;
				setShotTaken();
				mHoleView.setAdjustOnLoadFlag(true);
			}
			if (mIsMultiPlayer) {
				notifyWhoseTurnIsIt();
			}
		}
	}

	/**
	 * Builds the result for the caller in three cases. After onPause it returns RESULT_CONTINUE
	 * with the ball centre. For an unfinished hole, such as one ended from the exit dialog, it
	 * returns RESULT_OK with zero strokes and endthisgamenow. Otherwise it returns RESULT_OK with
	 * the real stroke count. unloadLevel then stops the redraw loop.
	 */
	@Override
	public void finish() {
		int result = RESULT_OK;
		GameNotifier.Instance().unregisterListener(this);
		Intent intent = new Intent();
		if (mEndingDuringGame) {
			result = Scorecard.RESULT_CONTINUE;
			intent.putExtra("xposition",
					mControlElement.mParticleCtrl.mParticle.mCurrentCenterOfParticle.x);
			intent.putExtra("yposition",
					mControlElement.mParticleCtrl.mParticle.mCurrentCenterOfParticle.y);
		} else {
			if (!mHoleFinished) {
				mCurrentShot = 0;
				intent.putExtra("endthisgamenow", true);
			}
		}
		intent.putExtra("stroke_count", mCurrentShot);
		GameNotifier.Instance().unregisterListener(this);
		setResult(result, intent);
		unloadLevel();
		super.finish();
	}

	/**
	 * Builds the level and then shows at most one tutorial dialog per call. The magnet or amulet
	 * dialog appears on their first holes of course id 3, and the BETA dialog on level 1 of any
	 * course. Each dialog's preference flag is written right after it is shown, so it appears once
	 * per installation.
	 */
	public void loadLevel(int currentLevel, int ballColor) {
		initValues(currentLevel, ballColor);
		if (GameSettingsSingleton.Instance().getCurrentCourseId() == 3) {
			if (currentLevel == GameSettingsSingleton.FIRST_MAGNET_HOLE) {
				SharedPreferences dialogs = getApplicationContext()
						.getSharedPreferences(DIALOG_CHECK, Activity.MODE_PRIVATE);
				boolean sawDialog = dialogs.getBoolean(SAW_MAGNET_DIALOG, false);
				if (sawDialog == false) {
					showDialog(NEGATIVE_MAGNET_DESCRIPTION);
					SharedPreferences.Editor prefed = getApplicationContext().getSharedPreferences(DIALOG_CHECK, Activity.MODE_PRIVATE).edit();
					prefed.putBoolean(SAW_MAGNET_DIALOG, true);
					prefed.commit();
				}
			} else if (currentLevel == GameSettingsSingleton.FIRST_AMULET_HOLE) {
				SharedPreferences dialogs = getApplicationContext()
						.getSharedPreferences(DIALOG_CHECK, Activity.MODE_PRIVATE);
				boolean sawDialog = dialogs.getBoolean(SAW_AMULET_DIALOG, false);
				if (sawDialog == false) {
					showDialog(AMULET_DESCRIPTION);
					SharedPreferences.Editor prefed = getApplicationContext()
							.getSharedPreferences(DIALOG_CHECK, Activity.MODE_PRIVATE).edit();
					prefed.putBoolean(SAW_AMULET_DIALOG, true);
					prefed.commit();
				}
			}
		}
		if(currentLevel == 1) {
			SharedPreferences dialogs = getApplicationContext()
					.getSharedPreferences(DIALOG_CHECK, Activity.MODE_PRIVATE);
			boolean sawDialog = dialogs.getBoolean(SAW_ZOOM_DIALOG, false);
			if (sawDialog == false) {
				showDialog(BETA_DESCRIPTION);
				SharedPreferences.Editor prefed = getApplicationContext()
						.getSharedPreferences(DIALOG_CHECK, Activity.MODE_PRIVATE).edit();
				prefed.putBoolean(SAW_ZOOM_DIALOG, true);
				prefed.commit();
			}
		}
	}

	/**
	 * Stops the update loop through mLevelDone; a SCREEN_REDRAW message already queued can still
	 * run once before the loop ends.
	 */
	public void unloadLevel() {
		mLevelDone = true;
		if (mPopup != null) {
			dismissPopup();
		}
	}

	/**
	 * Builds the frame and the ball and makes fresh handlers, then queues the first redraw after
	 * REDRAW_RATE milliseconds. It also resets the input and loop flags left from any previous
	 * level.
	 */
	private void initValues(int currentLevel, int ballColor) {
		mControlElement.createLevelFrame(currentLevel, ballColor);
		mControlElement.createParticle(ballColor);
		mRedrawHandler = new RefreshHandler();
		mRedrawHandler.sleep(REDRAW_RATE, SCREEN_REDRAW);
		mLongpressHandler = new LongpressHandler();
		mLastTime = System.currentTimeMillis();
		mInLongPress = false;
		mActionBegin = false;
		mTrackballMoved = false;
		mLevelDone = false;
	}

	/**
	 * One tick of the game loop. While the ball is at rest and no post-shot propagation runs, the
	 * view is redrawn only if mTrackballMoved was set; during motion it redraws every tick. The
	 * particle advances until the animation is done, and then the next tick is scheduled.
	 */
	private void update() {
		long now = System.currentTimeMillis();
		long delta = now - mLastTime;
		long recalculateTime;
		// Redraw only when enough time has passed.
		if (delta >= RECALCULATE_RATE) {
			mLastTime = now;
			if (mControlElement.isAnimationDone()
					&& !mControlElement.isAfterShotPropagationOn()) {
				if (mTrackballMoved) {
					mHoleView.invalidate();
				}
			} else {
				mHoleView.invalidate();
			}
			if (mTrackballMoved)
				mTrackballMoved = false;
		}
		// Advancing the ball happens on every tick regardless of the redraw throttle above.
		if (!mControlElement.isAnimationDone()) {
			mControlElement.updateParticle();
		}

		if (mLevelDone == false) {
			// The next delay is 1 ms minus the time this tick took, clamped at zero. If a tick
			// took 3 ms, 1 - 3 = -2 becomes 0 and the next tick is queued at once.
			recalculateTime = 1 - (System.currentTimeMillis() - now);
			mLastTime = System.currentTimeMillis();
			if (recalculateTime < 0) {
				recalculateTime = 0;
			}
			mRedrawHandler.sleep(recalculateTime, SCREEN_REDRAW);
		}
	}

	/**
	 * Called after a shot ends below the stroke cap.
	 */
	public void beginAdjustCanvasTowardHole() {
		mControlElement.adjustCanvasAfterShot();
	}

	/**
	 * Shows e.g. "ANNA'S SHOT" for one second; it needs mCurrentPlayerName, which onCreate reads
	 * from the extras.
	 */
	private void notifyWhoseTurnIsIt() {
		showPopup((new StringBuilder(mCurrentPlayerName.toUpperCase())
				.append("'S SHOT")).toString(), 1000);
	}

	/**
	 * Any pause ends the activity with a continue result, including when the menu starts the
	 * settings or help activity.
	 */
	@Override
	protected void onPause() {
		mEndingDuringGame = true;
		finish();
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Writes the given par into the par text view.
	 */
	public void updatePar(Integer newPar) {
		TextView textView = (TextView) findViewById(R.id.hole_par_text);
		textView.setText(newPar.toString());
	}

	/**
	 * Writes the given hole number into the hole-number text view.
	 */
	public void updateHoleNumber(Integer newHole) {
		TextView textView = (TextView) findViewById(R.id.hole_number_text);
		textView.setText(newHole.toString());
	}

	/**
	 * The item ids here must match the switch cases in onOptionsItemSelected: 0 scores, 1
	 * settings, 2 help, 3 exit, 4 end hole, 5 whose turn, 6 rank. Tournament games get only 6, 0,
	 * 1 and 2.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (TournamentStorageSingleton.Instance().mIsTourneyGame == false) {
			if (mIsMultiPlayer) {
				menu
						.add(0, 5, 0, R.string.menu_whose_turn)
						.setIcon(android.R.drawable.ic_menu_crop);
			}
			menu
					.add(0, 0, 0, R.string.menu_best_scores)
					.setIcon(R.drawable.ic_menu_star);
			menu.add(0, 1, 0, R.string.menu_settings).setIcon(
					android.R.drawable.ic_menu_preferences);
			menu.add(0, 2, 0, R.string.menu_help).setIcon(
					android.R.drawable.ic_menu_help);
			menu.add(0, 4, 0, R.string.menu_end_hole).setIcon(
					android.R.drawable.ic_menu_myplaces);
			menu.add(0, 3, 0, R.string.menu_exit).setIcon(
					android.R.drawable.ic_menu_close_clear_cancel);
		} else {
			menu
					.add(0, 6, 0, R.string.menu_tourney_current_estimated_place)
					.setIcon(android.R.drawable.ic_menu_mylocation);
			menu
					.add(0, 0, 0, R.string.menu_tourney_leaderboard)
					.setIcon(R.drawable.ic_menu_star);
			menu.add(0, 1, 0, R.string.menu_settings).setIcon(
					android.R.drawable.ic_menu_preferences);
			menu.add(0, 2, 0, R.string.menu_help).setIcon(
					android.R.drawable.ic_menu_help);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (TournamentStorageSingleton.Instance().mIsTourneyGame) {
			switch (item.getItemId()) {
			case 6:
				showDialog(Scorecard.CURRENT_RANK);
				return true;
			case 0:
				// Fetches a rank estimate through WebInterface and passes it, together with the
				// tournament id, to the high score screen.
				int rank = WebInterface
						.getCurrentRankingEstimate(0).get("rank");
				CommonGameFunctions.launchHighScoreActivity(MiniGolf.this, 
						TournamentStorageSingleton.Instance().mTournamentId, -1, rank);
				return true;
			case 1:
				Intent intent = new Intent(MiniGolf.this, ExtraPreferences.class);
				startActivity(intent);
				return true;
			case 2:
				Intent helpIntent = new Intent(MiniGolf.this, HelpMenu.class);
				startActivity(helpIntent);
				return true;
			case 3:
				showDialog(Scorecard.RESTART_GAME);
				return true;
			default:
				// Do Nothing
			}
		} else {
			switch (item.getItemId()) {
			case 0:
				Intent highScoreIntent = new Intent(this, Scoreboard.class);
				highScoreIntent.putExtra("whodahellcalledme", GolfDBManager.CALLED_FROM_IN_GAME);
				startActivity(highScoreIntent);
				return true;
			case 1:
				Intent intent = new Intent(MiniGolf.this, ExtraPreferences.class);
				startActivity(intent);
				return true;
			case 2:
				Intent helpIntent = new Intent(MiniGolf.this, HelpMenu.class);
				startActivity(helpIntent);
				return true;
			case 3:
				showDialog(END_GAME_DIALOG);
				return true;
			case 4:
				showDialog(END_HOLE_DIALOG);
				return true;
			case 5:
				notifyWhoseTurnIsIt();
				return true;
			default:
				// Do Nothing
			}
		}
		return false;
	}

	/**
	 * Builds each dialog the first time its id is shown. Ids that match no case yield null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case END_HOLE_DIALOG:
			dialog = new AlertDialog.Builder(MiniGolf.this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.mg_end_title).setMessage(
							R.string.mg_end_msg).setPositiveButton(
							R.string.mg_end_pos,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Setting the count to the cap and firing notifyShotFinished
									// ends the hole. The callback sees 10 >= 9, shows the
									// max-shots popup and finishes with 10 strokes.
									mCurrentShot = MAX_NUMBER_SHOTS;
									GameNotifier.Instance()
											.notifyShotFinished();
								}
							}).setNegativeButton(R.string.ftl_su_neg,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									return;
								}
							}).create();
			break;
		case END_GAME_DIALOG:
			dialog = new AlertDialog.Builder(MiniGolf.this)
					.setIcon(R.drawable.alert_dialog_icon).setTitle(
							R.string.mg_endg_title).setMessage(
							R.string.mg_endg_msg).setPositiveButton(
							R.string.mg_end_pos,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// mHoleFinished is still false here, so finish reports zero
									// strokes with endthisgamenow.
									MiniGolf.this.finish();
								}
							}).setNegativeButton(R.string.ftl_su_neg,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									return;
								}
							}).create();
			break;
		case NEGATIVE_MAGNET_DESCRIPTION:
			View magnetNegView = View.inflate(getApplicationContext(),
					R.layout.mag_neg_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf.this)
					.setTitle(R.string.neg_mag_title).setView(magnetNegView)
					.setPositiveButton(R.string.mag_next,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The two magnet dialogs link to each other through their next
									// and previous buttons.
									showDialog(POSITIVE_MAGNET_DESCRIPTION);
								}
							}).setNegativeButton(R.string.mag_play,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									return;
								}
							}).create();
			break;
		case POSITIVE_MAGNET_DESCRIPTION:
			View magnetPosView = View.inflate(getApplicationContext(),
					R.layout.mag_pos_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf.this)
					.setTitle(R.string.pos_mag_title).setView(magnetPosView)
					.setPositiveButton(R.string.mag_prev,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									showDialog(NEGATIVE_MAGNET_DESCRIPTION);
								}
							}).setNegativeButton(R.string.mag_play,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									return;
								}
							}).create();
			break;
		case AMULET_DESCRIPTION:
			View amuletView = View.inflate(getApplicationContext(),
					R.layout.amulet_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf.this)
					.setTitle(R.string.amulet_title).setView(amuletView)
					.setNegativeButton(R.string.mag_play, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									return;
								}
							}).create();
			break;
		case BETA_DESCRIPTION:
			View betaView = View.inflate(getApplicationContext(),
					R.layout.beta_dialog, null);
			dialog = new AlertDialog.Builder(MiniGolf.this)
					.setTitle(R.string.beta_dialog_title).setView(betaView)
					.setNegativeButton(R.string.mag_play, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									return;
								}
							}).create();
			break;			
		// Tournament dialogs are built by CommonGameFunctions.
		case Scorecard.CURRENT_RANK:
			dialog = CommonGameFunctions.GetRankingDialog(MiniGolf.this,
					mCurrentTotalAgainstPar);
			break;
		case Scorecard.CANNOT_END_GAME:
			dialog = CommonGameFunctions.CantDoThatDialog(MiniGolf.this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	public static final int HIT_WATER = 1;
	public static final int RETRIEVED_AMULET = 0;
	/**
	 * Message codes for LongpressHandler; they only need to be distinct within that handler.
	 */
	public static final int ZOOM_INITIATE_MESSAGE = 1;
	public static final int ZOOM_END_PRESS_MESSAGE = 2;
	public static final int ZOOM_END_REDRAW = 7;
	public static final int ZOOM_MAINTAIN_MESSAGE = 0;
	public static final int END_HANDLER = 3;
	/**
	 * Message codes for RefreshHandler, alongside CLEAR_SYSTEM_GARBAGE.
	 */
	public static final int SCREEN_REDRAW = 4;
	public static final int DISMISS_POPUP = 5;

	/**
	 * Does nothing until showPopup has looked up the popup view.
	 */
	public void dismissPopup() {
		if (mPopup != null) {
			mIsPopup = false;
			mPopup.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the popup view on first use and registers for its touches. A second call replaces
	 * the text and restarts the close timer, because sleep drops any pending DISMISS_POPUP first.
	 */
	public void showPopup(String newText, int closeTime) {
		if (mPopup == null) {
			View popupView = findViewById(R.id.popup_view);
			popupView.setOnTouchListener(this);
			mPopupText = (TextView) popupView.findViewById(R.id.popup_text);
			mPopup = popupView;
		}
		mIsPopup = true;
		mPopupText.setText(newText);
		mPopup.setVisibility(View.VISIBLE);
		mRedrawHandler.sleep(closeTime, DISMISS_POPUP);
	}

	/**
	 * The back key asks whether to end the hole instead of leaving directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(END_HOLE_DIALOG);
			return false;
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * A touch first dismisses any popup, and input is ignored while the ball moves. In edit mode a
	 * drag pans the view by the step since the last event: x going from 100 to 90 gives diffX =
	 * 10. In play mode a quick release becomes a shot, and a held press enters the long-press
	 * state.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent me) {
		if (mIsPopup) {
			dismissPopup();
			return super.onTouchEvent(me);
		}
		if (mControlElement.isAnimationDone()
				&& !mControlElement.isAfterShotPropagationOn()) {
			if (GameSettingsSingleton.Instance().isInEditMode()) {
				if (me.getAction() == MotionEvent.ACTION_MOVE) {

					int diffX = (int) (mPreviousX - me.getX());
					int diffY = (int) (mPreviousY - me.getY());
					mPreviousX = me.getX();
					mPreviousY = me.getY();
					mControlElement.adjustOffset(diffX, diffY);
					mTrackballMoved = true;
				} else if (me.getAction() == MotionEvent.ACTION_DOWN) {
					mPreviousX = me.getX();
					mPreviousY = me.getY();
				}
			} else
			{
				// The compass is given the tracker at the start of each gesture, so it can follow
				// the drag.
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
					mCompassView.changeVector(mVelocityTracker);
				}
				mVelocityTracker.addMovement(me);
				switch (me.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mActionBegin = true;
					mLongpressHandler.sleep(LONG_PRESS_TIME,
							ZOOM_INITIATE_MESSAGE);
					break;
				case MotionEvent.ACTION_UP:
					// A release that was not a long press fires the shot. The velocity is in
					// pixels per second, since the units are 1000, and the same vector goes to the
					// compass and to the controller.
					if (!mInLongPress && mActionBegin) {
						final VelocityTracker velocityTracker = 
							mVelocityTracker;
						velocityTracker.computeCurrentVelocity(1000);
						mFling.x = velocityTracker.getXVelocity();
						mFling.y = velocityTracker.getYVelocity();
						mCompassView.finalVector(mFling.x, mFling.y);
						mControlElement.setFlingVector(mFling);
					} else if (mInLongPress) {
						mLongpressHandler.sleep(LONG_PRESS_TIME,
								ZOOM_END_PRESS_MESSAGE);
					}
					// Recycle velocityTracker.
					mVelocityTracker.recycle();
					mVelocityTracker = null;
					mActionBegin = false;
					break;
				}
			}
		}
		return super.onTouchEvent(me);
	}

	/**
	 * While the ball is at rest, trackball motion pans the view and requests a redraw.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent me) {
		if (mIsPopup) {
			dismissPopup();
			return super.onTrackballEvent(me);
		}
		if (mControlElement.isAnimationDone()
				&& !mControlElement.isAfterShotPropagationOn()) {
			if (me.getAction() == MotionEvent.ACTION_MOVE) {
				mControlElement.incrementOffsetAdjustments(me.getX(), me
						.getY());
				mTrackballMoved = true;
			}
		}
		return super.onTrackballEvent(me);
	}

	/**
	 * Shows mCurrentShot in the stroke text view.
	 */
	public void setShotTaken() {
		TextView textView = (TextView) findViewById(R.id.hole_stroke_number);
		textView.setText(mCurrentShot.toString());
	}

	/**
	 * Plays the sound and marks the hole done, so finish returns the real stroke count. Tournament
	 * games record the play first.
	 */
	@Override
	public void notifyInHole() {
		SoundThread.Instance().playSound(SoundThread.SOUND_IN_HOLE);
		mHoleFinished = true;
		if (TournamentStorageSingleton.Instance().mIsTourneyGame) {
			CommonGameFunctions.store_tourney_played(getApplicationContext());
		}
		finish();
	}

	@Override
	public void notifyMaxShotsTaken() {
		mHoleFinished = true;
		finish();
	}

	/**
	 * Counts a stroke and updates the display; notifyShotFinished decides later whether the cap
	 * was reached.
	 */
	@Override
	public void notifyShotTaken() {
		mCurrentShot++;
		setShotTaken();
	}

	/**
	 * Ends the hole once the count reaches one below the cap, and records the full cap. After a
	 * ninth stroke, 9 >= 9 sets the count to 10 and finishes; at 8 or fewer the view is panned
	 * toward the hole instead.
	 */
	@Override
	public void notifyShotFinished() {
		if (mCurrentShot >= (MAX_NUMBER_SHOTS - 1)) {
			mCurrentShot = MAX_NUMBER_SHOTS;
			showPopup(getResources().getString(R.string.mg_max_shots), 1500);
			mHoleFinished = true;
			finish();
		} else {
			beginAdjustCanvasTowardHole();
		}
	}

	@Override
	public void notifyBounceSolidObject() {
		SoundThread.Instance().playSound(SoundThread.SOUND_BLOCK);
	}

	@Override
	public void notifyBounceWall() {
		SoundThread.Instance().playSound(SoundThread.SOUND_WALL);
	}

	@Override
	public void notifyOffSand() {

	}

	@Override
	public void notifyOnSand() {

	}

	/**
	 * Water counts as a stroke and runs the cap check. If that check finished the hole, finish has
	 * already run when the popup is shown.
	 */
	@Override
	public void notifyHitWater() {
		SoundThread.Instance().playSound(SoundThread.SOUND_WATER);
		notifyShotTaken();
		notifyShotFinished();
		showPopup(getResources().getString(R.string.mg_water), 1500);
	}

	@Override
	public void notifyGameOver() {
	}

	@Override
	public void notifyInputChange(String inputType) {
	}

	@Override
	public void notifyPauseBall() {
	}

	/**
	 * Lowers the count by two, clamped at zero: one stroke gives 1 - 2 = -1, which is shown as 0.
	 */
	@Override
	public void notifyParticleError() {
		showPopup("      YOU FOUND A HOLE IN THE WALL!"
			+ "\n\n        Congrats you get a prize.\n         " +
					"Subtracting One Stroke\n           (Minimum 0 Strokes)", 
					4500);
		mCurrentShot -= 2;
		if (mCurrentShot < 0) {
			mCurrentShot = 0;
		}
		TextView textView = (TextView) findViewById(R.id.hole_stroke_number);
		textView.setText(mCurrentShot.toString());
	}

	/**
	 * Lowers the count by one, clamped at zero, and refreshes the display.
	 */
	@Override
	public void notifyRetrievedAmulet() {
		mCurrentShot -= 1;
		if (mCurrentShot < 0) {
			mCurrentShot = 0;
		}
		TextView textView = (TextView) findViewById(R.id.hole_stroke_number);
		textView.setText(mCurrentShot.toString());
	}
	
	/**
	 * Queues a System.gc call 20 ms later; repeated calls within that time restart the delay
	 * instead of stacking.
	 */
	@Override
	public void notifyGarbageClean() {
		mRedrawHandler.sleep(20, CLEAR_SYSTEM_GARBAGE);
	}

	@Override
	public void notifyRetrievedAmulet_Thread2() {
	}
	
	@Override
	public void notifyHitWater_Thread2() {
	}

	@Override
	public void notifyEndLevel() {
	}

	/**
	 * Losing edit permission hides the toggle, leaves edit mode and resets the zoom to 1.0.
	 */
	@Override
	public void notifyEditChange(boolean canEdit) {
		if (canEdit) {
			mToggleMenu.setVisibility(View.VISIBLE);
		} else {
			mToggleMenu.setVisibility(View.GONE);
			changeEditMode(false);
			mToggleButton.setBackgroundResource(R.drawable.edit_button);
			GameSettingsSingleton.Instance().setZoomLevel(1.0f);
			
		}
	}

	/**
	 * Created in initValues on the activity's thread, so its messages, and with them update and
	 * dismissPopup, run on that thread.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCREEN_REDRAW:
				MiniGolf.this.update();
				break;
			case DISMISS_POPUP:
				MiniGolf.this.dismissPopup();
				break;
			case CLEAR_SYSTEM_GARBAGE:
				System.gc();
				break;
			}
		}

		/**
		 * Removing first keeps at most one message of each code queued, so rescheduling replaces
		 * the earlier timer.
		 */
		public void sleep(long delayMillis, int message) {
			this.removeMessages(message);
			sendMessageDelayed(obtainMessage(message), delayMillis);
		}
	}

	/**
	 * Long-press timeline: ACTION_DOWN queues ZOOM_INITIATE after 700 ms, which sets the flags
	 * only if the finger is still down. On release, ZOOM_END_PRESS comes 700 ms later and queues
	 * ZOOM_MAINTAIN after another 500 ms, so the flags clear 1200 ms after lifting.
	 */
	class LongpressHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ZOOM_INITIATE_MESSAGE:
				if (mActionBegin) {
					MiniGolf.this.mInLongPress = true;
					MiniGolf.this.mHoleView.mInLongPress = true;
					MiniGolf.this.mHoleView.invalidate();
				}
				break;
			case ZOOM_END_PRESS_MESSAGE:
				// Keep the long-press state briefly before resetting it.
				sleep(ZOOM_LEVEL_MAINTAIN_MILLIS, ZOOM_MAINTAIN_MESSAGE);
				break;
			case ZOOM_MAINTAIN_MESSAGE:
				MiniGolf.this.mInLongPress = false;
				MiniGolf.this.mHoleView.mInLongPress = false;
				MiniGolf.this.mHoleView.invalidate();
			}
		}

		public void sleep(long delayMillis, int message) {
			this.removeMessages(message);
			sendMessageDelayed(obtainMessage(message), delayMillis);
		}
	}

	/**
	 * Toggle changes are ignored while the ball is moving or propagating after a shot.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (mControlElement.isAnimationDone()
				&& !mControlElement.isAfterShotPropagationOn()) {
			changeEditMode(isChecked);
		}
	}

	/**
	 * Shows or hides the zoom controls and the edit title, swaps the toggle image and stores the
	 * mode in GameSettingsSingleton. setChecked only notifies the listener when the state changes,
	 * so calling it from onCheckedChanged does not recurse.
	 */
	private void changeEditMode(boolean isOn) {
		if (isOn) {
			mZoomControls.setVisibility(View.VISIBLE);
			mEditTitle.setVisibility(View.VISIBLE);
			mToggleButton.setBackgroundResource(R.drawable.edit_button_reverse);
		} else {
			mZoomControls.setVisibility(View.GONE);
			mEditTitle.setVisibility(View.GONE);
			mToggleButton.setBackgroundResource(R.drawable.edit_button);
		}
		mToggleButton.setChecked(isOn);
		GameSettingsSingleton.Instance().setEditMode(isOn);
	}
	
}
