/*
 * Static helpers shared by the game's screens. They build intents that open the tournament
 * scoreboard page, the app store search and the tournament game loader; they create alert dialogs,
 * build course-list adapters and persist which tournament course was last attempted. Tournament
 * data comes from TournamentStorageSingleton and course names come from GameSettingsSingleton.
 * store_tourney_played, clear_tourney_played and i_played_this_course share one private
 * preferences file: the first two write a course id and a hex score string, and the third reads
 * them back and, on a match, restores that score into the singleton.
 */
package game.golf.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.android.vending.licensing.R;

import game.golf.control.activity.pro.ProgressActivity;
import game.golf.control.activity.pro.Scorecard;
import game.golf.library.base_element.MySpinnerAdapter;
import game.golf.library.base_element.xml.WebInterface;

import java.util.Map;

public class CommonGameFunctions {
	/**
	 * Keys for intent extras passed between activities; the launching and receiving sides must use
	 * the same strings.
	 */
	public static final String STROKE_COUNT = "stroke_count";
	public static final String HOLE_TYPE = "holes_description";
	public static final String X_POS = "xposition";
	public static final String Y_POS = "yposition";
	public static final String NUMBER_OF_PLAYERS = "numplayers";
	public static final String PLAYER_1_ID = "player1id";
	public static final String PLAYER_2_ID = "player2id";
	public static final String PLAYER_1_NAME = "player1name";
	public static final String PLAYER_2_NAME = "player2name";
	public static final String PLAYER_1_COLOR = "player1color";
	public static final String PLAYER_2_COLOR = "player2color";
	public static final String CURRENT_PLAYER = "curplay";
	public static final String CURRENT_HOLE = "curhole";
	public static final String CURRENT_SHOT = "curshot";
	public static final String CURRENT_COURSE = "curcourse";
	public static final String QUIT_GAME = "endthisgamenow";
	public static final String TOURNAMENT_URL = "gettourneyurl";
	/**
	 * Values stored under HOLE_TYPE; launchStartTournamentGame always sends ORIGINAL.
	 */
	public static final int ORIGINAL = 0;
	public static final int WACKADOO = 1;
	/**
	 * A second numbered set starting at 1, so SAMPLE_NINE and WACKADOO share the value 1 and must
	 * not be mixed up.
	 */
	public static final int SAMPLE_NINE = 1;
	public static final int FRONT_TEN = 2;
	public static final int PURPLE_MORNING = 3;
	public static final int LION_THIGHS = 4;
	public static final int CANNON_FODDER = 5;
	public static final int SNAKE_TOES = 6;
	private static final String MARKET_PRO_URL = "market://search?q=droid+mini+golf";
	private static final String TOURNAMENT_SCORES_WEB_PAGE = "http://www.golf-scores.example/minigolf/webinterface/scoreboard.php";
	/**
	 * DID_I_TRY_TO_PLAY_THIS_COURSE is the preferences file name, and the two strings before it
	 * are the keys inside that file.
	 */
	private static final String LAST_COURSE_PLAYED_ID_SHAREDMEM = "didiplay_courseidsharedmem";
	private static final String LAST_COURSE_SCORE_SHAREDMEM = "didiplay_coursescoresharedmem";
	private static final String DID_I_TRY_TO_PLAY_THIS_COURSE = "whatdidyoudotrytoplayalready";


	/**
	 * Packs one hex digit per hole, with scores capped at 15 so each fits one character; for
	 * example {3, 12, 20} gives "3" + "c" + "f" = "3cf". A negative score is not capped and yields
	 * eight digits (-1 gives "ffffffff"), and an empty array gives "".
	 */
	public static String getAllHolesString(int[] scoreList) {
		String tempHexStr = "";
		
		for (int score : scoreList) {
			if (score>0x0F) {
				score = 0x0F;
			}
			tempHexStr += Integer.toHexString(score);
		}
		return tempHexStr;
	}

	/**
	 * Opens the scoreboard page for tournament tourneyId in a viewer app, adding the tournament
	 * user id held by TournamentStorageSingleton as the uid query value.
	 */
	public static void launchHighScoreActivity(Context ctx, int tourneyId, int userPlacement, int startRow) {
		long uid = TournamentStorageSingleton.Instance().mTournamentUserId;
		Uri uri = Uri.parse(TOURNAMENT_SCORES_WEB_PAGE+"?tid="+tourneyId+"&uid="+uid);
		ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Starts ProgressActivity, told to load the tournament game, as a one-player game whose player
	 * id, name, colour and play URL all come from TournamentStorageSingleton; it always returns
	 * true.
	 */
	public static boolean launchStartTournamentGame(Context ctx) {
		
		Intent intent = new Intent(ctx,ProgressActivity.class);
		intent.putExtra(ProgressActivity.NEXT_ACTIVITY, ProgressActivity.LOAD_TOURNEY_GAME);
		
		String name = TournamentStorageSingleton.Instance().mUserName;
		long id = TournamentStorageSingleton.Instance().mTournamentUserId;
		int color = TournamentStorageSingleton.Instance().mUserColor;
		String url = TournamentStorageSingleton.Instance().mPlayNowURL;
		
		
		intent.putExtra(HOLE_TYPE, ORIGINAL);
		
		intent.putExtra(PLAYER_1_ID, id); 
		intent.putExtra(PLAYER_1_NAME, name);
		intent.putExtra(PLAYER_1_COLOR, color);
		
		intent.putExtra(NUMBER_OF_PLAYERS, 1);
		intent.putExtra(TOURNAMENT_URL, url);
		ctx.startActivity(intent);
		return true;
	}
	
	/**
	 * A one-button alert; the button has no listener, so pressing it only dismisses the dialog.
	 */
	public static Dialog CantDoThatDialog(Context ctx) {
		return new AlertDialog.Builder(ctx)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle(R.string.cgf_cant_title)
		.setMessage(R.string.cgf_cant_msg)
		.setPositiveButton(R.string.cgf_cant_pos, null)
		.create();
	}
	
	/**
	 * Returns null when WebInterface gives no estimate, so callers must check before showing the
	 * dialog. If the map lacks "rank" or "total", unboxing the missing value throws
	 * NullPointerException.
	 */
	public static Dialog GetRankingDialog(final Context ctx, final int currentScore) {
		
		Map<String,Integer> results = WebInterface.getCurrentRankingEstimate(currentScore);
		
		if (results == null) return null;
		
		int rank = results.get("rank");
		int total = results.get("total");
		
		// The RANK and TOTAL placeholders in the title resource are replaced textually; with rank
		// 4 and total 50, "RANK of TOTAL" becomes "4 of 50".
		String title = ctx.getResources().getString(R.string.cgf_rank_title);
		title = title.replace("RANK", Integer.toString(rank));
		title = title.replace("TOTAL", Integer.toString(total));
		
		Dialog rankingDialog = new AlertDialog.Builder(ctx)
		.setIcon(R.drawable.alert_dialog_icon)
		.setTitle(title)
		.setMessage(R.string.cgf_rank_msg)
		.setPositiveButton(R.string.cgf_rank_pos, new DialogInterface.OnClickListener() {

			// ctx must be the Activity that showed this dialog under Scorecard.CURRENT_RANK.
			// removeDialog discards the cached instance so that the next showing rebuilds it with
			// a fresh rank.
			@SuppressWarnings("deprecation")
			public void onClick(DialogInterface dialog, int whichButton) {
				((Activity) ctx).removeDialog(Scorecard.CURRENT_RANK);
			}
		})
		.create();		
		
		return rankingDialog;

	}
	
	public static SpinnerAdapter getCourseSpinnerAdapter(Context ctx, Spinner spinner) {
		// Course names come from GameSettingsSingleton, so the adapter's entries follow the order
		// of that array.
		CharSequence courses[] = GameSettingsSingleton.Instance().getCourseArray();
		
		MySpinnerAdapter sa = new MySpinnerAdapter(ctx, 
				android.R.layout.simple_spinner_item,
				courses);
		// The single-choice layout gives each dropdown row a selection marker, while the closed
		// spinner uses the plain item layout.
		sa.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		return sa;
	}
	
    public static ArrayAdapter<String> getCourseArrayAdapter(Context ctx) {
    	ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, R.layout.course_picker, GameSettingsSingleton.Instance().getCourseArray());
    	return spinnerArrayAdapter;
    }
    
    /**
     * Records the current tournament course id and the hex form of the incomplete score. commit
     * writes synchronously, so the record is on disk before the method returns.
     */
    public static void store_tourney_played(Context ctx) {
	   int course_id = TournamentStorageSingleton.Instance().mTournamentCourseId;
	   SharedPreferences sp = ctx.getSharedPreferences(DID_I_TRY_TO_PLAY_THIS_COURSE, 0);
	   SharedPreferences.Editor prefed = sp.edit();
	   prefed.putInt(LAST_COURSE_PLAYED_ID_SHAREDMEM,course_id);
	   String latestScoreString = getAllHolesString(TournamentStorageSingleton.Instance().mMyIncompleteScore);
	   prefed.putString(LAST_COURSE_SCORE_SHAREDMEM,latestScoreString);
	   prefed.commit();
    }

    /**
     * Writes -1, which i_played_this_course treats as no record, plus the string getAllHolesString
     * would produce for 18 holes that are each at the cap of 15.
     */
    public static void clear_tourney_played(Context ctx) {
	   SharedPreferences sp = ctx.getSharedPreferences(DID_I_TRY_TO_PLAY_THIS_COURSE, 0);
	   SharedPreferences.Editor prefed = sp.edit();
	   prefed.putInt(LAST_COURSE_PLAYED_ID_SHAREDMEM,-1);
	   prefed.putString(LAST_COURSE_SCORE_SHAREDMEM,"ffffffffffffffffff");
	   prefed.commit();
    	
    }

    /**
     * Returns true only when the stored id is non-negative and equals the current tournament
     * course id. For example, stored 7 with current 7 gives true and restores the saved score and
     * the played flag into the singleton; stored 7 with current 8 gives false and leaves the
     * singleton untouched.
     */
    public static boolean i_played_this_course(Context ctx) {
    	boolean result = false;
    	
 	   SharedPreferences sp = ctx.getSharedPreferences(DID_I_TRY_TO_PLAY_THIS_COURSE, 0);
 	   int courseId = sp.getInt(LAST_COURSE_PLAYED_ID_SHAREDMEM,-1);
 	   if (courseId < 0) {
 		  // do nothing --> default is false;
 	   } else {
 	   	   if (TournamentStorageSingleton.Instance().mTournamentCourseId == courseId) {
 	   		   TournamentStorageSingleton.Instance().mIAlreadyPlayedToday = true;
 		   	   String lastScoreString = sp.getString(LAST_COURSE_SCORE_SHAREDMEM,"ffffffffffffffffff");
 		   	   TournamentStorageSingleton.Instance().setIncompleteScore(lastScoreString);
 	   		   result = true;
 	   	   }
 	   }
       return result;
    	
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, which Android
     * otherwise refuses.
     */
    public static void openProURL(Context ctx) {
        Uri pro_url = Uri.parse(MARKET_PRO_URL);
	   	Intent i = new Intent(Intent.ACTION_VIEW,pro_url);
	   	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   	ctx.startActivity(i);
    }
    
    

}
