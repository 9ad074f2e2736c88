/*
 * Pack of two bundled courses, each loaded with adjustment turned off, that reports itself as
 * paid. It sets only a paid preference key.
 */
package game.golf.model.expansionpacks.eps;

import android.content.Context;
import android.net.Uri;

import com.android.vending.licensing.R;

import game.golf.model.expansionpacks.CourseHeader;
import game.golf.model.expansionpacks.ExpansionPack;

public class EP2 extends ExpansionPack {
	
	public static final Uri EP_INCLUDED_URI = Uri.parse("content://com.google.provider.EP2/ep");
	public static final CourseHeader EP_LOCAL_COURSES[] = {
		new CourseHeader("Cannon Fodder", R.raw.cannon_fodder),
		new CourseHeader("Snake Leg", R.raw.snake_cup)
	};
	private static final String EP_IS_PAID = "ep2_is_it_paid_yet";

	public EP2(){
		super(EP2.EP_INCLUDED_URI);
		this.ep_is_paid_shared_pref = EP_IS_PAID;
	}

	@Override
	protected void addCoursesToList() {
		this.ep_courses.clear();
		for (CourseHeader ch : EP2.EP_LOCAL_COURSES){
			// Passing false stores adjustOnLoad false on each course, unlike the other packs
			// shown, which keep the default of true.
			this.addCourse(ch.name, ch.resource, false);
		}
		
	}
	
	@Override
	public boolean isLocallyPaid(Context ctx) {
		return true;
	}
}
