package game.golf.control;

public class TournamentStorageSingleton {
	/* 
	 * TOURNAMENT GAME SETTINGS: info about the player, the incomplete
	 * scorecard, the tournament and course ids, and today's game state.
	 */
	private static TournamentStorageSingleton instance = null;
	
	/**
	 * Enforce the singleton pattern.
	 * @return The instance.
	 */
	public static TournamentStorageSingleton Instance()
	{
		if( instance == null )
			instance = new TournamentStorageSingleton();
		return instance;
	}
	
	public long mTournamentUserId;
	public int mTournamentId , mTournamentCourseId;
	public String mPlayNowURL;	
	public boolean mIsPlayerCut;
	public boolean mIAlreadyPlayedToday, mIsThereAGameToday, mIsTourneyGame;
	public boolean mMyScoreHasBeenSubmittedToday;
	public int[] mMyIncompleteScore;	
	public int mUserColor, mUserPlace;
	public String mUserName;
	
	public TournamentStorageSingleton() {
		// Stays -1 until a user id is set.
		mTournamentUserId = -1L;
		mPlayNowURL = "";
		mIsPlayerCut = false;
		mIAlreadyPlayedToday = false;
		mIsThereAGameToday = false;
		mIsTourneyGame = false;
		mMyScoreHasBeenSubmittedToday = false;
		// All 18 holes start at 15, the largest value one hex digit can hold.
		mMyIncompleteScore = new int[18];
		for(int i=0; i<=17; i++) {
			mMyIncompleteScore[i] = 15;
		}
	}
	
	// one hex digit per hole, 18 holes
	public void setIncompleteScore(String lastScoreString)
	{
		// Reads the first 18 characters as hex digits: "3" gives 3, "a" gives 10, "F" gives 15. A
		// shorter string throws StringIndexOutOfBoundsException. A non-hex character throws
		// NumberFormatException. Extra characters are ignored.
		for(int i=0; i<=17; i++) {					
			mMyIncompleteScore[i] = Integer.parseInt(Character.toString(lastScoreString.charAt(i)), 16);
		}		
	}
}
