/*
 * A Gallery where each tap moves one item: a tap on the left half selects the previous item and a
 * tap on the right half selects the next. The selection stays within the first and last item.
 */
package game.golf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class HelpMenuGallery extends Gallery {

    public HelpMenuGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HelpMenuGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpMenuGallery(Context context) {
        super(context);
    }
    
    @Override
    public boolean onDown (MotionEvent e){
        return super.onDown(e);
    }
    
    @Override
    public boolean onSingleTapUp (MotionEvent e){
    
        // Example with 5 items and item 4 selected: a right-half tap checks 5 > 5, which fails, so
        // the selection stays on 4.
        int itemSelected = getSelectedItemPosition();
        
        if( (int)e.getX() < getWidth()/2){
            if( itemSelected != 0 )
                itemSelected--;
        }
        else{
            if( getCount() > itemSelected+1 )
                itemSelected++;
        }
        this.setSelection(itemSelected);
        
        // Returning true marks the tap as handled.
        return true;
    }

}
