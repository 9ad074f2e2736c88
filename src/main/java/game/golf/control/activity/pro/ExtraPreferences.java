/*
 * Shows the game's preference screen and keeps it in step with GameSettingsSingleton. On creation
 * the checkboxes are set from the singleton. Each click then writes the new checkbox state back,
 * opens the volume or reset-calibration dialog, or starts CalibrationFinder. Dialogs are built on
 * demand in onCreateDialog and removed when dismissed. Edit-view changes and any preference value
 * passed to onPreferenceChange are also forwarded to GameNotifier.
 */
package game.golf.control.activity.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import game.golf.control.GameNotifier;
import game.golf.control.GameSettingsSingleton;

public class ExtraPreferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener{

	private static final int DIALOG_VOLUME_CONTROL = 0;
	private static final int DIALOG_RESET_CALIBRATION = 1;
	
	private SeekBar mVolumeAdjuster;
	private AudioManager mAudioMgr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware volume keys on this screen then change the music stream, the same stream the
		// volume dialog reads and sets.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		addPreferencesFromResource(R.xml.preferences);		
		
		// manually control the audio
		mAudioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		//retrieve the preferences
		CheckBoxPreference cbp = (CheckBoxPreference) findPreference( getString(R.string.toggle_sound ));
		// set from the settings singleton
		cbp.setChecked(GameSettingsSingleton.Instance().isSoundOn());
		
		CheckBoxPreference cbp_bg = (CheckBoxPreference) findPreference( getString(R.string.toggle_background ));
		cbp_bg.setChecked(GameSettingsSingleton.Instance().isBackgroundOn());
	
		CheckBoxPreference cbp_compass = (CheckBoxPreference) findPreference( getString(R.string.toggle_compass ));
		cbp_compass.setChecked(GameSettingsSingleton.Instance().isCompassOn());
		
		// The edit-view and faster-update checkboxes are only looked up and set when the singleton
		// reports the paid version.
		if( GameSettingsSingleton.Instance().isPaidVersion() ) {
			CheckBoxPreference cbp_zoom = (CheckBoxPreference) findPreference( getString(R.string.toggle_edit_view ));	
			cbp_zoom.setChecked(GameSettingsSingleton.Instance().allowEdit());
			if( GameSettingsSingleton.Instance().allowEdit() )
			{
				cbp_zoom.setSummary(R.string.toggle_edit_view_desc);
			}
			else
			{
				cbp_zoom.setSummary(R.string.toggle_edit_view_desc_alt);
			}
			
			CheckBoxPreference fasterUpdate = (CheckBoxPreference) findPreference( getString(R.string.toggle_faster_update ));	
			fasterUpdate.setChecked(GameSettingsSingleton.Instance().useFasterUpdateMode());
		}		
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id) {
		case DIALOG_VOLUME_CONTROL:
			// volume changer
			View volume_control = LayoutInflater.from(this).inflate(R.layout.volume, null);
			mVolumeAdjuster = (SeekBar)volume_control.findViewById(R.id.volume_control);
			// Scales the current music volume onto the SeekBar range: volume 7 of a maximum 15 on
			// a bar of 100 gives 46.67, truncated to 46.
			double progress = mVolumeAdjuster.getMax()*((double)mAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC)/(double)mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			mVolumeAdjuster.setProgress((int)progress);
			dialog = new AlertDialog.Builder(this)
				.setTitle("Adjust Media Volume")
				.setView(volume_control)
				.setPositiveButton(R.string.tun_tal_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The reverse mapping: 60 of 100 with a maximum of 15 gives 9.0, and 46 (from
						// volume 7) gives 6.9; rounding gives back 9 and 7.
						double progress = ((double)mVolumeAdjuster.getProgress()/(double)mVolumeAdjuster.getMax());
						progress *= (double)mAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						mAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, (int)Math.round(progress), 0);						
						// Removing the dialog, rather than only dismissing it, makes showDialog
						// call onCreateDialog again next time, so the bar starts from the volume
						// as it is then.
						removeDialog(DIALOG_VOLUME_CONTROL);
					}
				})
				.setNegativeButton(R.string.pref_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* nothing changed, exit and forget */
						removeDialog(DIALOG_VOLUME_CONTROL);
					}
				})
				.create();	
			break;
		case DIALOG_RESET_CALIBRATION:
			// The message shows the current minimum and maximum launch values and the default
			// values a reset restores, each truncated to a whole number.
			String calibrate_toast = getResources().getString(R.string.pref_current) +Integer.valueOf(GameSettingsSingleton.Instance().getInitialLaunchVectorMin().intValue()).toString()
					+ "/" + Integer.valueOf(GameSettingsSingleton.Instance().getInitialLaunchVectorMax().intValue()).toString()
					+ ")\n" + getResources().getString(R.string.pref_reset) +Integer.valueOf(GameSettingsSingleton.INITIAL_LAUNCH_MIN.intValue()).toString()
					+ "/" + Integer.valueOf(GameSettingsSingleton.INITIAL_LAUNCH_MAX.intValue()).toString() + ")";
			
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.reset_calibration_title_text)
				.setMessage(calibrate_toast)
				.setPositiveButton(R.string.tun_tal_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GameSettingsSingleton.Instance().resetInitialLaunchValues();
						removeDialog(DIALOG_RESET_CALIBRATION);
					}
				})
				.setNegativeButton(R.string.pref_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* nothing changed, exit and forget */
						removeDialog(DIALOG_RESET_CALIBRATION);
					}
				})
				.create();	
			break;
		}

		return dialog;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// Preferences are matched by key against string resources. A checkbox has already toggled
		// itself when this runs, so isChecked gives the value the user just chose.
		if( preference.getKey().equals(getString(R.string.control_volume)) ) {
			showDialog(DIALOG_VOLUME_CONTROL);
		} else if( preference.getKey().equals(getString(R.string.reset_calibrate)) ) {
			showDialog(DIALOG_RESET_CALIBRATION);	
		} else if ( preference.getKey().equals(getString(R.string.control_calibrate)) ) {
			Intent newI = new Intent(this.getApplicationContext(), CalibrationFinder.class);
			// The calibration screen writes its results straight into GameSettingsSingleton before
			// finishing, so no result data is read back here.
			startActivityForResult(newI, 1);
		} else if( preference.getKey().equals(getString(R.string.toggle_sound )) ) {
			// toggle sound on and off
			CheckBoxPreference cbp = (CheckBoxPreference) preference;
			GameSettingsSingleton.Instance().setPlaySoundEffects(cbp.isChecked());
		} else if( preference.getKey().equals(getString(R.string.toggle_background )) ) {			
			CheckBoxPreference cbp = (CheckBoxPreference) preference;
			GameSettingsSingleton.Instance().setBackgroundOn(cbp.isChecked());			
		} else if( preference.getKey().equals(getString(R.string.toggle_compass )) ) {			
			CheckBoxPreference cbp = (CheckBoxPreference) preference;
			GameSettingsSingleton.Instance().setShowCompass(cbp.isChecked());			
		} else if( preference.getKey().equals(getString(R.string.toggle_edit_view )) ) {			
			CheckBoxPreference cbp = (CheckBoxPreference) preference;
			GameSettingsSingleton.Instance().setAllowEdit(cbp.isChecked());
			// Besides storing the setting, listeners are told of the change, and the summary is
			// switched the same way onCreate chooses it.
			GameNotifier.Instance().notifyEditChange(cbp.isChecked());
			if( cbp.isChecked() )
			{
				cbp.setSummary(R.string.toggle_edit_view_desc);
			}
			else
			{
				cbp.setSummary(R.string.toggle_edit_view_desc_alt);
			}
		} else if( preference.getKey().equals(getString(R.string.toggle_faster_update )) ) {			
			CheckBoxPreference fastUpdate = (CheckBoxPreference) preference;
			GameSettingsSingleton.Instance().setFasterUpdateMode(fastUpdate.isChecked());
		} 

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the base class; the calibration request needs no handling here.
		super.onActivityResult(requestCode, resultCode, data);
		return;
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		// Passes the new value on as text and returns true so the preference accepts and keeps the
		// change.
		GameNotifier.Instance().notifyInputChange(newValue.toString());
		return true;
	}

}
