package game.golf.view.score_list;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.R;
import game.golf.control.score_database.GolfDBManager;

import java.util.List;

/**
 * Lists local scores for the current course as front nine, back nine or total.
 */
public class HighScoreLocalListView extends ScoreListView {	
	
	
	private static final int TOTAL = 0;
	private static final int FRONT9 = 1;
	private static final int BACK9 = 2;
	protected int mScoreboardType = BACK9;
	protected GolfDBManager mDbManager; 
	
	public HighScoreLocalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HighScoreLocalListView);
		// The attribute must be set in the layout, since a null value makes contains throw.
		final String scoreType = attributes.getString(R.styleable.HighScoreLocalListView_scoreboard);
		attributes.recycle();
		// This is a substring match, and any value without front9 or back9 becomes TOTAL.
		if (scoreType.contains("front9")){
			mScoreboardType = FRONT9;
		} else if (scoreType.contains("back9")){
			mScoreboardType = BACK9;
		} else { //"total"
			mScoreboardType = TOTAL;
		}
	}
	
	@Override
	public void initializeList(){
		// The manager must exist before super.initializeList, because fillData calls getRows,
		// which queries it.
		mDbManager = new GolfDBManager(mCtx);		//close manager in activity, used to fill data
		super.initializeList();
	}
	
	public void closeDatabase(){
		// Calling this before initializeList throws on the null manager.
		mDbManager.closeScoreboard();
	}

	@Override
	protected List<Row> getRows() {
		final int SCORES_ROW_LOCAL = com.android.vending.licensing.R.layout.scores_row_local;
		// The row layout must be set before fillData builds the adapter with getScoreRow.
		setScoreRow(SCORES_ROW_LOCAL);
		int curCourseId = GameSettingsSingleton.Instance().getCurrentCourseId();
		List<Row> scoreRows = mDbManager.fetchAllScoresByRow(curCourseId, mScoreboardType);
		return scoreRows;
	}
	
	/**
     * Binds the player picture and the colored par value; returns false to let the adapter bind the rest.
     */
    @Override
    public boolean setViewValue(View view, Object data,
            String textRepresentation) {
    	// Returning true tells SimpleAdapter the view is already bound.
    	boolean viewSet = true;
    	//Show picture for player
    	ImageView pic = (ImageView)view.findViewById(com.android.vending.licensing.R.id.pic);
        if( pic != null) {
        	//This is the case where the picture grid rows are encountered.
        	int defaultImage = com.android.vending.licensing.R.drawable.player_type_1;
        	// Every row shows the same default picture, and the bound data is ignored.
        	pic.setImageResource(defaultImage);
        } else {
        	//This is the case where the small score text rows are encountered.
	        TextView tv = (TextView)view.findViewById(com.android.vending.licensing.R.id.par);
	        if( tv != null) {
	         	final int GREEN = 0xFF00FF00;
				tv.setTextColor(GREEN);
	            // The text must parse as an integer, or this throws.
	            int parValue = Integer.valueOf(textRepresentation).intValue();
	            if (parValue > 0) {
	             	tv.setText("+"+textRepresentation);
	             	final int RED = 0xFFFF0000;
					tv.setTextColor(RED);
	            } else if (parValue == 0) {
	            	tv.setText("E");
	            	final int WHITE = 0xFFFFFFFF;
					tv.setTextColor(WHITE);
	            } else {
	            	// Negative values keep the green colour and are bound as plain text by the
	            	// adapter.
	            	viewSet = false;
	            }
	        } else {
	        	viewSet = false;
	        } 
        }
        return viewSet;
    }

}
