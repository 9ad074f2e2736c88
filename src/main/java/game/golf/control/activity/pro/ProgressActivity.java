/*
 * Shows a progress screen, then launches the activity chosen by the NEXT_ACTIVITY extra. onCreate
 * posts that code to LoadingHandler with a delay; the handler maps it to an intent, starts it and
 * closes this screen.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import game.golf.control.activity.pro.tournament.TournamentMenu;
import game.golf.control.activity.pro.tournament_lists.TourneyListTab;

public class ProgressActivity extends Activity {

	public static final int HIGH_SCORE_TABS = 0;
	public final static int HIGH_SCORE_TABLE = 1;
	public final static int SCORE_CARD = 2;
	public final static int LOAD_LOCAL_GAME = 3;
	public final static int LOAD_TOURNEY_GAME = 4;        
	public final static int LOAD_PLAYER_SCORECARD = 5;
	public final static int WORLD_RANKINGS = 6;
	public static final int SIGN_UP = 7;

	public static final String NEXT_ACTIVITY = "nextActivity";

	private LoadingHandler mLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress);

		Bundle extras = getIntent().getExtras();                
		int nextActivity = extras.getInt(NEXT_ACTIVITY); 

		mLoader = new LoadingHandler();
		//Allow UI to be drawn
		mLoader.sendMessageDelayed(mLoader.obtainMessage(nextActivity), 500);
	}

	class LoadingHandler extends Handler {

		@Override              
		public void handleMessage(Message msg) {
			// Only HIGH_SCORE_TABS, SIGN_UP and LOAD_TOURNEY_GAME are mapped to a target activity.
			Intent intent = null;				
			Bundle extras = getIntent().getExtras();                               
			switch (msg.what){
			case HIGH_SCORE_TABS: {
				intent = new Intent(ProgressActivity.this, TourneyListTab.class);
				break;
			}
			case SIGN_UP: {
				intent = new Intent(ProgressActivity.this, TournamentMenu.class);
				break;
			}

			// Copies the player and tournament extras to Scorecard and marks its next step as
			// LOAD_LOCAL_GAME; a missing player id defaults to 0 and a missing player count to 1.
			case LOAD_TOURNEY_GAME: {
				intent = new Intent(ProgressActivity.this, Scorecard.class);
				intent.putExtra(NEXT_ACTIVITY, LOAD_LOCAL_GAME);                               
				int holesDescription = extras.getInt("holes_description");
				intent.putExtra("holes_description", holesDescription);	

				long player1id = extras.getLong("player1id", 0);
				intent.putExtra("player1id", player1id);	

				String player1Name = extras.getString("player1name");
				intent.putExtra("player1name", player1Name);

				int player1Color = extras.getInt("player1color");
				intent.putExtra("player1color", player1Color);

				int numPlayers = extras.getInt("numplayers", 1);
				intent.putExtra("numplayers", numPlayers);

				String tourneyURL = extras.getString("gettourneyurl");
				intent.putExtra("gettourneyurl", tourneyURL);
				break;
			} 
			}

			// Finishing right after the launch keeps this screen out of the back stack.
			ProgressActivity.this.startActivity(intent);
			ProgressActivity.this.finish();

		}
	}
};
