/*
 * Draws a hole at the drawable's location as a black disc, with a grey disc of the same radius
 * offset down-left and clipped to the hole, so only a dark crescent remains along the top-right
 * edge.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

public class HoleDrawable extends DisrupterDrawable {

	private Paint mHolePaintTop;
	private Paint mHolePaintBottom;
	private Path mHole;
	private int mRadius;
	
	public HoleDrawable(Context ctx, double limit) {
		super(ctx);
		// The cast applies before the multiply, so a limit of 12.7 gives 12, then 36, then 12
		// again after the division.
		int radius = (int)limit * 3;
		radius /= 3;
		mHole = new Path();
		mHole.addCircle(0, 0, radius, Path.Direction.CCW);
		this.mRadius = radius;

		mHolePaintTop = new Paint();
		mHolePaintTop.setColor(Color.BLACK);
		mHolePaintTop.setAntiAlias(true);
		
		mHolePaintBottom = new Paint();
		mHolePaintBottom.setColor(0xFF444444);
		mHolePaintBottom.setAntiAlias(true);
	}
	
	@Override
	public void drawBase(Canvas canvas) {
		canvas.save();
		float xval = getLocation().x;
		float yval = getLocation().y;
		canvas.translate(xval, yval);
		canvas.drawCircle(0, 0, (float) this.mRadius,
				mHolePaintTop);
		// REPLACE makes the hole circle the entire clip, discarding any clip set earlier, until
		// restore.
		canvas.clipPath(mHole, Region.Op.REPLACE);
		canvas.drawCircle(-5, 5, (float) this.mRadius,
				mHolePaintBottom);
		canvas.restore();
	}

}
