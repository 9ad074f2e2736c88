/*
 * Pack with three bundled courses, loaded with adjustment on. The base load uses them when the
 * paid flag and approval are both set, and otherwise reads from the content provider.
 */
package game.golf.model.expansionpacks.eps;

import android.net.Uri;

import com.android.vending.licensing.R;

import game.golf.model.expansionpacks.CourseHeader;
import game.golf.model.expansionpacks.ExpansionPack;

public class EP5 extends ExpansionPack {
	
	public static final Uri EP_INCLUDED_URI = Uri.parse("content://com.google.provider.EP5/ep");
	public static final CourseHeader EP_LOCAL_COURSES[] = {
		new CourseHeader("Wat da", R.raw.purplemorning),
		new CourseHeader("ohMyGoodness", R.raw.purplemorning),
		new CourseHeader("Lady parts", R.raw.lionthighs)
	};
	private static final String EP_IS_PAID = "ep5_is_it_paid_yet";

	public EP5(){
		super(EP5.EP_INCLUDED_URI);
		this.ep_is_paid_shared_pref = EP_IS_PAID;
	}

	@Override
	protected void addCoursesToList() {
		// Yields three raw courses in table order, two of which share one resource id.
		this.ep_courses.clear();
		for (CourseHeader ch : EP5.EP_LOCAL_COURSES){
			this.addCourse(ch.name, ch.resource);
		}
		
	}
}
