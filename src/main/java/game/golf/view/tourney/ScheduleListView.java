/*
 * Abstract ListView base whose concrete subclasses must implement setViewValue to bind
 * SimpleAdapter row data.
 */
package game.golf.view.tourney;

import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;

public abstract class ScheduleListView extends ListView implements
		SimpleAdapter.ViewBinder {

	public ScheduleListView(final Context context) {
		super(context);
	}

}
