/*
 * Hosts three tournament lists as tabs, each running its list activity from an intent: the user's
 * own tournaments, upcoming ones and past ones, in that order. After the tab layout is inflated
 * and set as content, the tabs are added and the upcoming tab is selected.
 */
package game.golf.control.activity.pro.tournament_lists;

import android.app.TabActivity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import game.golf.control.activity.pro.R;

public class TourneyListTab extends TabActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		loadContentView();
	}
	
	protected void loadContentView()
	{
	    Intent futureListIntent = new Intent(this, FutureTourneyList.class);
	    Intent myTourneyListIntent = new Intent(this, MyTourneyList.class);
	    Intent prevListIntent = new Intent(this, PastTourneyList.class);
	    
	    View view = View.inflate(getApplicationContext(), R.layout.tourney_tabs, null);
        // getTabHost looks up the tab host in the content view, so the layout is set first.
        setContentView(view);
        
        // Get our tab-host
        TabHost tabHost = getTabHost();
        
        // Generate our tabs
        TabSpec myTournaments = tabHost.newTabSpec("tab_test3")
        	.setIndicator(getResources().getString(R.string.tlt_my), getResources().getDrawable(android.R.drawable.btn_star_big_on))
        	.setContent(myTourneyListIntent);
        tabHost.addTab(myTournaments);
        
        TabSpec futureTourneys = tabHost.newTabSpec("tab_test1")
        	.setIndicator(getResources().getString(R.string.tlt_upcoming), getResources().getDrawable(android.R.drawable.btn_star_big_off))
            .setContent(futureListIntent);
        tabHost.addTab(futureTourneys);
        
        TabSpec pastTourneys = tabHost.newTabSpec("tab_test2")
        	.setIndicator(getResources().getString(R.string.tlt_prev), getResources().getDrawable(android.R.drawable.ic_media_rew))
            .setContent(prevListIntent);
        tabHost.addTab(pastTourneys);
        
        // Index 1 is the second tab added, the upcoming list, so that list opens first rather than
        // the user's own tournaments.
        tabHost.setCurrentTab(1);
	}
}
