/*
 * Slows the ball inside a sand trap made of ovals and rectangles. The shapes share one path, which
 * becomes a region for hit tests. While the ball is inside it, a drag opposite its velocity is
 * returned.
 */
package game.golf.model.level_elements;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import game.golf.library.base_element.Vec2D;

/**
 * A disrupter that represents the terrain effect of a "sand trap"
 */
public class DisrupterSand extends Disrupter {
	/**
	 * True until createDisrupter has run.
	 */
	public boolean mIsFirst;
	private float mPower;
	private Region mRegion;
	private Path   mPath;

	/**
	 * Constructor
	 */
	public DisrupterSand() {
		super(0,0);

		mIsFirst = true;

		mRegion = new Region();
		mPath = new Path();
	}

	/**
	 * Sets up the sand trap with its slowing power
	 */
	public void createDisrupter(float left, float top, float power) {
		// The location stays at the origin, so the path and region hold absolute coordinates.
		super.setLocation(0,0);
				
		mIsFirst = false;
		mPower = power;
	}
	
	/**
	 * Each shape is appended to the shared path, and the region is rebuilt from the whole path
	 * clipped to its rounded bounds, so shapes accumulate.
	 */
	public void addOval(float left, float top, float right, float bottom) {
		RectF r = new RectF(left, top, right, bottom);
		mPath.addOval(r, Path.Direction.CW);

		Rect roundedBounds = new Rect();
		getBounds().round(roundedBounds);
		mRegion.setPath(mPath, new Region(roundedBounds));
	}
	
	public void addRect(float left, float top, float right, float bottom) {
		Rect roundedBounds = new Rect();
		mPath.addRect(left, top, right, bottom, Path.Direction.CW);
		getBounds().round(roundedBounds);
		mRegion.setPath(mPath, new Region(roundedBounds));
	}

	/**
	 * The bounds are recomputed from the path into a new RectF on every call.
	 */
	public RectF getBounds() {
		RectF bounds = new RectF();
		Rect roundedBounds = new Rect();
		bounds.round(roundedBounds);
		mPath.computeBounds(bounds, true);
		return bounds;
	}
	
	@Override
	public boolean getForce(PointF ref_from, PointF ref_to, PointF velocity, PointF returnForce) {
		return getForce(ref_to, velocity, returnForce);
	}

	@Override
	public int getType() {
		return SAND_TYPE;
	}

	@Override
	public boolean getForce(PointF ref_to, PointF velocity, PointF returnForce) {
		// The position is rounded because Region tests integer points.
		if (mRegion.contains(Math.round(ref_to.x), Math.round(ref_to.y))) {
			double currPow = mPower;
			Vec2D.unitVector(velocity, returnForce);
			double currentMag = Vec2D.getMagnitude(velocity);
			// The drag is capped at the current speed, so it can stop the ball but not reverse it;
			// with power 50 and speed 30 the force is 30.
			if(currPow >= currentMag) {
				currPow = currentMag;
			}
			returnForce.set(-returnForce.x, -returnForce.y);
			Vec2D.scalerMult(currPow, returnForce, returnForce);
		} else {
			returnForce.set(0,0);
		}

		// False is returned even when drag is applied; the drag reaches the caller only through
		// returnForce.
		return false;
	}

	public Path getPath() {
		return mPath;
	}
}
