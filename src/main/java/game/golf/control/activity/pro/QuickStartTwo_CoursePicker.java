/*
 * Lets the user choose a course from a list and which holes to play (all 18, front nine or back
 * nine), writes both into QuickStartStorageSingleton, and finishes with RESULT_OK, or with
 * RESULT_PAYMENT from the buy button. onCreate restores the stored course position and hole
 * choice. In the free version list positions 0 and 1 are limited to the front nine, checked once
 * at startup and again by onItemClick on each tap.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import game.golf.control.CommonGameFunctions;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.QuickStartStorageSingleton;

public class QuickStartTwo_CoursePicker extends Activity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * List positions treated as the built-in courses, which the free version limits to the front
	 * nine.
	 */
	private static final int ORIGINAL_COURSE_ID = 0;
	private static final int SAMPLE_COURSE_ID = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.menu_playnow_course_picker);

		View mainView = findViewById(R.id.NamePickerView);
		mainView.setBackgroundDrawable(GameSettingsSingleton.Instance().GetBackgroundDrawable(getApplicationContext(), true));

		TextView newFont = (TextView) findViewById(R.id.cp_title);

		final Typeface face = Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
		newFont.setTypeface(face);
		
		// See which extensions we are using
		GameSettingsSingleton.Instance().resetExpansionPacks(this);
		
		// The stored mCourseId is used directly as the list position, so course ids must match
		// adapter positions.
		mListView = ((ListView) findViewById(R.id.cp_list) );
		mListView.setAdapter( CommonGameFunctions.getCourseArrayAdapter(this) );

		mListView.setItemsCanFocus(true);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
		mListView.setItemChecked(QuickStartStorageSingleton.Instance().mCourseId, true); // Initialize the last selected value, if valid.
		// Scrolls so the restored course is in view.
		mListView.setSelection(QuickStartStorageSingleton.Instance().mCourseId);
		mListView.setOnItemClickListener(this);

		// Restore the last selected course length
		int hole_type = QuickStartStorageSingleton.Instance().mCourseLength;
		
		// A stored length matching none of the three constants leaves the radio buttons as the
		// layout sets them.
		switch (hole_type) {
		case QuickStartStorageSingleton.ALL_18:
			((RadioButton) findViewById(R.id.radio_all_holes)).toggle();
			break;
		case QuickStartStorageSingleton.FRONT_NINE:
			((RadioButton) findViewById(R.id.radio_front_nine)).toggle();
			break;
		case QuickStartStorageSingleton.BACK_NINE:
			((RadioButton) findViewById(R.id.radio_back_nine)).toggle();
			break;
		default:
			break;
		}
		
		Button startGame = (Button) findViewById(R.id.button_player_selected_start_game);
		startGame.setOnClickListener(new ApplicationLauncher(getApplicationContext()));

		// Buttons to upgrade to the pro version
		Button buy_pro = (Button) findViewById(R.id.button_course_selected_purchase_game);
		Button buy_pro2 = (Button) findViewById(R.id.button_purchase_course);
		// onItemClick only runs on a tap, so the restriction for the stored course must be applied
		// here at startup. buy_pro2 is hidden in both branches.
		if(!GameSettingsSingleton.Instance().isPaidVersion()){
			
			// Free version only allows the front nine on the built-in courses
			if(QuickStartStorageSingleton.Instance().mCourseId == ORIGINAL_COURSE_ID || 
					QuickStartStorageSingleton.Instance().mCourseId == SAMPLE_COURSE_ID){
				((RadioButton) findViewById(R.id.radio_front_nine)).setChecked(true);
				findViewById(R.id.radio_back_nine).setEnabled(false);
				findViewById(R.id.radio_all_holes).setEnabled(false);				
			}
			
			buy_pro.setVisibility(View.VISIBLE);
			buy_pro.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(QuickStart_Main.RESULT_PAYMENT);
					finish();
				}
			});
			buy_pro2.setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.radio_back_nine).setVisibility(View.VISIBLE);
			findViewById(R.id.radio_front_nine).setVisibility(View.VISIBLE);
			
			buy_pro.setVisibility(View.GONE);
			buy_pro2.setVisibility(View.GONE);
		}
	}
	
	private class ApplicationLauncher implements View.OnClickListener {

		public ApplicationLauncher(Context ctx){

		}

		/**
		 * Reads the checked hole set and list position into the singleton before finishing.
		 */
		public void onClick(View v) {
			v.getId();

			// Find which length of game selected
			final RadioGroup rg = (RadioGroup) findViewById(R.id.course_type); 
			// FRONT_NINE is the fallback when no radio button is checked, because
			// getCheckedRadioButtonId then returns -1 and hits the default branch.
			int hole_type = QuickStartStorageSingleton.FRONT_NINE;
			switch(rg.getCheckedRadioButtonId()){
			case R.id.radio_all_holes:
				hole_type = QuickStartStorageSingleton.ALL_18;
				break;
			case R.id.radio_front_nine:
				hole_type = QuickStartStorageSingleton.FRONT_NINE;
				break;
			case R.id.radio_back_nine:
				hole_type = QuickStartStorageSingleton.BACK_NINE;
				break;
			default:
				break;
			}
			QuickStartStorageSingleton.Instance().mCourseLength = hole_type;

			// Find which course selected
			QuickStartStorageSingleton.Instance().mCourseId = mListView.getCheckedItemPosition();

			// Find name of course
			QuickStartStorageSingleton.Instance().mCourseName = "NEW COURSE";

			// The intent carries no extras; QuickStart_Main reads the singleton after this
			// returns.
			final Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	
	/**
	 * Acts only in the free version. Tapping position 0 or 1 forces the front nine and disables
	 * the other two options. Tapping any other course re-enables them but leaves the front nine
	 * checked. In the paid version the list's single-choice mode alone records the tap.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if(!GameSettingsSingleton.Instance().isPaidVersion()){
			if(position == ORIGINAL_COURSE_ID || position == SAMPLE_COURSE_ID){
				findViewById(R.id.radio_back_nine).setEnabled(false);
				findViewById(R.id.radio_all_holes).setEnabled(false);
				((RadioButton) findViewById(R.id.radio_front_nine)).setChecked(true);
			}
			else{
				findViewById(R.id.radio_back_nine).setEnabled(true);
				findViewById(R.id.radio_all_holes).setEnabled(true);
			}
		}

	}
}
