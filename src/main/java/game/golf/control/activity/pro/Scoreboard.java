/*
 * Shows golf high-score tables for the current course in three tabs (all 18 holes, front nine,
 * back nine), each hosted by a ScoreboardList activity started from an Intent built here.
 * loadContentView reads optional highlight rows and colors for four players from the launching
 * Intent. It spreads out colliding rows through getPositionAdjustments and passes the results to
 * each tab. Picking another course in the spinner, or clearing scores through the dialog, stores
 * the change in GameSettingsSingleton or the database and then calls reloadContentView. That
 * method finishes this activity and starts a fresh one that keeps only the open tab and the caller
 * code, which sets the label of the return menu item.
 */
package game.golf.control.activity.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.score_database.GolfDBManager;

import java.util.Arrays;
import java.util.List;

/**
 * Scoreboards Screen
 *
 */
public class Scoreboard extends TabActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Menu item ids 0 and 1, matched again in onOptionsItemSelected.
     */
    private static final int MENU_CLEAR_SCORES = Menu.NONE;
    private static final int MENU_RETURN_FROM_WHENCE_WE_CAME = Menu.NONE + 1;
    /**
     * Content view of the clear-scores dialog, held in a field so the positive-button listener can
     * read its three check boxes.
     */
    private View mClearListView;
    /**
     * Copied into the restart Intent by reloadContentView, so the return label survives a course
     * change or a clear.
     */
    private int mCalledFrom; // 0 = main, 1 = ScoreCard, 2 = Hole

    /** Called when an item is selected in the drop down */
    public void onItemSelected(AdapterView<?> a, View v, int position, long id)
    {
    	// Reloads only when the chosen id differs from the stored course, so a callback for the
    	// course already shown does not restart the screen again.
    	if (id != GameSettingsSingleton.Instance().getCurrentCourseId())
    	{
	    	GameSettingsSingleton.Instance().setCurrentCourseId((int)id);
	    	reloadContentView();
    	}
    }

    public void onNothingSelected(AdapterView<?> a) {}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is built only when stillBeta() reports true; otherwise the activity is left
        // without a content view.
        if(GameSettingsSingleton.Instance().stillBeta()){
        	
        	//Set volume control to Music so right hand side keys control music
        	setVolumeControlStream(AudioManager.STREAM_MUSIC);
        	
	        loadContentView();
        }
    }


	/*
	 * Determine position adjustments in case any highlight rows are the same
	 */
	private int[] getPositionAdjustments(List<Integer> p_highlight_rows)
	{
		// Entry i is pushed down by one for every later entry j whose row is at or above i's
		// running row, and the running value grows with each match. The last entry is never moved,
		// and the result always has four slots, one per player. Example: rows {3,3,50,50} give
		// adjustments {1,0,1,0}, so the rows become {4,3,51,50}.
		int[] addThis = new int[4];
		
		for (int i=0; i<p_highlight_rows.size()-1; i++)
		{
			int addVal = 0;
			for (int j=i+1; j<p_highlight_rows.size(); j++)
			{
				if (p_highlight_rows.get(i) + addVal >= p_highlight_rows.get(j)) addVal += 1; 
			}
			addThis[i] = addVal;
		}
		return addThis;
	}

    
    protected void loadContentView()
    {
        // Rows default to 50, colors to 0, the tab to 0 and the caller to the main menu, whether
        // the Intent has no extras or just lacks a key.
        Integer[] front_highlight_row = {50, 50, 50, 50};
        Integer[] back_highlight_row = {50, 50, 50, 50};
        Integer[] all_highlight_row = {50, 50, 50, 50};
        Integer[] highlight_color = {0, 0, 0, 0};
        int tabSelect = 0;
        mCalledFrom = GolfDBManager.CALLED_FROM_MAIN_MENU;
        

    	Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	front_highlight_row[0] = extras.getInt("fnhighlightrowp1",50);
        	front_highlight_row[1] = extras.getInt("fnhighlightrowp2",50);
        	front_highlight_row[2] = extras.getInt("fnhighlightrowp3",50);
        	front_highlight_row[3] = extras.getInt("fnhighlightrowp4",50);
        	// Adjustment happens before the rows are copied into the tab Intents, so players that
        	// share a row end up on distinct rows in the table.
        	int[] addThis = getPositionAdjustments(Arrays.asList(front_highlight_row));
        	for (int i=0; i<=3; i++) front_highlight_row[i] += addThis[i];
        	
        	back_highlight_row[0] = extras.getInt("bnhighlightrowp1",50);
        	back_highlight_row[1] = extras.getInt("bnhighlightrowp2",50);
        	back_highlight_row[2] = extras.getInt("bnhighlightrowp3",50);
        	back_highlight_row[3] = extras.getInt("bnhighlightrowp4",50);
        	addThis = getPositionAdjustments(Arrays.asList(back_highlight_row));
        	for (int i=0; i<=3; i++) back_highlight_row[i] += addThis[i];
        	
        	all_highlight_row[0] = extras.getInt("allhighlightrowp1",50);
        	all_highlight_row[1] = extras.getInt("allhighlightrowp2",50);
        	all_highlight_row[2] = extras.getInt("allhighlightrowp3",50);
        	all_highlight_row[3] = extras.getInt("allhighlightrowp4",50);
        	addThis = getPositionAdjustments(Arrays.asList(all_highlight_row));
        	for (int i=0; i<=3; i++) all_highlight_row[i] += addThis[i];
        	
        	highlight_color[0] = extras.getInt("highlightcolorp1",0);
        	highlight_color[1] = extras.getInt("highlightcolorp2",0);
        	highlight_color[2] = extras.getInt("highlightcolorp3",0);
        	highlight_color[3] = extras.getInt("highlightcolorp4",0);
        	tabSelect = extras.getInt("whichTab", 0);
        	mCalledFrom = extras.getInt("whodahellcalledme", GolfDBManager.CALLED_FROM_MAIN_MENU);
        }

    
        // Restricts the tab index to 0, 1 or 2, the three tabs added below; any other value opens
        // tab 0.
        switch (tabSelect)
        {
        	case 0:
        		tabSelect = 0;
        		break;
        	case 1:
        		tabSelect = 1;
        		break;
        	case 2:
        		tabSelect = 2; 
        		break;
        	default:
        		tabSelect = 0;
        		break;
        }

        
        // Let's create a Tab for local list view
        Intent frontnine = new Intent(this, ScoreboardList.class);
        // ScoreboardList picks its table layout from this type and lowers each highlight row by
        // one before use.
        frontnine.putExtra("scoreboard", GolfDBManager.FRONT_NINE);
        frontnine.putExtra("highlightrowp1", front_highlight_row[0]);
        frontnine.putExtra("highlightrowp2", front_highlight_row[1]);
        frontnine.putExtra("highlightrowp3", front_highlight_row[2]);
        frontnine.putExtra("highlightrowp4", front_highlight_row[3]);
        frontnine.putExtra("highlightcolorp1", highlight_color[0]);
        frontnine.putExtra("highlightcolorp2", highlight_color[1]);
        frontnine.putExtra("highlightcolorp3", highlight_color[2]);
        frontnine.putExtra("highlightcolorp4", highlight_color[3]);


        Intent backnine = new Intent(this, ScoreboardList.class);
        backnine.putExtra("scoreboard", GolfDBManager.BACK_NINE);
        backnine.putExtra("highlightrowp1", back_highlight_row[0]);
        backnine.putExtra("highlightrowp2", back_highlight_row[1]);
        backnine.putExtra("highlightrowp3", back_highlight_row[2]);
        backnine.putExtra("highlightrowp4", back_highlight_row[3]);
        backnine.putExtra("highlightcolorp1", highlight_color[0]);
        backnine.putExtra("highlightcolorp2", highlight_color[1]);
        backnine.putExtra("highlightcolorp3", highlight_color[2]);
        backnine.putExtra("highlightcolorp4", highlight_color[3]);

        
        Intent all = new Intent(this, ScoreboardList.class);
        all.putExtra("scoreboard", GolfDBManager.ALL_HOLES);
        all.putExtra("highlightrowp1", all_highlight_row[0]);
        all.putExtra("highlightrowp2", all_highlight_row[1]);
        all.putExtra("highlightrowp3", all_highlight_row[2]);
        all.putExtra("highlightrowp4", all_highlight_row[3]);
        all.putExtra("highlightcolorp1", highlight_color[0]);
        all.putExtra("highlightcolorp2", highlight_color[1]);
        all.putExtra("highlightcolorp3", highlight_color[2]);
        all.putExtra("highlightcolorp4", highlight_color[3]);
        
        // Let's try to create the View for this Activity from the presets
        setContentView(R.layout.score_tabs);
        View tabView = findViewById(android.R.id.tabhost);
        
        // The tab host background comes from the shared game settings instead of the layout.
        tabView.setBackgroundDrawable(GameSettingsSingleton.Instance().GetBackgroundDrawable(getApplicationContext(), true));
        
        Spinner s1 = (Spinner) findViewById(R.id.spinner_course);
        
        
    	s1.setAdapter(CommonGameFunctions.getCourseSpinnerAdapter(getApplicationContext(), s1));
        // The stored course id is used directly as the spinner position.
        s1.setSelection(GameSettingsSingleton.Instance().getCurrentCourseId());
        
        // Selection callbacks reach onItemSelected, which ignores the id of the course already
        // stored.
        s1.setOnItemSelectedListener(this);
        
        
        // Now let's get the TabHost and create the tabbed views
        TabHost tabHost = getTabHost();
        
        // Tabs are added in the order all holes, front nine, back nine, so whichTab values 0, 1
        // and 2 select them in that order.
        TabHost.TabSpec tab1 = tabHost
        .newTabSpec("tab_test3")
        .setIndicator(
        		getResources().getString(R.string.clear_18),
        		this.getResources().getDrawable(android.R.drawable.ic_menu_myplaces))
        .setContent(all);
        

        tabHost.addTab(tab1);
        
        TabHost.TabSpec tab2 = tabHost
        .newTabSpec("tab_test1")
        .setIndicator(
        		getResources().getString(R.string.clear_front9),
        		this.getResources().getDrawable(android.R.drawable.ic_media_ff))
        .setContent(frontnine);
        tabHost.addTab(tab2);
        
        TabHost.TabSpec tab3 = tabHost
        .newTabSpec("tab_test2")
        .setIndicator(
        		getResources().getString(R.string.clear_back9),
        		this.getResources().getDrawable(android.R.drawable.ic_media_rew))
        .setContent(backnine);
        
        tabHost.addTab(tab3);
        
        
        
        
        tabHost.setCurrentTab(tabSelect);

    }
    
    
    protected void reloadContentView()
    {
        // The new Intent carries only the tab index and the caller, so highlight rows and colors
        // fall back to their defaults after a course change or a clear.
        Intent intent = new Intent(this, Scoreboard.class);
        intent.putExtra("whichTab", getTabHost().getCurrentTab());
        intent.putExtra("whodahellcalledme", mCalledFrom);
        // This activity is finished before the replacement starts, so repeated reloads do not
        // stack copies of the screen.
        this.finish();
        startActivity(intent); 
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	String s = getString(R.string.menu_return);
    	// A caller code outside the three known values keeps the generic return label.
    	switch (mCalledFrom)
    	{
    		case GolfDBManager.CALLED_FROM_MAIN_MENU:
    			s = getString(R.string.menu_return_to_main);
    			break;
    		case GolfDBManager.CALLED_FROM_SCORECARD:
    			s = getString(R.string.menu_return_to_scorecard);
    			break;
    		case GolfDBManager.CALLED_FROM_IN_GAME:
    			s = getString(R.string.menu_return_to_hole);
    			break;
    	}
    	
        menu.add(0, MENU_CLEAR_SCORES, 0, R.string.sb_clear).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, MENU_RETURN_FROM_WHENCE_WE_CAME, 0, s).setIcon(android.R.drawable.ic_menu_revert);

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean myReturn = false;
        switch (item.getItemId())
        {
            case MENU_CLEAR_SCORES:
            	// Dialog id 0 is built by onCreateDialog on first use and then reused by Android's
            	// managed dialogs.
            	showDialog(0);
            	myReturn = true;
            	break;
            case MENU_RETURN_FROM_WHENCE_WE_CAME:
            	// Returning only finishes this activity and shows whatever started it; the method
            	// still returns false for this item.
            	finish();
            	break;
        }
        return myReturn;
    }

    protected Dialog onCreateDialog(int id)
    {
    	Dialog dialog = null;
    	switch(id) 
    	{

            case 0:
		    	mClearListView = View.inflate(getApplicationContext(), R.layout.clear_list, null);
		        dialog = new AlertDialog.Builder(Scoreboard.this)
		            .setIcon(R.drawable.alert_dialog_icon)
		            .setTitle(R.string.sb_clear_high)
		            .setView(mClearListView)
		            .setPositiveButton(R.string.sb_clear, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	// check1, check2 and check3 map to front nine, back nine and all 18
		                	// holes. Each is cleared for the current course only when ticked, and
		                	// any combination, including none, is accepted.
		                	CheckBox listItem = (CheckBox)(mClearListView.findViewById(R.id.check1));
		            		GolfDBManager mDeleteDb = new GolfDBManager(getApplicationContext());
		            		int course = GameSettingsSingleton.Instance().getCurrentCourseId();
		            		if (listItem.isChecked())
		            		{
		            			mDeleteDb.clearScores(course,GolfDBManager.FRONT_NINE);
		            		}
		                	listItem = (CheckBox)(mClearListView.findViewById(R.id.check2));
		            		if (listItem.isChecked())
		            		{
		            			mDeleteDb.clearScores(course,GolfDBManager.BACK_NINE);
		            		}
		                	listItem = (CheckBox)(mClearListView.findViewById(R.id.check3));
		            		if (listItem.isChecked())
		            		{
		            			mDeleteDb.clearScores(course,GolfDBManager.ALL_HOLES);
		            		}
		            		// Restarts the screen so the tabs query the cleared tables again; the
		            		// database is closed afterwards because finish() does not stop this
		            		// handler from running on.
		            		reloadContentView();
		            		mDeleteDb.closeScoreboard();
		                }
		            })
		            .setNegativeButton(R.string.ftl_su_neg, null)
		            .create();
		        	break;
    	}

    	// Any id other than 0 yields null.
    	return dialog;
    }
}
