/*
 * Pack with one bundled course, loaded with adjustment on. The base load uses it when the paid
 * flag and approval are both set, and otherwise reads from the pack's content provider.
 */
package game.golf.model.expansionpacks.eps;

import android.net.Uri;

import com.android.vending.licensing.R;

import game.golf.model.expansionpacks.CourseHeader;
import game.golf.model.expansionpacks.ExpansionPack;

public class EP6 extends ExpansionPack {
	
	public static final Uri EP_INCLUDED_URI = Uri.parse("content://com.google.provider.EP6/ep");
	public static final CourseHeader EP_LOCAL_COURSES[] = {
		new CourseHeader("and a good one to you", R.raw.purplemorning)
	};
	private static final String EP_IS_PAID = "ep6_is_it_paid_yet";

	public EP6(){
		super(EP6.EP_INCLUDED_URI);
		this.ep_is_paid_shared_pref = EP_IS_PAID;
	}

	@Override
	protected void addCoursesToList() {
		// Clearing first keeps repeated calls from stacking entries.
		this.ep_courses.clear();
		for (CourseHeader ch : EP6.EP_LOCAL_COURSES){
			this.addCourse(ch.name, ch.resource);
		}
		
	}
}
