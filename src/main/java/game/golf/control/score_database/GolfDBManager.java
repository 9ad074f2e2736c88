/*
 * Keeps the high-score list for each course and length capped at a fixed size, and holds the key
 * strings and int codes that scoreboard screens share. The constructor opens a HighScoreDBAdapter,
 * which stays open until closeScoreboard closes it. addHighScore inserts a score, trims the list,
 * and returns the new score's place.
 */
package game.golf.control.score_database;

import android.content.Context;

import game.golf.control.CommonGameFunctions;
import game.golf.view.score_list.Row;

import java.util.List;

public class GolfDBManager {
	/** Scoreboard type and which holes it covers */
	public static final String SCOREBOARD_TYPE = "scoreboard";
    /**
     * These codes match HighScoreDBAdapter's ALL_HOLES, FRONT_NINE and BACK_NINE values (0, 1, 2).
     */
    public static final int ALL_HOLES = 0;
    public static final int FRONT_NINE = 1; 
    public static final int BACK_NINE = 2;
    
    /** Where the scoreboard was called from */
    public static final String CALLED_FROM = "whodahellcalledme";
    public static final int CALLED_FROM_MAIN_MENU = 0;
    public static final int CALLED_FROM_SCORECARD = 1;
    public static final int CALLED_FROM_IN_GAME = 2;
    
    /** What is highlighted on the scoreboard */
	public static final String HIGHLIGHT_ROW_P1 = "highlightrowp1";
	public static final String HIGHLIGHT_ROW_P2 = "highlightrowp2";
	public static final String HIGHLIGHT_ROW_P3 = "highlightrowp3";
	public static final String HIGHLIGHT_ROW_P4 = "highlightrowp4";
	
	/** What is highlighted on the Back Nine scoreboard */
	public static final String BACK_NINE_HIGHLIGHT_ROW_P1 = "bnhighlightrowp1";
	public static final String BACK_NINE_HIGHLIGHT_ROW_P2 = "bnhighlightrowp2";
	public static final String BACK_NINE_HIGHLIGHT_ROW_P3 = "bnhighlightrowp3";
	public static final String BACK_NINE_HIGHLIGHT_ROW_P4 = "bnhighlightrowp4";
	
	/** What is highlighted on the Front Nine scoreboard */
	public static final String FRONT_NINE_HIGHLIGHT_ROW_P1 = "fnhighlightrowp1";
	public static final String FRONT_NINE_HIGHLIGHT_ROW_P2 = "fnhighlightrowp2";
	public static final String FRONT_NINE_HIGHLIGHT_ROW_P3 = "fnhighlightrowp3";
	public static final String FRONT_NINE_HIGHLIGHT_ROW_P4 = "fnhighlightrowp4";
	
	/** What is highlighted on the All Holes scoreboard */
	public static final String ALL_HIGHLIGHT_ROW_P1 = "allhighlightrowp1";
	public static final String ALL_HIGHLIGHT_ROW_P2 = "allhighlightrowp2";
	public static final String ALL_HIGHLIGHT_ROW_P3 = "allhighlightrowp3";
	public static final String ALL_HIGHLIGHT_ROW_P4 = "allhighlightrowp4";
	
	/** What color to highlight the persons row in the scoreboard */
	public static final String HIGHLIGHT_COLOR_P1 = "highlightcolorp1";
	public static final String HIGHLIGHT_COLOR_P2 = "highlightcolorp2";
	public static final String HIGHLIGHT_COLOR_P3 = "highlightcolorp3";
	public static final String HIGHLIGHT_COLOR_P4 = "highlightcolorp4";
	
	/** Scoreboard Selected tab value */
	public static final String TAB_SELECT = "whichTab";
	
	/**
	 * Opened in the constructor and shared by every method here, so it must not be used after
	 * closeScoreboard.
	 */
	private HighScoreDBAdapter mCurrentAdapter; 
	
	  public GolfDBManager(Context ctx) {
		  mCurrentAdapter = new HighScoreDBAdapter(ctx);
		  mCurrentAdapter.open();
	    }
	  
	  public void closeScoreboard() {
		  mCurrentAdapter.close();
	    }
	  
	  /**
	   * Returns the new score's 1-based place among the kept scores, or -1 if the insert failed or
	   * trimming removed the new row.
	   */
	  public int addHighScore(int course_id, int course_length, String name, long playerId, int score, int par, int[] scoreList) {
		  int ret = -1;
		  String endString = CommonGameFunctions.getAllHolesString(scoreList);
		  // playerId is narrowed to int because addScore takes an int person id.
		  long rowAddId = mCurrentAdapter.addScore(course_id, course_length, name, score, par, endString, (int)playerId);
		
		  //delete extra entries
          List<Row> lr = mCurrentAdapter.fetchAllScoresByRow(course_id, course_length);
          int numRows = lr.size();
          // With exactly SCORES_IN_LIST rows, the loop runs zero times.
          if(numRows >= HighScoreDBAdapter.SCORES_IN_LIST) {
                for(int i = HighScoreDBAdapter.SCORES_IN_LIST; i < numRows; i++) {
                        Integer id =  lr.get(i).getId();
                        mCurrentAdapter.deleteScore(id.intValue());
                }
          }
		
		  // SQLiteDatabase.insert returns -1 on failure, and then no place is looked up.
		  if(rowAddId != -1)
		  	 ret = mCurrentAdapter.getPositionInList(course_id, course_length, rowAddId);
		  return ret;
	  } 
	  
	  public List<Row> fetchAllScoresByRow(int course, int length) {
		  return mCurrentAdapter.fetchAllScoresByRow(course, length);
	  }
	
	  /** Scoreboard settings */
	  public void clearScores(int course, int length) {
		  // Only rows matching both the course id and the length are deleted.
		  mCurrentAdapter.clearScores(course, length);
	  }
}
