/*
 * Displays one high-score table inside a Scoreboard tab, choosing the front-nine, back-nine or
 * all-holes layout from the scoreboard extra. loadContentView passes the highlight rows and colors
 * to the inflated HighScoreLocalListView, fills it, scrolls to the highlight, and closes its
 * database before showing it. closeAll also runs from finish, onDestroy and finalize, and it
 * null-checks all three fields because only the one matching the type is ever set.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;

import game.golf.control.score_database.GolfDBManager;
import game.golf.view.score_list.HighScoreLocalListView;

public class ScoreboardList extends Activity {

    private HighScoreLocalListView mHslv1 = null;
    private HighScoreLocalListView mHslv2 = null;
    private HighScoreLocalListView mHslv3 = null;
	    
	   @Override
	protected void finalize() throws Throwable {
		closeAll();
		super.finalize();
	}

	@Override
	public void finish() {
		closeAll();
		super.finish();
	}
	
	

	@Override
	protected void onDestroy() {
		closeAll();
		super.onDestroy();
	}

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContentView();
    }
    

    
    public void closeAll()
    {
        if (mHslv1 != null)
        {
        	mHslv1.closeDatabase();
        }
        
        if (mHslv2 != null)
        {
        	mHslv2.closeDatabase();
        }
        
        if (mHslv3 != null)
        {
        	mHslv3.closeDatabase();
        }
    }
    

    
    public void loadContentView()
    {

    	View scoreboardView = View.inflate(getApplicationContext(), R.layout.scores_list_local, null);

        HighScoreLocalListView hslv;
        
    	Bundle extras = this.getIntent().getExtras();
    	int type = extras.getInt("scoreboard");
		Integer[] p_highlight_rows = {50, 50, 50, 50};
    	// Rows arrive one-based from Scoreboard and are made zero-based here, so the default 50
    	// becomes 49.
    	p_highlight_rows[0] = extras.getInt("highlightrowp1") - 1;
    	p_highlight_rows[1] = extras.getInt("highlightrowp2") - 1;
    	p_highlight_rows[2] = extras.getInt("highlightrowp3") - 1;
    	p_highlight_rows[3] = extras.getInt("highlightrowp4") - 1;
		Integer[] p_highlight_colors = {0, 0, 0, 0};
    	p_highlight_colors[0] = extras.getInt("highlightcolorp1");
    	p_highlight_colors[1] = extras.getInt("highlightcolorp2");
    	p_highlight_colors[2] = extras.getInt("highlightcolorp3");
    	p_highlight_colors[3] = extras.getInt("highlightcolorp4");
    	// Any type other than front or back nine, ALL_HOLES included, falls through to the
    	// all-holes layout.
    	switch (type)
    	{
	    	case GolfDBManager.FRONT_NINE: // Front 9
	            mHslv1 = (HighScoreLocalListView)View.inflate(this, R.layout.front9, null);
	            hslv = mHslv1;
	            break;
	    	case GolfDBManager.BACK_NINE: // Back 9
	            mHslv2 = (HighScoreLocalListView)View.inflate(this, R.layout.back9, null);
	            hslv = mHslv2;
	            break;
	    	default: // 18
	    		mHslv3 = (HighScoreLocalListView)View.inflate(this, R.layout.allholes, null);
	    		hslv = mHslv3;
	    		break;
    	}
        
    	// Highlights are set first, then the list is filled, then it scrolls to the highlighted
    	// row.
    	hslv.setHighlightRows(p_highlight_rows, p_highlight_colors);
    	hslv.initializeList();
        hslv.moveToHighlightRow();
    	TableLayout tableList = (TableLayout)scoreboardView.findViewById(R.id.local_list_table);
        tableList.addView(hslv);
    	// The database is closed once the list has been filled; the later closeAll calls from
    	// finish, onDestroy or finalize reach the same view again.
    	closeAll();
    	setContentView(scoreboardView);
    }
        
}
