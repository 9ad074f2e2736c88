/*
 * Base for a course pack. It fills ep_courses either from the subclass's bundled list or from the
 * rows of a content provider at ep_uri, and it records paid and downloaded flags in shared
 * preferences. A subclass must set ep_is_paid_shared_pref and ep_is_downloaded_shared_pref in its
 * constructor, because every flag read and write here uses those keys. loadAvailableCourses must
 * run before getCourseArrayList returns a filled list.
 */
package game.golf.model.expansionpacks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public abstract class ExpansionPack {

	public ArrayList<Course> ep_courses = new ArrayList<Course>();
	/**
	 * Every pack shown shares this one preference file, and only the keys differ per pack.
	 */
	private static final String PREFS_NAME = "ep1_preference_pack_storage";
	protected String ep_preferences = PREFS_NAME;
	public Uri ep_uri;
	public boolean ep_isPaidFor;
	
	protected String ep_is_paid_shared_pref;
	protected String ep_is_downloaded_shared_pref;
	
	public void loadAvailableCourses(Activity act){
		this.loadAvailableCourses(act, true);
	}
	
	public void loadAvailableCourses(Activity act, boolean lvlApproved){
		// Clearing first means a reload never duplicates courses, and a pack that is neither paid
		// nor reachable ends with an empty list.
		ep_courses.clear();
		if (this.isLocallyPaid(act.getApplicationContext()) && lvlApproved){
			this.addCoursesToList();
			return;
		}
		if (this.ep_uri != null){
			// A null cursor is treated as the pack being absent from the device.
			Cursor cursor = act.managedQuery(this.ep_uri, null, null, null, null);
			
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()){
					// Each row's title and xml columns become one EP course, and the xml value is
					// kept as its uriLocation.
					this.addCourse(cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("xml")));
					cursor.moveToNext();
				}
				// The cursor is released from activity management before it is closed here, so the
				// activity stops tracking it.
				act.stopManagingCursor(cursor);
				cursor.close();
				// A query that returns a cursor marks the pack as downloaded, even with zero rows.
				this.epHasBeenDownloaded(act.getApplicationContext());
			} else {
				// With no cursor, a pack once marked downloaded loses both its paid and downloaded
				// flags.
				if (this.isDownloaded(act.getApplicationContext())){
					this.resetPayments(act.getApplicationContext());
				}
			}
		}
	}
	
	protected abstract void addCoursesToList();
	
	protected void addCourse(String title, String xml){
		ep_courses.add(new Course(title, Course.COURSE_TYPE_EP, xml));
	}
	protected void addCourse(String title, int raw){
		this.addCourse(title, raw, true);
	}
	
	protected void addCourse(String title, int raw, boolean adjustOnLoad){
		ep_courses.add(new Course(title, Course.COURSE_TYPE_RAW, raw, adjustOnLoad));
	}
	

	public ExpansionPack(Uri uri){
		this.ep_uri = uri;
	}
	
	protected boolean isLocallyPaid(Context ctx){
		// Mode 0 is private mode, and a missing key reads as false.
		SharedPreferences shared_prefs = ctx.getSharedPreferences(ep_preferences, 0);
		return shared_prefs.getBoolean(this.ep_is_paid_shared_pref, false);
	}
	
	public boolean isDownloaded(Context ctx){
		SharedPreferences shared_prefs = ctx.getSharedPreferences(ep_preferences, 0);
		return shared_prefs.getBoolean(this.ep_is_downloaded_shared_pref, false);
	}
	
	protected void epHasBeenDownloaded(Context ctx){
		SharedPreferences shared_prefs = ctx.getSharedPreferences(ep_preferences, 0);
		SharedPreferences.Editor prefed = shared_prefs.edit();
		prefed.putBoolean(this.ep_is_downloaded_shared_pref, true);
		// commit writes synchronously, so the flag is stored before the method returns.
		prefed.commit();
	}
	
	protected void paymentProcessed(Context ctx){
		SharedPreferences shared_prefs = ctx.getSharedPreferences(ep_preferences, 0);
		SharedPreferences.Editor prefed = shared_prefs.edit();
		prefed.putBoolean(this.ep_is_paid_shared_pref, true);
		prefed.commit();
	}
	
	protected void resetPayments(Context ctx){
		SharedPreferences shared_prefs = ctx.getSharedPreferences(ep_preferences, 0);
		SharedPreferences.Editor prefed = shared_prefs.edit();
		prefed.putBoolean(this.ep_is_paid_shared_pref, false);
		prefed.putBoolean(this.ep_is_downloaded_shared_pref, false);
		prefed.commit();
	}
	
	public ArrayList<Course> getCourseArrayList(){
		// Returns the live list, so a later load changes what callers already hold.
		return this.ep_courses;
	}
	
	
}
