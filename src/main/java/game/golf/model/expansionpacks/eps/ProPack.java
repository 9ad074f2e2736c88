/*
 * Core course set that picks a full table or a sample table on each load. It never queries a
 * content provider because its uri is null. The chosen table is kept in pro_courses, which
 * addCoursesToList reads, so the choice must be made before that call.
 */
package game.golf.model.expansionpacks.eps;

import android.app.Activity;
import android.content.Context;

import com.android.vending.licensing.R;

import game.golf.model.expansionpacks.CourseHeader;
import game.golf.model.expansionpacks.ExpansionPack;

public class ProPack extends ExpansionPack {
	
	public static final CourseHeader PRO_LOCAL_COURSES[] = {
		new CourseHeader("Original", R.raw.original),
		new CourseHeader("Wackadoo", R.raw.wackadoo),
		new CourseHeader("Front Ten", R.raw.front_ten)
	};
	public static final CourseHeader PRO_SAMPLE_COURSES[] = {
		new CourseHeader("Original Course", R.raw.original),
		new CourseHeader("Harder Test Course", R.raw.sample)
	};
	private CourseHeader pro_courses[];
	private static final String PRO_IS_PAID = "pro_is_it_paid_yet";
	private static final String PRO_IS_DOWNLOADED = "pro_is_it_downloaded_yet";

	public ProPack(){
		super(null);
		this.ep_is_paid_shared_pref = PRO_IS_PAID;
		this.ep_is_downloaded_shared_pref = PRO_IS_DOWNLOADED;
	}
	
	public void loadAvailableCourses(Activity act, boolean lvlApproved){
		// isLocallyPaid always returns true here, so lvlApproved alone decides: true gives the
		// three full courses, and false gives the two sample courses.
		if (this.isLocallyPaid(act.getApplicationContext()) && lvlApproved){
			this.pro_courses = ProPack.PRO_LOCAL_COURSES;
		} else {
			this.pro_courses = ProPack.PRO_SAMPLE_COURSES;
		}
		this.addCoursesToList();
	}

	@Override
	protected void addCoursesToList() {
		this.ep_courses.clear();
		// pro_courses is null until loadAvailableCourses has run.
		for (CourseHeader ch : this.pro_courses){
			this.addCourse(ch.name, ch.resource);
		}
		
	}
	
	@Override
	public boolean isLocallyPaid(Context ctx) {
		return true;
	}
}
