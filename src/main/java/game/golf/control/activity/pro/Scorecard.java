/*
 * Runs a golf round from a scorecard screen: it launches each hole as a child game activity and
 * records the stroke count that comes back. onCreate reads the setup from intent extras when any
 * are present (tournament play) or from the quick-start singleton (local play), builds a
 * LevelMemory for the hole range, and lays out names, par and handicap. The next-level button
 * calls openNextLevel, which starts MiniGolf or MiniGolf_ALT for a result; onActivityResult adds
 * the score cell, advances LevelMemory and refreshes totals, or on RESULT_CONTINUE stores the ball
 * position so the next launch resumes the hole. After the last hole, a tournament score is
 * submitted over the web, while a local round writes high scores and opens the Scoreboard.
 * TournamentStorageSingleton.mIsTourneyGame, set in onCreate, also selects the menus, the dialogs
 * and how the back key behaves.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.LevelMemory;
import game.golf.control.ModelController;
import game.golf.control.QuickStartStorageSingleton;
import game.golf.control.SoundThread;
import game.golf.control.TournamentStorageSingleton;
import game.golf.control.score_database.GolfDBManager;
import game.golf.library.base_element.ColorAdjuster;
import game.golf.library.base_element.xml.WebInterface;

import java.net.URL;

/**
 * The scorecard activity which completes a level.
 */
public class Scorecard extends Activity 
{
	/**
	 * Result code a game activity returns when a hole was left unfinished; it is compared only
	 * with result codes, so it cannot clash with the dialog id that has the same value.
	 */
	public static final int RESULT_CONTINUE = 10005;
	/**
	 * Created in onCreate and read by nearly every other method, so those methods depend on
	 * onCreate having reached that point.
	 */
	private LevelMemory mLevelStorage;
    /**
     * Bound in loadScorecard; onActivityResult looks it up again if it is still null.
     */
    private Button mNextLevelButton = null;
    /**
     * Set by a RESULT_CONTINUE result and cleared when openNextLevel relaunches the hole; the
     * position and stroke count below are only sent while it is true.
     */
    private boolean mContinueHole = false;
    private float mContinueX = -1;
    private float mContinueY = -1;
    private int mTempScore = -1;
	/**
	 * Request code for every hole launch; onActivityResult does not check it, so every result
	 * takes the same path.
	 */
	public static final int LEVEL_COMPLETE = 10001;
	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog.
	 */
	public static final int RESTART_GAME = 10002;
	public static final int CURRENT_RANK = 10003;
	public static final int CANNOT_END_GAME = 10004;
	public static final int CHEATERS_WARNING = 10005;
	/**
	 * With this many players or fewer, the layout with ball images and per-player par rows is
	 * used; with more, the compact four-player layout is used.
	 */
	private static final int BIG_SCORECARD_NUM_PLAYERS = 2;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	try
    	{
    		super.onCreate(savedInstanceState);
    		// Setup runs only when stillBeta returns true; otherwise nothing is inflated and the
    		// activity has no content.
    		if (GameSettingsSingleton.Instance().stillBeta())
    		{
		        setVolumeControlStream(AudioManager.STREAM_MUSIC); //so volume keys control the music stream.
		        SoundThread.Instance().setContext(getApplicationContext());
		    	int numPlayers;
		    	int startHole;
		    	int endHole;
		    	Bundle extras = getIntent().getExtras();
		    	String url = "";
		    	int holeType;
		    	// The presence of any extras at all marks the game as a tournament game, so local
		    	// launches must pass no extras.
		    	if (extras != null)
		    	{
		    		url = extras.getString("gettourneyurl");
		    		TournamentStorageSingleton.Instance().mIsTourneyGame = true;
		    	}
		    	else
		    	{
		    		TournamentStorageSingleton.Instance().mIsTourneyGame = false;
		    	}
		    	    
		    	if (!TournamentStorageSingleton.Instance().mIsTourneyGame)
		    	{
			    	// The stored count is one less than the number of players, so a stored 0 means
			    	// a single player.
			    	numPlayers = QuickStartStorageSingleton.Instance().mNumberOfPlayersLessOne + 1;
		    		holeType = QuickStartStorageSingleton.Instance().mCourseLength;
		    	}
		    	else
		    	{
		    		numPlayers = extras.getInt("numplayers");
		    		// A tournament intent with no hole description falls back to the front nine.
		    		holeType = extras.getInt("holes_description", QuickStartStorageSingleton.FRONT_NINE);
		    	}
	    		
		    	
	    		// These defaults give all 18 holes if holeType matches none of the cases below.
	    		startHole = 1;
		    	endHole = 18;
		    	switch  (holeType)
		    	{
		    		case QuickStartStorageSingleton.ALL_18:
		    			startHole = 1;
		    			endHole = 18;
		    			break;
		    		case QuickStartStorageSingleton.FRONT_NINE:
		    			startHole = 1;
		    			endHole = 9;
		    			break;
		    		case QuickStartStorageSingleton.BACK_NINE:
		    			startHole = 10;
		    			endHole = 18;
		    			break;
		    	}
		    	// A positive test hole replaces only the start hole; for example, test hole 5 with
		    	// FRONT_NINE plays holes 5 to 9.
		    	if (QuickStartStorageSingleton.Instance().m__TEST_HOLE > 0)
		    	{
		    		startHole = QuickStartStorageSingleton.Instance().m__TEST_HOLE;
		    	}
		    	
		    	// These are the singleton's own arrays, so the tournament writes to index 0 below
		    	// also change the quick-start settings.
		    	String[] names = QuickStartStorageSingleton.Instance().mUserNames;
				int[] colors = QuickStartStorageSingleton.Instance().mUserColors;
	        	// Only player 1's id is filled, and only for tournament play; every other slot
	        	// stays 0.
	        	long[] ids = new long[4];
				
	        	// for local play
	        	if (!TournamentStorageSingleton.Instance().mIsTourneyGame)
	        	{
		        	// Local play takes the course from quick-start settings, while tournament play
		        	// gives the controller the course URL instead.
		        	GameSettingsSingleton.Instance().setCurrentCourseId(QuickStartStorageSingleton.Instance().mCourseId);
			    	ModelController.Instance().startModelController(getApplicationContext());
	        	}
	        	else  // network play
	        	{
			    	// A malformed or missing URL throws here, and the catch below closes the
			    	// activity.
			    	ModelController.Instance().startModelController(getApplicationContext(), new URL(url));
			        TournamentStorageSingleton.Instance().mIsTourneyGame = true;
				    names[0] = extras.getString("player1name");
				    colors[0] = extras.getInt("player1color");
					ids[0] = extras.getLong("player1id");
	        	}
	        
			    // Names and colours must be stored before loadScorecard, which reads them back for
			    // each player.
			    mLevelStorage = new LevelMemory(numPlayers, startHole, endHole);
			    mLevelStorage.setPlayerColors(colors);
				mLevelStorage.setPlayerIDs(ids);
				mLevelStorage.setPlayerNames(names);
		    	
		    	// Whether the range starts on the front nine decides the card background and which
		    	// nine holes fill the par row.
		    	loadScorecard(mLevelStorage.isFrontNine(), numPlayers);
		    	
		    	if (TournamentStorageSingleton.Instance().mIsTourneyGame)
		    	{
		    		this.showDialog(CHEATERS_WARNING);
		    	}
    		}
    	}
    	catch (Exception e)
    	{
    		// A scorecard that could not be built is closed rather than left without a game.
    		e.printStackTrace();
    		finish();
    	}
    	
    }

 	/**
 	 * Only delegates, so nothing extra is saved; the round lives in mLevelStorage and the
 	 * singletons.
 	 */
 	protected void onSaveInstanceState(Bundle outState) 
 	{
 		super.onSaveInstanceState(outState);
 	}

    /**
     * Inflates a fresh card and replaces the whole content view, so calling it again, as
     * openNextLevel does at hole 10, discards every score cell added so far.
     */
    private void loadScorecard(boolean isFrontNine, int numPlayers) 
    {
    	final View mainView;
    	if (numPlayers <= BIG_SCORECARD_NUM_PLAYERS)
    		mainView = View.inflate(getApplicationContext(), R.layout.scorecard, null);
    	else
    		mainView = View.inflate(getApplicationContext(), R.layout.scorecard_4players, null);
    	
    	setContentView(mainView);
    	mainView.setBackgroundDrawable(GameSettingsSingleton.Instance().GetBackgroundDrawable(getApplicationContext()));
    	
 		// A button click reaches openNextLevel through ApplicationLauncher.
 		mNextLevelButton = (Button) findViewById(R.id.button_next_level);
 		mNextLevelButton.setOnClickListener(new ApplicationLauncher(this));
 		
 		FrameLayout scorecardBackground = (FrameLayout) findViewById(R.id.scorecard_background);
 		
 		if (isFrontNine)
 		{
 			scorecardBackground.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.front_nine));
 		}
 		else
 		{
 			scorecardBackground.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.back_nine));
 		}
 		// Players are numbered from 1, so each lookup uses i-1; the two image arrays hold only two
 		// entries and are indexed only in the small-layout branch.
 		for (int i = 1; i <=mLevelStorage.mNumPlayers; i++)
 		{
 			int[] playerImageLocation = {R.id.player1_image, R.id.player2_image}; 
 			int[] playerImageFrame = {R.id.player1_image_frame, R.id.player2_image_frame};
 			int[] playerNameLocation = {R.id.player1_name, R.id.player2_name, R.id.player3_name, R.id.player4_name};
 				
			try
			{
	     	    TextView tv = (TextView) findViewById(playerNameLocation[i-1]);
	     	    tv.setText(mLevelStorage.getPlayerName(i));
	     	    tv.setVisibility(View.VISIBLE);
	     	    if (numPlayers  <= BIG_SCORECARD_NUM_PLAYERS)
	     	    {
	     	    	findViewById(playerImageFrame[i-1]).setVisibility(View.VISIBLE);
	     	    	ImageView iv = (ImageView) findViewById(playerImageLocation[i-1]);
	     	    	iv.setImageResource(R.drawable.player_type_1);
	     	    	iv.setBackgroundColor(mLevelStorage.getPlayerBallColor(i));
	     	    }
	     	    else
	     	    {
	     	    	// The compact layout has no ball images, so each name instead gets the
	     	    	// player's ball colour lightened by 20.
	     	    	tv.setBackgroundColor(ColorAdjuster.whitenColor(mLevelStorage.getPlayerBallColor(i),20));
	     	    }
	     	    
	     	 }
	     	 catch (Exception e)
	     	 {
	     		 // If a name cannot be filled, the player's image frame is still shown in the
	     		 // small layout so the row is not left hidden.
	     		 e.printStackTrace();
	     		 if (numPlayers  <= BIG_SCORECARD_NUM_PLAYERS)
	     			 findViewById(playerImageFrame[i-1]).setVisibility(View.VISIBLE);
	     	 }
 		}
	 	 // Par and handicap are added after the player rows, once per inflated card.
	 	 loadParAndHandicap(isFrontNine);
     	    
    }
    
    /**
     * Appends one par cell and one handicap cell per hole to rows that already exist, then adds a
     * single par-total cell; the handicap row gets no total.
     */
    private void loadParAndHandicap(boolean isFrontNine) 
    {
    	if (isFrontNine)
    	{
		    // The front nine covers holes 1 to 9; the back-nine branch below covers holes 10 to
		    // 18.
		    for (int i=1; i <= 9; i++)
		    {	       	   
		    	  TextView parText = (TextView) View.inflate(this, R.layout.par_element, null);
		    	  parText.setText(Integer.valueOf(mLevelStorage.getPar(i)).toString());
		    	  TableRow parRow = (TableRow)this.findViewById(R.id.par_table_row);
		    	  parRow.addView(parText);
		    	  
		    	  TextView handicapText = (TextView) View.inflate(this, R.layout.handicap_element, null);
		    	  handicapText.setText(Integer.valueOf(mLevelStorage.getHandicap(i)).toString());
		    	  TableRow handicapRow = (TableRow)this.findViewById(R.id.handicap_table_row);
		    	  handicapRow.addView(handicapText);
		    }
		    
		    TextView parText = (TextView) View.inflate(this, R.layout.par_total_element, null);
		    parText.setText(Integer.valueOf(mLevelStorage.getParTotal(isFrontNine)).toString());
	  	    TableRow parRow = (TableRow)this.findViewById(R.id.par_table_row);
	  	    parRow.addView(parText);
	  
		 }
		 else
		 {
			 for (int i=10; i <= 18; i++)
			 {
		    	  TextView parText = (TextView) View.inflate(this, R.layout.par_element, null);
		    	  parText.setText(Integer.valueOf(mLevelStorage.getPar(i)).toString());
		    	  TableRow parRow = (TableRow)this.findViewById(R.id.par_table_row);
		    	  parRow.addView(parText);
		    	  
		    	  TextView handicapText = (TextView) View.inflate(this, R.layout.handicap_element, null);
		    	  handicapText.setText(Integer.valueOf(mLevelStorage.getHandicap(i)).toString());
		    	  TableRow handicapRow = (TableRow)this.findViewById(R.id.handicap_table_row);
		    	  handicapRow.addView(handicapText);
			 }
		    	
			TextView parText = (TextView) View.inflate(this, R.layout.par_total_element, null);
			parText.setText(Integer.valueOf(mLevelStorage.getParTotal(isFrontNine)).toString());
	  	    TableRow parRow = (TableRow)this.findViewById(R.id.par_table_row);
	  	    parRow.addView(parText);
	    }
    }
    
    /**
     * Launches the next level, or the scoreboard, if all levels have 
     * been complete.
     */
    public void openNextLevel()
    {
    	
 		// The current level is the next hole to play, so a value past the last level means every
 		// hole is finished.
 		int level = mLevelStorage.getCurrentLevel();
 		if (mLevelStorage.getCurrentLevel() > mLevelStorage.getLastLevel())
 		{
 			if(TournamentStorageSingleton.Instance().mIsTourneyGame)
 			{
 				// The tournament score is player 1's strokes summed over holes 1 through 18.
 				int score = mLevelStorage.getScore(1, 1, 18);
 				String allHolesString = CommonGameFunctions.getAllHolesString(mLevelStorage.getScores(1));
 				// A positive result from the server clears the stored tourney-played record; any
 				// other result leaves it in place.
 				int valid = WebInterface.submitCourseScore(score,allHolesString);
 				if (valid > 0)
 				{
 					CommonGameFunctions.clear_tourney_played(this.getApplicationContext());
 				}
 				// The scorecard is closed and the tournament high-score screen is opened with the
 				// user's place.
 				finish();
 				CommonGameFunctions.launchHighScoreActivity(this, 
 					TournamentStorageSingleton.Instance().mTournamentId, TournamentStorageSingleton.Instance().mUserPlace,
 					TournamentStorageSingleton.Instance().mUserPlace);
 			}
 			else
 			{
 				openScoreboardIntent();
 				finish();
 			}
 		}
 		else
 		{
	 		Intent intent;
	 		// Both branches put the same extras; only the game activity class differs.
	 		if (GameSettingsSingleton.Instance().useFasterUpdateMode())
	 		{
	 			intent = new Intent(this, MiniGolf_ALT.class);
	 			intent.putExtra("current_level", level);
	 			intent.putExtra("current_par", mLevelStorage.getPar(level));
	 			intent.putExtra("current_ball_color", mLevelStorage.getCurrentPlayerBallColor());
	 			intent.putExtra("more_than_one_player", 1 < mLevelStorage.mNumPlayers);
	 			intent.putExtra("current_player_name", mLevelStorage.getPlayerName(mLevelStorage.getCurrentPlayer()));
	 			// The running score against par counts only levels before this one, so the current
	 			// hole is not included.
	 			intent.putExtra("score_of_player_up_till_now", mLevelStorage.getCurrentTotalParScore(
	 				mLevelStorage.getCurrentPlayer(), mLevelStorage.getCurrentLevel()-1));
	 			// When resuming, the saved position and stroke count go with the launch and the
	 			// flag is cleared, so later launches start the hole fresh.
	 			intent.putExtra("continue_hole_where_you_left_off", mContinueHole);
	 			if (mContinueHole)
	 			{
	 				intent.putExtra("previous_x_position_before_back", mContinueX);
	 				intent.putExtra("previous_y_position_before_back", mContinueY);
	 				intent.putExtra("shots_from_last_update", mTempScore);
	 				mContinueHole = false;
	 			}
	 		}
	 		else
	 		{
		 		intent = new Intent(this, MiniGolf.class);
	 			intent.putExtra("current_level", level);
	 			intent.putExtra("current_par", mLevelStorage.getPar(level));
	 			intent.putExtra("current_ball_color", mLevelStorage.getCurrentPlayerBallColor());
	 			intent.putExtra("more_than_one_player", 1 < mLevelStorage.mNumPlayers);
	 			intent.putExtra("current_player_name", mLevelStorage.getPlayerName(mLevelStorage.getCurrentPlayer()));
	 			intent.putExtra("score_of_player_up_till_now", mLevelStorage.getCurrentTotalParScore(
	 				mLevelStorage.getCurrentPlayer(), mLevelStorage.getCurrentLevel()-1));	
	 			intent.putExtra("continue_hole_where_you_left_off", mContinueHole);
	 			if (mContinueHole)
	 			{
	 				intent.putExtra("previous_x_position_before_back", mContinueX);
	 				intent.putExtra("previous_y_position_before_back", mContinueY);
	 				intent.putExtra("shots_from_last_update", mTempScore);
	 				mContinueHole = false;
	 			}
	 			
	 		}
	 		// The stroke count for this launch comes back to onActivityResult.
	 		startActivityForResult(intent, LEVEL_COMPLETE);
	 		// Level 10 with player 1 up means every player has finished hole 9, so the back-nine
	 		// card is built while the game covers this screen.
	 		if (mLevelStorage.getCurrentLevel() == 10 && mLevelStorage.getCurrentPlayer() == 1)
	 			loadScorecard(false, mLevelStorage.mNumPlayers);
 		}
     }
    
    /**
     * For each player, stores a high score for each category the played range covers and passes
     * the returned places to the Scoreboard, keyed by player number.
     */
    private void openScoreboardIntent() 
    {
    	String[] frontString = {"fnhighlightrowp1", "fnhighlightrowp2", "fnhighlightrowp3",
    			"fnhighlightrowp4"};
    	String[] backString = {"bnhighlightrowp1", "bnhighlightrowp2", "bnhighlightrowp3",
    			"bnhighlightrowp4"};
    	String[] allString = {"allhighlightrowp1", "allhighlightrowp2", "allhighlightrowp3",
    			"allhighlightrowp4"};
    	Intent intent = new Intent(this, Scoreboard.class);
    	
    	// Highlight colours are sent for all four slots whatever the number of players.
    	intent.putExtra("highlightcolorp1", mLevelStorage.getPlayerBallColor(1));
    	intent.putExtra("highlightcolorp2", mLevelStorage.getPlayerBallColor(2));
    	intent.putExtra("highlightcolorp3", mLevelStorage.getPlayerBallColor(3));
    	intent.putExtra("highlightcolorp4", mLevelStorage.getPlayerBallColor(4));
    	
    	for (int i = 1; i <= mLevelStorage.mNumPlayers; ++i)
    	{
    		String playerName = mLevelStorage.getPlayerName(i);
    		long playerId = mLevelStorage.getPlayerID(i);
			// A database manager is opened for each player and closed at the end of that player's
			// pass.
			GolfDBManager dbManager = new GolfDBManager(getApplicationContext());
			int course = GameSettingsSingleton.Instance().getCurrentCourseId();
			
			// front nine scores
			if (mLevelStorage.getFirstLevel() == 1)
			{
    			int score = mLevelStorage.getScore(i, 1, 9);
    			int parScore = mLevelStorage.getTotalParScore(i, 1, 9);
    			int[] holeScores = mLevelStorage.getScores(i);
    			int place = dbManager.addHighScore(course, GolfDBManager.FRONT_NINE, playerName, playerId, score, parScore, holeScores);
    			intent.putExtra(frontString[i - 1], place);
			}
		
			// back nine scores
			if (mLevelStorage.getLastLevel() == 18)
			{
    			int score = mLevelStorage.getScore(i, 10, 18);
    			int parScore = mLevelStorage.getTotalParScore(i, 10, 18);
    			int[] holeScores = mLevelStorage.getScores(i);
    			int place = dbManager.addHighScore(course, GolfDBManager.BACK_NINE, playerName, playerId, score, parScore, holeScores);
    			intent.putExtra(backString[i - 1], place);
			}
		
			// all scores
			if (mLevelStorage.getFirstLevel() == 1 && mLevelStorage.getLastLevel() == 18)
			{
    			int score = mLevelStorage.getScore(i, 1, 18);
    			int parScore = mLevelStorage.getTotalParScore(i, 1, 18);
    			int[] holeScores = mLevelStorage.getScores(i);
    			int place = dbManager.addHighScore(course, GolfDBManager.ALL_HOLES, playerName, playerId, score, parScore, holeScores);
    			intent.putExtra(allString[i - 1], place);
			}
			dbManager.closeScoreboard();
    	}
    	// The tab opened is 0 for a full round, 1 for front nine only, and 2 otherwise.
    	if (mLevelStorage.getFirstLevel() == 1 && mLevelStorage.getLastLevel() == 18)
    		intent.putExtra("whichTab", 0);
    	else if (mLevelStorage.getFirstLevel() == 1)
    		intent.putExtra("whichTab", 1);
    	else
    		intent.putExtra("whichTab", 2);
		startActivity(intent);
	}
    
    
    
	/**
	 * Every result is handled here, whatever the request code, and the returned data is expected
	 * to carry extras.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	    super.onActivityResult(requestCode, resultCode, data);
	    // An unfinished hole does not advance LevelMemory; the pause frame is shown and the
	    // position and stroke count are kept for openNextLevel.
	    if (resultCode == RESULT_CONTINUE)
	    {
 	    	if (mNextLevelButton == null)
	    	{
	  		 	mNextLevelButton = (Button) findViewById(R.id.button_next_level);
	 	    	mNextLevelButton.setOnClickListener(new ApplicationLauncher(this));
	    	}
	    	
	    	findViewById(R.id.frame_paused).setVisibility(View.VISIBLE);

	     		
	     	mNextLevelButton.setText(R.string.sc_continue);
			mTempScore = data.getExtras().getInt("stroke_count");
			mContinueX = data.getExtras().getFloat("xposition");
			mContinueY = data.getExtras().getFloat("yposition");
			mContinueHole = true;
	    }
	    else
	    {
	    	// Any other result code is treated as a finished hole.
	    	findViewById(R.id.frame_paused).setVisibility(View.GONE);

	    	if (mNextLevelButton == null)
	    	{
	  		 	mNextLevelButton = (Button) findViewById(R.id.button_next_level);
	 	    	mNextLevelButton.setOnClickListener(new ApplicationLauncher(this));
	    	}
	    	mNextLevelButton.setText(R.string.sc_play_next);
	    	     	
	    	
	    	int currentLevelScore = data.getExtras().getInt("stroke_count");
	
	    	// finish only schedules the close, so the rest of this branch still records the hole.
	    	if (data.getExtras().getBoolean("endthisgamenow"))
	    	{
	    		finish();
	    	}
	    	
	    	// These are read before levelCompleted updates LevelMemory, so the cells and totals
	    	// below describe the hole just played.
	    	boolean isFrontNine = mLevelStorage.isFrontNine();
	    	int currentLevel = mLevelStorage.getCurrentLevel();
	    	
	     	int currentPlayer = mLevelStorage.getCurrentPlayer();
	     	int playerId = 0;
	     	int parId = 0;
	     	int totalScoreId = 0;
	     	// Maps the player number to that player's rows; parId stays 0 for players 3 and 4 and
	     	// for any player on the compact layout, which have no running par row.
	     	switch (currentPlayer)
	     	{
	     		case 1:
	     			playerId = R.id.player1_table_row;
	     			if (mLevelStorage.mNumPlayers <= BIG_SCORECARD_NUM_PLAYERS)
	     				parId = R.id.player1_par_row;
	     			else // skip
	     				parId = 0;
	     			totalScoreId = R.id.player1_total_score;
	     			break;
	     		case 2:
	     			playerId = R.id.player2_table_row;
	     			if (mLevelStorage.mNumPlayers <= BIG_SCORECARD_NUM_PLAYERS)
	     				parId = R.id.player2_par_row;
	     			else // skip
	     				parId = 0;
	     			totalScoreId = R.id.player2_total_score;
	     			break;
	     		case 3:
	     			playerId = R.id.player3_table_row;
	     			parId = 0;
	     			totalScoreId = R.id.player3_total_score;
	     			break;
	     		case 4:
	     			playerId = R.id.player4_table_row;
	     			parId = 0;
	     			totalScoreId = R.id.player4_total_score;
	     			break;
	     	}
	     	
	    	TableRow tr = (TableRow)this.findViewById(playerId);
	    	TextView iv = (TextView) View.inflate(this, R.layout.score_element, null);
	    	iv.setText(Integer.valueOf(currentLevelScore).toString());
	    	tr.addView(iv);
	    	
	    	// Passes strokes minus par; for example, 2 strokes on a par 3 gives -1, which draws a
	    	// birdie.
	    	drawScoreBackground(iv, currentLevelScore - mLevelStorage.getPar(currentLevel));
	    	
	    	if (TournamentStorageSingleton.Instance().mIsTourneyGame)
	    	{
	    		// Tournament hole scores are stored by level minus one, so hole 1 goes to index 0.
	    		TournamentStorageSingleton.Instance().mMyIncompleteScore[currentLevel-1] = currentLevelScore;	
	    	}
	    	
	    	
	    	mLevelStorage.levelCompleted(currentLevelScore);
	    	
	    	if (parId != 0)
	    	{
		    	TableRow tr1 = (TableRow)this.findViewById(parId);
		    	TextView iv1 = (TextView) View.inflate(this, R.layout.score_element, null);
		    	// Adds this player's running score against par through the hole just played.
		    	String parString = mLevelStorage.getCurrentTotalParScoreString(currentPlayer, currentLevel);
		    	iv1.setText(parString);
		    	tr1.addView(iv1);
	    	}
	    
	    	TextView ts = (TextView) findViewById(totalScoreId);
	    	// The total label shows the sum for the nine being played, not the whole round.
	    	ts.setText(mLevelStorage.getTotalScoreByNineString(currentPlayer, currentLevel, isFrontNine));

	    	// Once every hole is done, the button label names what the next press does: upload for
	    	// tournaments, otherwise submit, with a plural label for several players.
	    	if (mLevelStorage.getCurrentLevel() > mLevelStorage.getLastLevel())
	    	{
	    		if (TournamentStorageSingleton.Instance().mIsTourneyGame)
	    		{
		    		mNextLevelButton.setText(R.string.sc_upload);
	    		}
	    		else if (mLevelStorage.mNumPlayers == 1)
		    		mNextLevelButton.setText(R.string.sc_submit);
		    	else
		    		mNextLevelButton.setText(R.string.sc_submits);
	    	}
	    }
    	
    }
    
  
    
    /**
     * Chooses the cell style from strokes minus par: -1 is a birdie, +1 a bogie, -2 or lower an
     * eagle, +2 or higher a double bogie, all drawn in white bold monospace except birdie and
     * bogie; par keeps black text with no background. For example, 7 strokes on a par 4 gives +3,
     * a double bogie.
     */
    private void drawScoreBackground(TextView scoreView, int parScore) 
    {
    	Drawable d = null;
    	scoreView.setTextColor(Color.BLACK);
    	switch (parScore)
    	{
    	 case -1:
    		 d = getApplicationContext().getResources().getDrawable(R.drawable.birdie);
    		 break;
    	 case 1:
    		 d = getApplicationContext().getResources().getDrawable(R.drawable.bogie);
    		 break;
    	 default:
    		 if (parScore < 0)
    		 {
        		 d = getApplicationContext().getResources().getDrawable(R.drawable.eagle);
        		 scoreView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        		 scoreView.setTextColor(Color.WHITE);
    		 }
    		 else if (parScore > 0)
    		 {
    			 d = getApplicationContext().getResources().getDrawable(R.drawable.double_bogie);
        		 scoreView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        		 scoreView.setTextColor(Color.WHITE);
    		 }
    	}
    	if (d != null)
    		scoreView.setBackgroundDrawable(d);
	}
    
    
    
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean returnValue;
        // The back key never reaches super.onKeyDown; instead a dialog asks whether to end the
        // round, and tournament games get a refusal dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    		if (TournamentStorageSingleton.Instance().mIsTourneyGame)
    		{
    			showDialog(CANNOT_END_GAME);
    		}
    		else
    		{
    			showDialog(RESTART_GAME);
    		}
        	returnValue = false;
        }
        else // press another button
        {
        	returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }
    /**
     * Activity keeps each dialog it creates by id, so the rank dialog keeps the score worked out
     * when it was first shown.
     */
    protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case RESTART_GAME:
		dialog = new AlertDialog.Builder(Scorecard.this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.sc_restart_title)
            .setMessage(R.string.sc_restart_msg)
            .setPositiveButton(R.string.mg_end_pos, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	// Ending the round only closes this activity; the negative button has no
                	// listener and just dismisses the dialog.
                	finish();
                }
            })
            .setNegativeButton(R.string.ftl_su_neg, null)
            .create();
		break;
		case CURRENT_RANK:
		{
			// Player 1's score against par through the last completed level.
			int score = mLevelStorage.getCurrentTotalParScore(1, mLevelStorage.getCurrentLevel() - 1);
			dialog = CommonGameFunctions.GetRankingDialog(this, score);
			break;
		}
		case CANNOT_END_GAME:
		{
			dialog = CommonGameFunctions.CantDoThatDialog(this);
			break;
		}
		case CHEATERS_WARNING:
		{
			dialog = new AlertDialog.Builder(Scorecard.this)
	        .setIcon(R.drawable.alert_dialog_icon)
	        .setTitle(R.string.sc_cheat_title)
	        .setMessage(R.string.sc_cheat_msg)
	        .setPositiveButton(R.string.sc_cheat_pos, null)
	        .create();
		break;
		}
		// Unknown ids yield no dialog.
		default:
			dialog = null;
		}
		return dialog;
    }
	/**
	 * Item ids are shared by the two menus and resolved by number in onOptionsItemSelected: the
	 * tournament menu adds ids 6, 0, 1 and 2, the local menu ids 0, 1, 2 and 3.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    if (TournamentStorageSingleton.Instance().mIsTourneyGame)
	    {
		    
		    menu.add(0, 6, 0, R.string.menu_tourney_current_estimated_place).setIcon(
		    		android.R.drawable.ic_menu_mylocation);
		    menu.add(0, 0, 0, R.string.menu_tourney_leaderboard).setIcon(R.drawable.ic_menu_star);
		    menu.add(0, 1, 0, R.string.menu_settings).setIcon(
		    		android.R.drawable.ic_menu_preferences);
		    menu.add(0, 2, 0, R.string.menu_help).setIcon(
		    		android.R.drawable.ic_menu_help);
    		
	    }
	    else
	    {
		    menu.add(0, 0, 0, R.string.menu_best_scores).setIcon(R.drawable.ic_menu_star);
		    menu.add(0, 1, 0, R.string.menu_settings).setIcon(
		    		android.R.drawable.ic_menu_preferences);
		    menu.add(0, 2, 0, R.string.menu_help).setIcon(
		    		android.R.drawable.ic_menu_help);
		    menu.add(0, 3, 0, R.string.menu_exit).setIcon(
		    		android.R.drawable.ic_menu_close_clear_cancel);
		    
	    }

		return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
    	Intent intent;
    	Intent intenthelp;
    	if (TournamentStorageSingleton.Instance().mIsTourneyGame)
    	{
		    switch (item.getItemId()) 
		    {
		        case 0:
		        	// Fetches the rank estimate from the web service and opens the tournament
		        	// leaderboard, passing -1 as the user's place.
		        	int rank = WebInterface.getCurrentRankingEstimate(0).get("rank");
		        	CommonGameFunctions.launchHighScoreActivity(this, TournamentStorageSingleton.Instance().mTournamentId, -1,
		            	rank);
		            return true;
		        case 1:
		        	intent = new Intent(this, ExtraPreferences.class);
		        	startActivity(intent);
		            return true;
		        case 2:
		        	intenthelp = new Intent(this, HelpMenu.class);
		        	startActivity(intenthelp);
		            return true; 
		        case 3:
		        	showDialog(RESTART_GAME);
		            return true; 
		        case 6:
		        	showDialog(CURRENT_RANK);
		        	return true;

		    }
    	}
    	else
    	{
		    switch (item.getItemId()) 
		    {
		        case 0:
		        	intent = new Intent(this, Scoreboard.class);
		        	// Tells the Scoreboard that it was opened from the scorecard.
		        	intent.putExtra("whodahellcalledme", GolfDBManager.CALLED_FROM_SCORECARD);
		        	startActivity(intent);
		            return true;
		        case 1:
		        	intent = new Intent(this, ExtraPreferences.class);
		        	startActivity(intent);
		            return true;
		        case 2:
		        	intenthelp = new Intent(this, HelpMenu.class);
		        	startActivity(intenthelp);
		            return true; 
		        case 3:
		        	showDialog(RESTART_GAME);
		            return true; 
		
		    }
    	}
    	
    	
        // Ids not matched above are reported as unhandled.
        return false;
    }
    
    /**
     * Sends next-level button clicks to the outer activity's openNextLevel; the context argument
     * is ignored because the inner class already reaches its outer instance.
     */
    private class ApplicationLauncher implements View.OnClickListener 
    {
    	public ApplicationLauncher(Context ctx)
    	{
    		
    	}
    	
		public void onClick(View v) 
		{
	      // Only the next-level button id triggers an action; clicks from other views do nothing.
	      switch (v.getId()) 
	      {
		      case R.id.button_next_level:
		    	  openNextLevel();
		    	  break;
	      }
		}
    }



    
}
