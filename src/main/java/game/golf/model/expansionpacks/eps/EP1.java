/*
 * Pack that serves two bundled raw-resource courses only when the game reports a paid version. It
 * overrides the one-argument load, so that call skips the base class's content provider query and
 * preference updates.
 */
package game.golf.model.expansionpacks.eps;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.vending.licensing.R;

import game.golf.control.GameSettingsSingleton;
import game.golf.model.expansionpacks.CourseHeader;
import game.golf.model.expansionpacks.ExpansionPack;

public class EP1 extends ExpansionPack {
	
	public static final Uri EP_INCLUDED_URI = Uri.parse("content://com.google.provider.EP1/ep");
	public static final CourseHeader EP_LOCAL_COURSES[] = {
		new CourseHeader("Purple Morning", R.raw.purplemorning),
		new CourseHeader("Lion Thighs", R.raw.lionthighs)
	};
	private static final String EP_IS_PAID = "ep1_is_it_paid_yet";
	private static final String EP_IS_DOWNLOADED = "ep1_is_it_downloaded_yet";

	public void loadAvailableCourses(Activity act){
		this.ep_courses.clear();
		// If GameSettingsSingleton does not report a paid version, the list stays empty after the
		// clear.
		if (GameSettingsSingleton.Instance().isPaidVersion()){
			this.addCoursesToList();
		}
		return;
	}

	public EP1(){
		super(EP1.EP_INCLUDED_URI);
		this.ep_is_paid_shared_pref = EP_IS_PAID;
		this.ep_is_downloaded_shared_pref = EP_IS_DOWNLOADED;
	}

	@Override
	protected void addCoursesToList() {
		this.ep_courses.clear();
		for (CourseHeader ch : EP1.EP_LOCAL_COURSES){
			this.addCourse(ch.name, ch.resource);
		}
		
	}
	
	@Override
	public boolean isLocallyPaid(Context ctx) {
		return true;
	}

}
