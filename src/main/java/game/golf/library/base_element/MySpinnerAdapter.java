package game.golf.library.base_element;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The course names for a Spinner; an item's id is its position, which callers take as the course
 * id.
 */
public class MySpinnerAdapter extends ArrayAdapter<CharSequence>
{
	public MySpinnerAdapter(Context context, int textViewResourceId, CharSequence[] objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
