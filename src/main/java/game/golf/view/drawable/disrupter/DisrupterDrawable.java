/*
 * Shared base for obstacle drawables. It holds the context, a location and a boundary path that
 * subclasses use for clipping. Subclasses must implement drawBase; drawTop is an optional second
 * pass that does nothing unless overridden.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

public abstract class DisrupterDrawable {

	protected Context mCtx;
	private Path mBoundaryPath;
	protected PointF mLocation;

	public DisrupterDrawable(Context ctx) {
		mCtx = ctx;
		mLocation = new PointF(0, 0);
	}

	public void setLocation(PointF location) {
		// Copies the coordinates, so later changes to the argument do not move this drawable;
		// getLocation returns the internal instance itself.
		mLocation.set(location);
	}

	public PointF getLocation() {
		return mLocation;
	}

	/**
	 * Stored by reference and null until set; subclasses that clip to it need it set before
	 * drawing.
	 */
	public void setBoundaryPath(Path mBoundaryPath) {
		this.mBoundaryPath = mBoundaryPath;
	}

	public Path getBoundaryPath() {
		return mBoundaryPath;
	}

	public void drawTop(Canvas canvas) {
		// Do nothing
	}

	public abstract void drawBase(Canvas canvas);

}
