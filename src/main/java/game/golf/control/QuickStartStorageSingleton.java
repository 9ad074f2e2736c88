package game.golf.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.android.vending.licensing.R;

/**
 * This singleton saves preference data for the QuickStart menu and saved games
 * such as the name of the player, the number of players in the game, and the
 * course number and length.
 */
public class QuickStartStorageSingleton {
	/**
	 * Preferences file for the last game started quickly.
	 */
	private static final String NAMES_STORED = "last_information_entered";
		
	// Quick Start values
    public static final int PLAYER_1 = 0, PLAYER_2 = 1, PLAYER_3 = 2, PLAYER_4 = 3;
    
    // max num players -1 -- so 0 = 1 player, 3 = 4 players
    private static final String NUM_PLAYERS_SHAREDMEM = "numplayerssharedmem";
    
    // users names
    private static final String PLAYER1_NAME_SHAREDMEM = "player1namesharedmem";
    private static final String PLAYER2_NAME_SHAREDMEM = "player2namesharedmem";
    private static final String PLAYER3_NAME_SHAREDMEM = "player3namesharedmem";
    private static final String PLAYER4_NAME_SHAREDMEM = "player4namesharedmem";
    
    // colors
    private static final String PLAYER1_COLOR_SHAREDMEM = "play1colorsharedmem";
    private static final String PLAYER2_COLOR_SHAREDMEM = "play2colorsharedmem";
    private static final String PLAYER3_COLOR_SHAREDMEM = "play3colorsharedmem";
    private static final String PLAYER4_COLOR_SHAREDMEM = "play4colorsharedmem";
    
    // course
    private static final String COURSE_SELECTED_SHAREDMEM = "whichcourseamiplaying";
    /**
     * Fallback course id used when the stored course id is out of range.
     */
    private static final int COURSE_ORIGINAL = 0;
    
    // course length
    private static final String NUM_HOLES_SHAREDMEM = "numholessharedmem";
    /**
     * getCourseLength treats any value other than ALL_18 or FRONT_NINE as the back nine.
     */
    public static final int ALL_18 = 0, FRONT_NINE = 1, BACK_NINE = 2;
    
	/**
	 * Created on the first call to Instance(); every caller shares the same fields afterwards.
	 */
	private static QuickStartStorageSingleton instance = null;
	
	/**
	 * Enforce the singleton pattern.
	 * @return The instance.
	 */
	public static QuickStartStorageSingleton Instance()
	{
		if( instance == null )
			instance = new QuickStartStorageSingleton();
		return instance;
	}
	
	// DIAGNOSTIC
	public int m__TEST_HOLE = -1;  // change the starting hole for that course
    
    // GAME SETTINGS
	public int[] mUserColors = {Color.YELLOW, Color.CYAN, Color.RED, Color.GREEN }; //default colors
	public static final int DISABLED_COLOR = Color.LTGRAY;
    public String[] mUserNames = { "", "", "", "" };
    public int mCourseId = COURSE_ORIGINAL;
    public String mCourseName = "Original";
    public int mCourseLength = FRONT_NINE;
    /**
     * Player count minus one: 0 means one player and 3 means four, matching the PLAYER_1 to
     * PLAYER_4 indexes.
     */
    public int mNumberOfPlayersLessOne = 0;
        
    /**
     * Load the preference values into the singleton pattern.
     * @param ctx The context (activity).
     */
    public void loadPreferences(Context ctx)
    {
    	SharedPreferences prefs = ctx.getSharedPreferences(NAMES_STORED,
    			Context.MODE_PRIVATE);
    	// A missing key reads as 0, which is a one-player game.
    	mNumberOfPlayersLessOne = prefs.getInt(NUM_PLAYERS_SHAREDMEM, 0); 
    	
    	// fall back to default names for players never saved
    	mUserNames[PLAYER_1] = prefs.getString(PLAYER1_NAME_SHAREDMEM,
    			ctx.getString(R.string.player_1_default_name));
    	mUserNames[PLAYER_2] = prefs.getString(PLAYER2_NAME_SHAREDMEM,
    			ctx.getString(R.string.player_2_default_name));
    	mUserNames[PLAYER_3] = prefs.getString(PLAYER3_NAME_SHAREDMEM,
    			ctx.getString(R.string.player_3_default_name));
    	mUserNames[PLAYER_4] = prefs.getString(PLAYER4_NAME_SHAREDMEM,
    			ctx.getString(R.string.player_4_default_name));
    	
    	// Each default is the array's current value, so a color never saved keeps yellow, cyan,
    	// red or green.
    	mUserColors[PLAYER_1] = prefs.getInt(PLAYER1_COLOR_SHAREDMEM, mUserColors[PLAYER_1]);
    	mUserColors[PLAYER_2] = prefs.getInt(PLAYER2_COLOR_SHAREDMEM, mUserColors[PLAYER_2]);
    	mUserColors[PLAYER_3] = prefs.getInt(PLAYER3_COLOR_SHAREDMEM, mUserColors[PLAYER_3]);
    	mUserColors[PLAYER_4] = prefs.getInt(PLAYER4_COLOR_SHAREDMEM, mUserColors[PLAYER_4]);

    	
    	// A stored id at or past the course count falls back to COURSE_ORIGINAL. For example, a
    	// stored 3 with three courses gives 0.
    	mCourseId = prefs.getInt(COURSE_SELECTED_SHAREDMEM, mCourseId);
    	if(mCourseId >= GameSettingsSingleton.Instance().getNumberOfCourses()) {
    		mCourseId = COURSE_ORIGINAL;	
    	}
    	    	
    	// Not range-checked here. An unexpected value is still shown as the back nine by
    	// getCourseLength.
    	mCourseLength = prefs.getInt(NUM_HOLES_SHAREDMEM, mCourseLength);
    }
    
    /**
     * Save the preference values into the memory.
     * @param ctx The context (activity).
     */
    public void savePreferences(Context ctx)
    {
    	SharedPreferences prefs = ctx.getSharedPreferences(NAMES_STORED,
				Context.MODE_PRIVATE);
    	// Every value goes through one editor, so commit writes them all together.
    	SharedPreferences.Editor prefed = prefs.edit();
    	prefed.putInt(NUM_PLAYERS_SHAREDMEM, mNumberOfPlayersLessOne);
    	
    	// names
    	prefed.putString(PLAYER1_NAME_SHAREDMEM, mUserNames[PLAYER_1] );
    	prefed.putString(PLAYER2_NAME_SHAREDMEM, mUserNames[PLAYER_2] );
    	prefed.putString(PLAYER3_NAME_SHAREDMEM, mUserNames[PLAYER_3] );
    	prefed.putString(PLAYER4_NAME_SHAREDMEM, mUserNames[PLAYER_4] );        
        
    	// colors
        prefed.putInt(PLAYER1_COLOR_SHAREDMEM, mUserColors[PLAYER_1] );
    	prefed.putInt(PLAYER2_COLOR_SHAREDMEM, mUserColors[PLAYER_2] );
    	prefed.putInt(PLAYER3_COLOR_SHAREDMEM, mUserColors[PLAYER_3] );
    	prefed.putInt(PLAYER4_COLOR_SHAREDMEM, mUserColors[PLAYER_4] );
        
    	// course data
    	prefed.putInt(COURSE_SELECTED_SHAREDMEM, mCourseId);    	
        prefed.putInt(NUM_HOLES_SHAREDMEM, mCourseLength );
                
        // commit writes synchronously before returning.
        prefed.commit();
    }
    
    /**
     * Get a string describing the course length.
     * @param ctx The context (activity).
     * @return A string describing the course length.
     */
    public CharSequence getCourseLength(Context ctx) {
		String result = null;
		// The default branch covers BACK_NINE and any unknown stored value.
		switch(mCourseLength) {
			case FRONT_NINE:
				result = ctx.getResources().getString(R.string.clear_front9);
				break;
			case ALL_18:
				result = ctx.getResources().getString(R.string.clear_18);
				break;
			default:
				result = ctx.getResources().getString(R.string.clear_back9);
				break;
		}
		return result;
	}
}
