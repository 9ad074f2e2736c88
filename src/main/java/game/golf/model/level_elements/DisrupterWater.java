/*
 * Models a water hazard as ovals and rectangles added to one Path, with a Region rebuilt from that
 * path after each shape for hit tests. getForce tests the ball's next position against the region.
 * On a hit it sends the ball back to the stored launch location and reports the splash; otherwise
 * it applies no force. createDisrupter must run before setLaunchStartPosition or getForce, because
 * it creates the launch point they use.
 */
package game.golf.model.level_elements;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import game.golf.control.GameNotifier;

public class DisrupterWater extends Disrupter
{
	private Region mRegion;
	private PointF mLaunchLocation;
	private Path mPath;
	public boolean mIsFirst;

	public DisrupterWater()
	{
		super(0, 0);
		mRegion = new Region();
		mPath = new Path();
		mIsFirst = true;
	}
	/**
	 * Clears mIsFirst and creates the launch point at (0,0), which setLaunchStartPosition later
	 * overwrites in place.
	 */
	public void createDisrupter(float xVal, float yVal)
	{
		super.setLocation(xVal, yVal);
		mIsFirst = false;
		mLaunchLocation = new PointF(0,0);
	}
	public void addOval(float left, float top, float right, float bottom)
	{
		RectF bounds = new RectF(left, top, right, bottom);
		mPath.addOval(bounds, Path.Direction.CW);
		Rect r = new Rect();
		getBounds().round(r);
		// The region is rebuilt from the whole path, so hit tests cover every shape added so far,
		// clipped to the path's bounds rounded to whole pixels.
		mRegion.setPath(mPath, new Region(r));
	}
	public void addRect(float left, float top, float right, float bottom)
	{
		Rect r = new Rect();
		
		mPath.addRect(left, top, right, bottom, Path.Direction.CW);
		getBounds().round(r);
		mRegion.setPath(mPath, new Region(r));
	}

	public RectF getBounds()
	{
		RectF bounds = new RectF();
		Rect r = new Rect();
		
		bounds.round(r);
		mPath.computeBounds(bounds, true);
		return bounds;
	}
	@Override
	public void setLaunchStartPosition(PointF newStartPosVector)
	{
		mLaunchLocation.set(newStartPosVector.x, newStartPosVector.y);
	}
	@Override
	public int getType()
	{
		return WATER_TYPE;
	}
	@Override
	public boolean getForce(PointF to, PointF velocity, PointF returnForce)
	{
		// The target is rounded to the nearest pixel before the test. A hit sets both velocity and
		// force to (-1, 0). Both branches return false.
		if (mRegion.contains(Math.round(to.x), Math.round(to.y)))
		{
			to.set(mLaunchLocation.x, mLaunchLocation.y);
			velocity.set(-1,0);
			
			GameNotifier.Instance().notifyHitWater();
			returnForce.set(-1, 0);
		}
		else
		{
			returnForce.set(0,0);
		}
		return false;
	}
	public Path getPath()
	{
		return mPath;
	}
}
