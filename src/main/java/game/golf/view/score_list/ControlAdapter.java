package game.golf.view.score_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import game.golf.library.base_element.ColorAdjuster;

import java.util.List;
import java.util.Map;

/**
 * Sets each row's background: a darkened player colour for highlighted positions, black otherwise.
 */
public class ControlAdapter extends SimpleAdapter {
	
	public static final int DARKEN_FACTOR = 70;
	private static final int ALPHA_LEVEL = 0xFF000000;
	/**
	 * Four slots, defaulting to row 50. More than four highlight entries throw, and the colours
	 * array must be at least as long as the rows array.
	 */
	private int[] mHighlightRows = {50,50,50,50};
	private int[] mHighlightColors = new int[4];
	
	public ControlAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, Integer[] p_highlight_rows, Integer[] p_highlight_colors) {
		super(context, data, resource, from, to);
		for (int i =0; i < p_highlight_rows.length; i++){
			mHighlightRows[i] = p_highlight_rows[i];
			mHighlightColors[i] = p_highlight_colors[i];
		}
		
	}

	@Override public View getView(int position, View convertView,
			ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if(view != null){
			//store highlight rows and colors in list, then loop through list to choose whether to select highlight colors or default black
			int tempHighlightRow = -1; //initialize to impossible row value to indicate highlight isn't needed
			// The first matching slot wins, so a duplicate row uses the earlier colour.
			for (int i = 0; i < mHighlightRows.length; i++){
				if (mHighlightRows[i] == position){ //this row matches the row to highlight
					tempHighlightRow = i;
					break;
				}
			}
			if (tempHighlightRow < 0 || tempHighlightRow >= mHighlightRows.length){
				//case where impossible row index, therefore don't highlight
				int BLACK = ALPHA_LEVEL; 
				view.setBackgroundColor(BLACK);
			} else {
				view.setBackgroundColor(ColorAdjuster.darkenColor(mHighlightColors[tempHighlightRow], DARKEN_FACTOR));
			}
		}
		return view;
	}
}
