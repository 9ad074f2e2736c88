/*
 * A plain View for a scorecard. updateScorecard hands the given LevelMemory to initValues, whose
 * body is empty, so drawing is left to View's default.
 */
package game.golf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import game.golf.control.LevelMemory;

public class ScorecardView extends View {

    public ScorecardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScorecardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ScorecardView(Context context){
        super(context);
    }
    
    public void updateScorecard( LevelMemory lm ){
        initValues(lm);
    }

    private void initValues(LevelMemory levelMemory) {
    }
}
