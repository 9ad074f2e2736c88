package game.golf.control.score_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import game.golf.view.score_list.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the SQLite scores table. open must be called before any other method, because mDb is null
 * until then.
 */
public class HighScoreDBAdapter {
	/** Which holes a scoreboard covers */
	public static final int FRONT_NINE = 1; 
	public static final int BACK_NINE =  2;
	public static final int ALL_HOLES = 0;
	
	/** Constants for database access */
	public static final int SCORES_IN_LIST = 25;
		
	/** The indices of the scorenames in the database */
	public static final int ROW_ID = 0;
	public static final int ROW_SCORE = 1;
	public static final int ROW_SCORE_STRING = 2;
	public static final int ROW_PAR_SCORE = 3;
	public static final int ROW_COURSE_ID = 4;
	public static final int ROW_COURSE_LENGTH = 5;
	public static final int ROW_NAME = 6;
	public static final int ROW_PERSON_ID = 7;
	public static final int ROW_DATE = 8;
	
	public static final int SYNC_TRUE_VALUE = 1;
	
	/* Smallest allowed score */
	public static final int MIN_SCORE = 1;
	
	/* The names of the rows in the table */
	public static final String[] KEY_ROW_NAMES = {"_id", "score", "score_string", 
		"par_score", "course_id", "course_length", "name", "person_id", "date"};
	
	  /* Database stuff */
	  private static final String DATABASE_NAME = "new_db";
	  public static final String SCORES_TABLE = "scoreTable";
	  
	  /** Database creation sql statement */
	  private static final String DATABASE_CREATE =
	        "create table " + SCORES_TABLE + "(" + KEY_ROW_NAMES[ROW_ID] + " integer primary key autoincrement, "
	        + KEY_ROW_NAMES[ROW_SCORE] + " integer not null, "
	        + KEY_ROW_NAMES[ROW_SCORE_STRING]+ " varchar[19] not null, "
	        + KEY_ROW_NAMES[ROW_PAR_SCORE]+" integer not null, "
	        + KEY_ROW_NAMES[ROW_COURSE_ID] + " integer not null, " 
	        + KEY_ROW_NAMES[ROW_COURSE_LENGTH] + " integer not null, "
	        + KEY_ROW_NAMES[ROW_NAME] + " text not null, "
	        + KEY_ROW_NAMES[ROW_PERSON_ID] + " integer not null, "
	        + KEY_ROW_NAMES[ROW_DATE]+ " date null)";

	  /**
	   * Raising this value runs onUpgrade on existing installs, which drops every stored score.
	   */
	  private static final int DATABASE_VERSION = 3;
	  private DatabaseHelper mDbHelper;
	  private SQLiteDatabase mDb;

	  protected final Context mCtx;

	  private static class DatabaseHelper extends SQLiteOpenHelper {

	        DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            db.execSQL(DATABASE_CREATE);
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            // Any version upgrade discards all data. The table is dropped and rebuilt empty
	            // from DATABASE_CREATE.
	            db.execSQL("DROP TABLE IF EXISTS " + SCORES_TABLE);
	            onCreate(db);
	        }
	    }

	    public HighScoreDBAdapter(Context ctx) {
	        this.mCtx = ctx;
	        mDbHelper = new DatabaseHelper(ctx);
	  }
	    
	    /**
	     * After this call the open database has no SCORES_TABLE, so inserts and queries against it
	     * fail.
	     */
	    public void deleteOldTable() {
        	this.mDb.execSQL("DROP TABLE IF EXISTS " + SCORES_TABLE);
    	}
	    
	    /**
	     * Both values are ints concatenated into the SQL, so no quoting is needed.
	     */
	    public void clearScores(int course_id, int course_length) {
	    	mDb.execSQL("DELETE FROM " + SCORES_TABLE + " WHERE " + KEY_ROW_NAMES[ROW_COURSE_LENGTH] + " = " 
	    		+ course_length + " AND " + KEY_ROW_NAMES[ROW_COURSE_ID] + " = "  + course_id);
	    }
	    
	    public void clearAllScores() {
	    	mDb.execSQL("DELETE FROM " + SCORES_TABLE);
	    }

	    /**
	     * Open the database.  If it cannot be opened, try to create a new
	     * instance of the database.  If it cannot be created, throw an exception to
	     * signal the failure
	     * 
	     * @return this (self reference, allowing this to be chained in an
	     *         initialization call)
	     * @throws SQLException if the database could be neither opened or created
	     */
	    public HighScoreDBAdapter open() throws SQLException {
	        mDb = mDbHelper.getWritableDatabase();
	        return this;
	    }

	    public void close() {
	        mDbHelper.close();
	    }
	    
	    /**
	     * Called when you want to add a score to the database
	     * @param course_id
	     * @param course_length
	     * @param name
	     * @param score
	     * @param total
	     * @param allScores
	     * @param person_id
	     * @return The row in the database that was added
	     */
	    protected long addScore(int course_id, int course_length, String name, int score, int total, String allScores, int person_id) {
	        // No date is put, so the date column stays null for rows added here. The result is the
	        // insert's row id, or -1 if the insert failed.
	        ContentValues initialValues = new ContentValues();
	        initialValues.put(KEY_ROW_NAMES[ROW_SCORE], score);
	        initialValues.put(KEY_ROW_NAMES[ROW_SCORE_STRING],
	        		allScores);
	        initialValues.put(KEY_ROW_NAMES[ROW_PAR_SCORE], total);
	        initialValues.put(KEY_ROW_NAMES[ROW_NAME], name);
	        initialValues.put(KEY_ROW_NAMES[ROW_COURSE_ID], course_id);
	        initialValues.put(KEY_ROW_NAMES[ROW_COURSE_LENGTH], course_length);
	        initialValues.put(KEY_ROW_NAMES[ROW_PERSON_ID], person_id);
	        return mDb.insert(SCORES_TABLE, null, initialValues);
	    }
	    
	    /**
	     * Returns the 1-based rank of rowId among the first SCORES_IN_LIST rows for this course
	     * and length, ranked by score and then date. Returns -1 if the row is not among them. For
	     * example, a match on the third row returned gives 3.
	     */
	    public int getPositionInList(int course_id, int course_length, long rowId) {
	    	int ret = -1;
	    	String[] keys = {KEY_ROW_NAMES[ROW_ID]};
	    	Cursor c = mDb.query(SCORES_TABLE, keys,
	    			KEY_ROW_NAMES[ROW_COURSE_LENGTH] +  " = " +
	    			course_length +  " AND " +
	    			KEY_ROW_NAMES[ROW_COURSE_ID] +  " = " +
	    			course_id , null, null, null, KEY_ROW_NAMES[ROW_SCORE] + " ASC, " +
	    			KEY_ROW_NAMES[ROW_DATE] + " ASC", Integer.valueOf(SCORES_IN_LIST).toString());
	    	// On an empty result the count is 0, so the loop never reads the cursor.
	    	c.moveToFirst();
	    	int count = c.getCount();
	    	for(int i = 0; i < count; i++) {
	    		long id = c.getInt(0);
	    		if(id == rowId) {
	    			ret = i + 1;
	    			break;
	    		} 
	    		else {
	    			c.moveToNext();
	    		}
	    	}
	    	c.close();
	    	return ret;
	    }
	    
	    /**
	     * Returns the highest score in this course and length's rows once at least SCORES_IN_LIST
	     * exist. Returns 0 while fewer rows exist.
	     */
	    public int getLowestScore(int course_id, int course_length) {
	        int ret = 0;
	    	Cursor cursor =  mDb.query(SCORES_TABLE, new String[] {KEY_ROW_NAMES[ROW_ID], KEY_ROW_NAMES[ROW_NAME], KEY_ROW_NAMES[ROW_SCORE]},
	                KEY_ROW_NAMES[ROW_COURSE_LENGTH] +  " = " +
	                course_length +  " AND " +
	                KEY_ROW_NAMES[ROW_COURSE_ID] +  " = " +
	                course_id, null, null, null, KEY_ROW_NAMES[ROW_SCORE] + " ASC, " +
	                KEY_ROW_NAMES[ROW_DATE] + " ASC");
	        if(cursor != null) {
	            if(cursor.getCount() < SCORES_IN_LIST) {
	                // not enough rows yet, keep 0
	            }
	            else {
	                    // The sort is ascending by score, so the last row holds the highest score.
	                    cursor.moveToLast();
	                    // score is the third column of the projection
	                    ret = cursor.getInt(2);
	            }
	            cursor.close();
		    }
	        return ret;
		}
	            
	    /**
	     * Delete the score with the given rowId
	     * 
	     * @param rowId id of score to delete
	     * @return true if deleted, false otherwise
	     */

	    public boolean deleteScore(long rowId) {

	        return mDb.delete(SCORES_TABLE, KEY_ROW_NAMES[ROW_ID] + 
	        		"=" + rowId, null) > 0;
	    }

	    /**
	     * Return a cursor over the scores of a course and length
	     * 
	     * @return Cursor over the scores
	     */
	    public Cursor fetchAllScores(int course_id, int course_length) {  
	        // Ordered by date only, unlike the ranked queries, which sort by score first.
	        return mDb.query(SCORES_TABLE, new String[] {KEY_ROW_NAMES[ROW_ID], 
	                KEY_ROW_NAMES[ROW_NAME], KEY_ROW_NAMES[ROW_SCORE]}, 
	                KEY_ROW_NAMES[ROW_COURSE_LENGTH] +  " = " +
	                course_length +  " AND " +
	                KEY_ROW_NAMES[ROW_COURSE_ID] +  " = " +
	                course_id, null,
	        null, null, KEY_ROW_NAMES[ROW_DATE]);
	    }

	    /**
	     * Builds every row of this course and length, lowest score first, so that addHighScore can
	     * delete those past SCORES_IN_LIST. Each row is labelled with its place, so index 0 becomes
	     * "1ST".
	     */
	    public List<Row> fetchAllScoresByRow(int course_id, int course_length) {
	        String[] keys = {KEY_ROW_NAMES[ROW_ID], KEY_ROW_NAMES[ROW_NAME], KEY_ROW_NAMES[ROW_SCORE], KEY_ROW_NAMES[ROW_PAR_SCORE], KEY_ROW_NAMES[ROW_PERSON_ID]};
	        Cursor c = mDb.query(SCORES_TABLE, keys,
	        		KEY_ROW_NAMES[ROW_COURSE_LENGTH] +  " = " +
	                course_length +  " AND " +
	                KEY_ROW_NAMES[ROW_COURSE_ID] +  " = " +
	                course_id , null, null, null, KEY_ROW_NAMES[ROW_SCORE] + " ASC, " +
	                KEY_ROW_NAMES[ROW_DATE] + " ASC");
	        ArrayList<Row> ret = new ArrayList<Row>();
	        // The column reads below follow the keys order: id, name, score, par, person_id.
	        int numRows = c.getCount();
	        c.moveToFirst();
	        for(int i=0; i < numRows; i++) {
	                Integer id = c.getInt(0);
	                String name = c.getString(1);
	                Integer score = c.getInt(2);
	                Integer par = c.getInt(3);
	                Integer personid = c.getInt(4);
	                String place = getPlaceString(i + 1);
	                Row row = new Row(id, personid, name, score, par, place, true);
	                ret.add(row);
	                c.moveToNext();
	        }
	        c.close();
	        return ret;
	    }
	    
	    /**
	     * Adds an ordinal suffix to a place. 21 gives "21ST", 22 gives "22ND", 24 gives "24TH".
	     * 11, 12 and 13 fall to the default and read "11TH", "12TH" and "13TH".
	     */
	    private String getPlaceString(int i) {
	    	String ret;
	        switch(i) {
	        case 1:
	        case 21:
	        case 31:
	        ret = Integer.valueOf(i).toString() + "ST";
	        break;
	        case 2:
	        case 22:
	        case 32:
	        ret = Integer.valueOf(i).toString() + "ND";
	        break;
	        case 3: 
	        case 23:
	        case 33:
	        ret = Integer.valueOf(i).toString() + "RD";
	        break;
	        default:
	        ret = Integer.valueOf(i).toString() + "TH";
	    }
	    return ret;
	}
	    
}
