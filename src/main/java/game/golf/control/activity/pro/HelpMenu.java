/*
 * Shows the help as a horizontal gallery of full-size pictures. onCreate loads the help layout and
 * gives its HelpMenuGallery an adapter whose items are the drawable ids in HELP_PAGES, in array
 * order, with each item's id equal to its position.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import game.golf.view.HelpMenuGallery;

/**
 * Help pages, one picture each, paged by HelpMenuGallery.
 */
public class HelpMenu extends Activity
{
	/**
	 * The gallery shows the pages in this order. HelpMenuTest counts on there being five, so
	 * adding or removing a page changes the positions it expects.
	 */
	private static final int[] HELP_PAGES = { R.drawable.help1, R.drawable.help2, R.drawable.help3,
		R.drawable.help4, R.drawable.help5 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		HelpMenuGallery gallery = (HelpMenuGallery)findViewById(R.id.gallery);
		gallery.setAdapter(new BaseAdapter()
		{
			public int getCount()
			{
				return HELP_PAGES.length;
			}

			public Object getItem(int position)
			{
				return HELP_PAGES[position];
			}

			public long getItemId(int position)
			{
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Each call builds a new view the size of the whole gallery, so exactly one page
				// fills the screen at a time.
				ImageView page = new ImageView(HelpMenu.this);
				page.setImageResource(HELP_PAGES[position]);
				page.setScaleType(ImageView.ScaleType.FIT_CENTER);
				page.setLayoutParams(new Gallery.LayoutParams(parent.getWidth(), parent.getHeight()));
				return page;
			}
		});
	}
}
