/*
 * Draws an amulet image clipped to the boundary path, in a square centred on the amulet's location
 * with a side of twice its radius, and only while the amulet is not retrieved.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.vending.licensing.R;

import game.golf.model.level_elements.DisrupterAmulet;

public class AmuletDrawable extends DisrupterDrawable {
	
	private float mX;
	private float mY;
	private int mRadius;
	private Drawable mImage;
	
	private DisrupterAmulet mDa;
	
	public AmuletDrawable(Context ctx, DisrupterAmulet d) {
		super(ctx);
		this.mX = d.mLocation.x;
		this.mY = d.mLocation.y;
		// The radius is truncated to an int, so a radius of 12.8 gives a 24 px square.
		this.mRadius = (int) d.mRadius;
		mDa = d;
		
		mImage = ctx.getResources().getDrawable(R.drawable.violet);
		mImage.setBounds((int) (mX - mRadius), (int) (mY - mRadius), (int) (mX + mRadius), (int) (mY + mRadius));
	}

	@Override
	public void drawBase(Canvas canvas) {
		// Checked on every draw, so the image disappears as soon as the model marks it retrieved;
		// the boundary path must be set before this runs.
		if (!mDa.mIsRetrieved) { 
			canvas.save();
		
			canvas.clipPath(this.getBoundaryPath());
	       
			mImage.draw(canvas);
            
			canvas.restore();
		}
	}
	
}
