package game.golf.view.score_list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.vending.licensing.R;

import game.golf.control.score_database.HighScoreDBAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  It shows the picture and score for the active users.
 *
 */

public abstract class ScoreListView extends ListView implements SimpleAdapter.ViewBinder {

	/**
	 * The place value's key in each row map, which has no database column.
	 */
	private static final String PLACE_ROW = "place";
	protected Context mCtx;
	private int mScoreRow = R.layout.scorecard;
	/**
	 * Up to four highlighted positions. The default of 50 is above the scroll limit of 25, so it
	 * never triggers a scroll.
	 */
	private Integer[] mHighlightRows = {50,50,50,50};
	private Integer[] mHighlightColors = {0, 0, 0, 0};
	
	
	public ScoreListView(Context c) { 
		super(c);
		mCtx=c;
	}
	
	public ScoreListView(Context context, AttributeSet attrs){
		super(context, attrs);
		mCtx = context;
	}
	
	/**
	 * Must run before fillData, which hands these arrays to the adapter that copies them. More
	 * than four entries throw, fewer leave the later slots unchanged, and colours must be at least
	 * as long as rows.
	 */
	public void setHighlightRows(Integer[] p_highlight_rows, Integer[] p_highlight_colors){
		
		for ( int i = 0; i < p_highlight_rows.length; i++){
			mHighlightRows[i] = p_highlight_rows[i];
			mHighlightColors[i] = p_highlight_colors[i];
		}
	}
 
	/**
	 * Scrolls to the lowest numbered highlight row if it lies within the first 26 rows.
	 */
	
	public void moveToHighlightRow() {
		//Take the lowest highlighted row and check that it is in the top 26 rows
		Integer minHighlightRow = Collections.min(Arrays.asList(mHighlightRows));
		// For example, highlights {3, 50, 50, 50} put row 3 at 55 px from the top. If the lowest
		// row is above 25, no scroll happens.
		if (minHighlightRow <= 25){//If it is within the first screen, have it be the first row
			setSelection(minHighlightRow);
			setSelectionFromTop(minHighlightRow, 55); // At top, if 2 rows, 55 gets results
		}
	}
	
	public void initializeList() {
        fillData();
    }

	/**
	 * Updates the ListView with the scores from the database.
	 */
	public void fillData() {
		List<Row> scoreRows = getRows();
		List<Map<String, Object>> scores = 
			buildListForSimpleAdapter(scoreRows);
		
	        
        // from and to pair up by index: person id to pic, place to scoreListTitle, name to place,
        // total to par, score to score. Reordering one array without the other mismatches the
        // columns.
        String[] from = new String[] { 
        		HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_PERSON_ID],
        		PLACE_ROW,
        		HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_NAME],
        		HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_PAR_SCORE],
        		HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_SCORE],
        		};
        int[] to = new int[] { R.id.pic, R.id.scoreListTitle,R.id.place, R.id.par, R.id.score };

        // Now create an adapter and set it to display using our row
        ControlAdapter m_adapter =
          new ControlAdapter(mCtx, scores, getScoreRow(), from, to, mHighlightRows, mHighlightColors);
        
        // Subclass setViewValue runs first, and the default binding applies only when it returns
        // false.
        m_adapter.setViewBinder(this);
        this.setAdapter(m_adapter);
	}
	
	protected abstract List<Row> getRows();
	
	protected List<Map<String,Object>> buildListForSimpleAdapter(List<Row> scoreRows) {
		int numRows = scoreRows.size();
		List<Map<String,Object>> scoreList = new ArrayList<Map<String,Object>>(numRows); //Row of <Map>, built from List<Row>
		for (Row r : scoreRows){
			Map<String,Object> row = new HashMap<String,Object>();
			row.put(HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_PERSON_ID], r.getPersonId());
			row.put(HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_NAME], r.getName());
			row.put(HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_PAR_SCORE], r.getTotal());
			row.put(HighScoreDBAdapter.KEY_ROW_NAMES[HighScoreDBAdapter.ROW_SCORE], r.getScore());
			row.put(PLACE_ROW, r.getPlace());
			scoreList.add(row);
		}
		return scoreList;
	}

	/**
	 * Takes effect only for adapters built afterwards by fillData.
	 */
	public void setScoreRow(int mScoreRow) {
		this.mScoreRow = mScoreRow;
	}

	public int getScoreRow() {
		return mScoreRow;
	}
}
