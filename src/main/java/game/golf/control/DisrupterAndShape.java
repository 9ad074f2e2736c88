/*
 * Pairs a Disrupter model with the DisrupterView built from it, placing the view at the
 * disrupter's location when constructed.
 */
package game.golf.control;

import android.content.Context;
import android.graphics.Path;

import game.golf.model.level_elements.Disrupter;
import game.golf.view.DisrupterView;

public class DisrupterAndShape {
	public Disrupter mDisrupter;
	public DisrupterView mView;
	
	public DisrupterAndShape(Context ctx, Disrupter d, Path borderPath) {
		mDisrupter = d;
		mView = new DisrupterView(ctx, d, borderPath);
		mView.setLocation(d.mLocation);
	}

}
