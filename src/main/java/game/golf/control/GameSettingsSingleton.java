/*
 * Holds the game's process-wide settings in one lazily created instance: launch calibration,
 * display toggles, zoom, game mode, edit flags and the current course. Callers must pass a Context
 * through setContext before loadPersistantValues, the connectivity check, game-mode lookup or pack
 * purchase queries, because those read mCtx directly. Most setters update a field and, when a
 * context is present, write the same value to the PREFS_NAME shared preferences with a synchronous
 * commit, so loadPersistantValues restores it on the next launch. Course and expansion pack
 * queries are delegated to an ExpansionPackHandler created on first use.
 */
package game.golf.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.vending.licensing.R;

import game.golf.model.expansionpacks.ExpansionPackHandler;

import java.io.InputStream;

public class GameSettingsSingleton {
	public static final float CONTEST_VERSION = 1.5f;
	public static final float BETA_VERSION = 1.0f;
	public static final float PAID_VERSION = 2.0f;
	public static float CURRENT_VERSION = PAID_VERSION;
	public static final boolean IS_PAID_VERSION = true;
	public static final boolean PRIVELAGED_USER = true;
	public static final boolean EXTRA_COURSE_AVAILABLE = false;
	/**
	 * Keys under which each setting is stored in the PREFS_NAME preferences; renaming one leaves
	 * values already saved under the old key unread.
	 */
	private static final String BACKGROUND_BORDER_ON = "show_background_border";
	private static final String SOUND_EFFECTS_STRING = "play_sound_effects";
	private static final String SHOW_COMPASS_STRING = "show_compass";
	private static final String SHARED_MIN_STRING = "shared_init_min";
	private static final String SHARED_MAX_STRING = "shared_init_max";
	private static final String SHARED_ALLOW_EDIT = "shared_edit_allow_on";
	private static final String SHARED_FASTER_UPDATE = "faster_update_toggle";
	private static final String SHARED_NEW_MONEY = "test1_notify_peeps_of_new_payments";
	public static final int DRAG_MODE = 1;
	public static final int SWIPE_MODE = 0;
	public static final int TRACKBALL_MODE = 3;
	public static final int AIM_MODE = 2;
	public static final int NUMBER_OF_AVAILABLE_EXPANSION_PACKS = 3;
	/**
	 * Output range of getAdjustedFlingVector: raw launch magnitudes inside the calibrated range
	 * are mapped onto 80..280.
	 */
	public static final float MIN_FLING_MAGNITUDE = 80.f;
	public static final float MAX_FLING_MAGNITUDE = 280.f;
 	public static final int BETA_TEST_HOLE = 1;
	/**
	 * Bounds and step for the unscaled zoom kept by changeZoom, zoomIn and zoomOut.
	 */
	public static final float ZOOM_MIN = .5f;
	public static final float ZOOM_MAX = 1.4f;
	public static final float ZOOM_INCREMENT = .1f;
	/**
	 * Default calibration bounds for raw launch magnitude, used when nothing is stored yet and by
	 * resetInitialLaunchValues.
	 */
	public static final Float INITIAL_LAUNCH_MIN = 100.f;
	public static final Float INITIAL_LAUNCH_MAX = 2000.f;
	public static final boolean IS_FAST_ON = true;
	public static final String PREFS_NAME = "DroidGolfSettingsPref";
	public static final int FIRST_MAGNET_HOLE = 2;
	public static final int FIRST_AMULET_HOLE = 3;
	//Data Members
	private static GameSettingsSingleton instance;
	/**
	 * Dialog text filled in by amIConnectedToInternet when it finds no connection; null until
	 * then.
	 */
	private CharSequence mBetaTitle, mBetaMessage;
	private Context mCtx = null;
	/**
	 * Calibrated raw launch range; null until loadPersistantValues or the setters assign it, and
	 * both getAdjustedFlingVector and setInitialLaunchVectorMin unbox these values.
	 */
	private Float mMinLaunchVectorMagnitude, mMaxLaunchVectorMagnitude;
	private boolean mShowCompass, mIsBeta = false, mBackgroundBorderOn = true;
	private int mCurrentCourseId = 0;
	private boolean mIsInEditMode = false, mAllowEditMode = false, mFasterUpdateMode = true;
	/**
	 * mDensity stays 0 until setContext runs, so getZoomLevel returns 0 before then.
	 */
	private float mZoomLevel = 1.0f, mDensity=0.f;
	private int mGameMode = 0;
	private boolean mNewMoneyMode = false;
	private ExpansionPackHandler mExpansionPackList;
	/**
	 * Starts true in the constructor; isPaidVersion and the one-argument resetExpansionPacks read
	 * it.
	 */
	private boolean mLVLApproved;
	
	//Constructor
	private GameSettingsSingleton() {
		mLVLApproved = true;
		mExpansionPackList = null; 
	}
	
	public boolean stillBeta() {
		return mIsBeta;
	}
	public CharSequence betaDialogTitle() {
		return mBetaTitle;
	}
	public CharSequence betaDialogMessage() {
		return mBetaMessage;
	}
	public void lvlApproved(boolean result) {
		mLVLApproved = result;
	}
	/**
	 * Returns false whenever the license flag is false; otherwise the answer is whether expansion
	 * pack 0 is recorded as purchased for the stored context.
	 */
	public boolean isPaidVersion() {
		if(!mLVLApproved)
			return false;
		
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		return mExpansionPackList.isPackPurchased(mCtx, 0);
	}
	
	/**
	 * With no active network, or one that is not connected, it stores a title and message for the
	 * caller to show through betaDialogTitle and betaDialogMessage, then returns false. Needs
	 * setContext first.
	 */
	public boolean amIConnectedToInternet() {
		ConnectivityManager connManager = (ConnectivityManager)mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = connManager.getActiveNetworkInfo();
		
		if(nInfo ==null || !nInfo.isConnected()) {
			mBetaTitle = "MUST BE CONNECTED TO THE INTERNET";
			mBetaMessage = "You have to be connected to the internet to play in Tournament Mode.";
			return false;
		}
		return true;
	}
	public void checkBetaStatus() {
		mIsBeta = true;
	}
	/**
	 * Reads every stored setting with its default, for example launch bounds 100 and 2000, compass
	 * off, border on and faster update on. The stored sound flag goes straight to SoundThread
	 * instead of a field. Must run after setContext and before getAdjustedFlingVector, whose
	 * bounds it fills. Ends by marking the game as beta through checkBetaStatus.
	 */
	public void loadPersistantValues(){
		SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
		mMinLaunchVectorMagnitude = settings.getFloat(SHARED_MIN_STRING, INITIAL_LAUNCH_MIN);
		mMaxLaunchVectorMagnitude = settings.getFloat(SHARED_MAX_STRING, INITIAL_LAUNCH_MAX);
		mShowCompass = settings.getBoolean(SHOW_COMPASS_STRING, false);
		mBackgroundBorderOn = settings.getBoolean(BACKGROUND_BORDER_ON, true);
		mAllowEditMode = settings.getBoolean(SHARED_ALLOW_EDIT, false);
		mFasterUpdateMode = settings.getBoolean(SHARED_FASTER_UPDATE, true);
		mNewMoneyMode = settings.getBoolean(SHARED_NEW_MONEY, false);
		SoundThread.Instance().setEnableSounds(settings.getBoolean(SOUND_EFFECTS_STRING, true));
		checkBetaStatus();
	}

	/**
	 * Maps a raw launch magnitude linearly from the calibrated range onto
	 * MIN_FLING_MAGNITUDE..MAX_FLING_MAGNITUDE and clamps anything outside that range. With the
	 * default bounds 100 and 2000 the factor is 200/1900, so 1050 gives 950*200/1900+80 = 180, 50
	 * gives 80 and 2500 gives 280.
	 */
	public float getAdjustedFlingVector(Float originalValue) {
		if(originalValue.compareTo(mMinLaunchVectorMagnitude) < 0) {//if less than the minimum
			return MIN_FLING_MAGNITUDE;
		}
		else if(originalValue.compareTo(mMaxLaunchVectorMagnitude) > 0) {
			return MAX_FLING_MAGNITUDE;
		}
		else {
			//Return a proportional value for it
			float adj_factor = (MAX_FLING_MAGNITUDE - MIN_FLING_MAGNITUDE)/(mMaxLaunchVectorMagnitude - mMinLaunchVectorMagnitude);
			return (((originalValue - mMinLaunchVectorMagnitude)*adj_factor) + MIN_FLING_MAGNITUDE); 
		}
	}
	/**
	 * Max is set before min, so min is not clamped against a calibrated max below the default min.
	 */
	public void resetInitialLaunchValues() {
		setInitialLaunchVectorMax(INITIAL_LAUNCH_MAX);
		setInitialLaunchVectorMin(INITIAL_LAUNCH_MIN);
	}
	/**
	 * Keeps the context for preference and system service access, and caches the screen density
	 * that getZoomLevel multiplies in.
	 */
	public void setContext(Context ctx) {
		mCtx = ctx;
		mDensity = ctx.getApplicationContext().getResources().getDisplayMetrics().density;
	}
	//Member gets and sets
	public boolean showCompass() {
		return mShowCompass;
	}
	public Float getInitialLaunchVectorMax() {
		return mMaxLaunchVectorMagnitude;
	}
	public Float getInitialLaunchVectorMin() {
		return mMinLaunchVectorMagnitude;
	}
	public boolean isCompassOn() {
		return mShowCompass;
	}
	public void setShowCompass(boolean show) {
		mShowCompass = show;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putBoolean(SHOW_COMPASS_STRING, show);
			prefed.commit();
		}
	}
	public boolean isBackgroundOn() {
		return mBackgroundBorderOn;
	}
	public void setBackgroundOn(boolean checked) {
		mBackgroundBorderOn = checked;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putBoolean(BACKGROUND_BORDER_ON, checked);
			prefed.commit();
		}
	}
	public void setAllowEdit(boolean checked) {
		mAllowEditMode = checked;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putBoolean(SHARED_ALLOW_EDIT, checked);
			prefed.commit();
		}
	}
	public void setFasterUpdateMode(boolean checked) {
		mFasterUpdateMode = checked;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putBoolean(SHARED_FASTER_UPDATE, checked);
			prefed.commit();
		}
	}
	/**
	 * Reads the stored flag rather than a field, defaulting to true, and also returns true when no
	 * context is set.
	 */
	public boolean isSoundOn() {
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			return settings.getBoolean(SOUND_EFFECTS_STRING, true);
		}
		else
			return true;
	}
	/**
	 * Applies the choice to SoundThread at once, even when there is no context to persist it.
	 */
	public void setPlaySoundEffects(boolean sound) {
		SoundThread.Instance().setEnableSounds(sound);
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putBoolean(SOUND_EFFECTS_STRING, sound);
			prefed.commit();
		}
	}
	public void setInitialLaunchVectorMax(float max) {
		mMaxLaunchVectorMagnitude = max;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putFloat(SHARED_MAX_STRING, max);
			prefed.commit();
		}
	}
	/**
	 * Clamps the minimum to the current maximum, so with a max of 2000 a request of 2500 stores
	 * 2000. mMaxLaunchVectorMagnitude must already be set by loadPersistantValues or
	 * setInitialLaunchVectorMax.
	 */
	public void setInitialLaunchVectorMin(float min) {
		if(mMaxLaunchVectorMagnitude.compareTo(min) < 0)
			min = mMaxLaunchVectorMagnitude;
		mMinLaunchVectorMagnitude = min;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putFloat(SHARED_MIN_STRING, min);
			prefed.commit();
		}
	}
	
	/**
	 * Creates the single instance on the first call; later calls share it, together with whatever
	 * context was last given to setContext.
	 */
	public static GameSettingsSingleton Instance() {
		if(instance == null)
			instance = new GameSettingsSingleton();
		return instance;
	}
	
	public Drawable GetBackgroundDrawable(Context ctx) {
		return GetBackgroundDrawable(ctx, false);
	}
	/**
	 * Picks the no-flag background for play-now screens and the star background otherwise. Any
	 * exception from resource loading is printed and null is returned, so callers must handle
	 * null.
	 */
	public Drawable GetBackgroundDrawable(Context ctx, boolean isPlayNow) {
		try {
			if(isPlayNow) {
				return ctx.getResources().getDrawable(R.drawable.dj_bg_noflag);
			}
			else {
				return ctx.getResources().getDrawable(R.drawable.stars_old);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			try {
				return null;
			}
			catch(Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	
	public void setEditMode(boolean isChecked) {
		mIsInEditMode = isChecked;
	}
	
	public boolean isInEditMode() {
		return mIsInEditMode;
	}

	public boolean allowEdit() {
		return mAllowEditMode;
	}
	public boolean useFasterUpdateMode() {
		return mFasterUpdateMode;
	}
	/**
	 * Stores the value as given, without the ZOOM_MIN..ZOOM_MAX clamp that changeZoom applies.
	 */
	public void setZoomLevel(float zoomLevel) {
		mZoomLevel = zoomLevel;
	}
	/**
	 * Returns the stored zoom scaled by screen density, so zoom 1.0 on a density 1.5 screen gives
	 * 1.5.
	 */
	public float getZoomLevel() {
		return mZoomLevel * mDensity;
	}
	/**
	 * Clamps the request to 0.5..1.4, stores the result and returns false when clamping changed
	 * it. At 1.4, zoomIn asks for 1.5, stores 1.4 and returns false, so callers can tell a limit
	 * was hit.
	 */
	public boolean changeZoom(float newZoom) {
		float tempZoom = Math.max(ZOOM_MIN, Math.min(newZoom, ZOOM_MAX));
		mZoomLevel = tempZoom;
		return tempZoom == newZoom;
	}
	public boolean zoomIn() {
		return changeZoom(mZoomLevel + ZOOM_INCREMENT);
	}
	public boolean zoomOut() {
		return changeZoom(mZoomLevel - ZOOM_INCREMENT);
	}
	public void initGameMode() {
	}
	/**
	 * Sets the mode to the index of the matching entry in the preference entry values array. If
	 * several entries match, the last one wins, and no match leaves the mode unchanged. Needs
	 * setContext first.
	 */
	public void setGameMode(String newValue) {
		String[] poss = mCtx.getResources().getStringArray(R.array.entryvalues_list_preference);
		for(int i = 0; i < poss.length; i++) {
			if(poss[i].compareTo(newValue) == 0) {
				mGameMode = i;
			}
		}	
	}
	public int getGameMode() {
		return mGameMode;
	}
	public boolean useBallInCenterAtAllTimes() {
		return false;
	}
	public int getCurrentCourseId() {
		return mCurrentCourseId;
	}
	public void setCurrentCourseId(int courseId) {
		mCurrentCourseId = courseId;
	}
	public String getCurrentCourseName() {
		return getCourseName(mCurrentCourseId);
	}
	/**
	 * Each course and pack query creates the handler if it is still null, so none of them sees a
	 * null handler, whichever is called first.
	 */
	public String getCourseName(int courseId) {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		return mExpansionPackList.getCourseName(courseId);
	}
	public int getNumberOfCourses() {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		return mExpansionPackList.getNumberOfCourses();
	}
	public boolean doAdjustOnLoad() {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		return mExpansionPackList.doAdjustCourseOnLoad(mCurrentCourseId);
	}
	public InputStream getCurrentCourseStream(Context ctx) {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		return mExpansionPackList.getCourseInputStream(ctx, mCurrentCourseId);
	}
	public void resetExpansionPacks(Activity act) {
		resetExpansionPacks(act, mLVLApproved);
	}
	/**
	 * Has the handler load all courses and expansion packs for the activity, passing the license
	 * result; the one-argument form passes the stored mLVLApproved.
	 */
	public void resetExpansionPacks(Activity act, boolean lvlApproved) {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		mExpansionPackList.loadAllCoursesAndExpansionPacks(act, lvlApproved);
	}
	public String[] getCourseArray() {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		return mExpansionPackList.getCourseNames();
	}
	/**
	 * Counts the packs the handler offers that are not yet recorded as purchased.
	 */
	public int getNumberOfExpansionPacksAvailable() {
		int currentTotal = 0;
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		
		for(int id = 0; id < mExpansionPackList.getNumberOfEPSAvailable(); id++) {
			if(!mExpansionPackList.isPackPurchased(mCtx, id))
				currentTotal++;
		}	
		return currentTotal;
	}
	/**
	 * Maps a position in the list of unpurchased packs to its pack id, counting in the same order
	 * as getNumberOfExpansionPacksAvailable. If pack 0 is purchased and packs 1 and 2 are not,
	 * position 0 gives 1, position 1 gives 2 and position 2 gives -1.
	 */
	public int getAvailableEpAt(int position) {
		int currentPos = 0;
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		for(int id = 0; id < mExpansionPackList.getNumberOfEPSAvailable(); id++) {
			if(!mExpansionPackList.isPackPurchased(mCtx, id)) {
				if(position == currentPos)
					return id;
				else
					currentPos++;
			}
		}
		return -1;
	}		
	/**
	 * Records payment for the pack through the handler, using the context from setContext.
	 */
	public void paidForExpansionPack(int packNumber) {
		if(mExpansionPackList == null)
			mExpansionPackList = new ExpansionPackHandler();
		mExpansionPackList.registerPayment(mCtx, packNumber);
	}
	public boolean isNewTourneyUpdate() {
		return false;
	}
	public boolean isNewMoneyUpdate() {
		return mNewMoneyMode;
	}
	/**
	 * Persists the flag under SHARED_NEW_MONEY; loadPersistantValues reads it back with a default
	 * of false.
	 */
	public void setNewMoneyUpdate(boolean isNew) {
		mNewMoneyMode = isNew;
		if(mCtx != null) {
			SharedPreferences settings = mCtx.getSharedPreferences(PREFS_NAME, 0);
			SharedPreferences.Editor prefed = settings.edit();
			prefed.putBoolean(SHARED_NEW_MONEY, isNew);
			prefed.commit();
		}
	}
}
