/*
 * Records each vertex given to moveTo and lineTo while drawing the path as usual. On close it
 * builds a second closed path, taking each vertex from Line2D.getBorderIntersectPoint with that
 * point, its two wrapped neighbours and the border width. Those border points, with the first
 * repeated at the end, serve getBorderPoints and setIntersectLines. Calls go moveTo, lineTo,
 * close, then the getters; reset prepares the object for another shape.
 */
package game.golf.model.level_frame;

import android.graphics.Path;
import android.graphics.PointF;

import game.golf.library.base_element.Line2D;

import java.util.Vector;

public class BorderPath extends Path
{
	private Vector<PointF> mPoints;
	private Vector<PointF> mBorderPoints;
	private Path mBorderPath;
	private int mBorderWidth;
	private boolean mIsFirstTimeThrough;
	public BorderPath(int border)
	{
		super ();
		mPoints = new Vector<PointF>(25);
		mBorderPoints = new Vector<PointF>(25);
		mBorderPath = new Path();
		mBorderWidth = border;
		mIsFirstTimeThrough = true;
	}
	public void reset(int border)
	{
		mPoints.clear();
		mBorderPoints.clear();
		mBorderWidth = border;
		mIsFirstTimeThrough = true;

		super.reset();
	}
	public Path getBorderPath()
	{
		return mBorderPath;
	}
	private void createBorderPath()
	{
		// Only the border path is cleared here, so points from an earlier close stay in
		// mBorderPoints until reset.
		mBorderPath.reset();
		for (int i = 0; i < mPoints.size(); i++)
		{
			// Neighbour indices wrap: with 4 points, vertex 0 takes point 3 as before and point 1
			// as after, and vertex 3 takes points 2 and 0.
			PointF Before = mPoints.get((i - 1 + mPoints.size()) % mPoints.size());
			PointF After = mPoints.get((i + 1 + mPoints.size()) % mPoints.size());
			PointF Current = mPoints.get(i);
			PointF BorderPoint = new PointF(0,0);
			
			//find border intersection point
			Line2D.getBorderIntersectPoint(Current, Before, After, Current, mBorderWidth, BorderPoint);
			mBorderPoints.add(BorderPoint);
			
			if (mIsFirstTimeThrough && BorderPoint != null)
			{
				mIsFirstTimeThrough = false;
				mBorderPath.moveTo(BorderPoint.x, BorderPoint.y);
			}
			else
			{
				if (BorderPoint != null)
				{
					mBorderPath.lineTo(BorderPoint.x, BorderPoint.y);
				}
			}
		}
		// Repeating the first border point closes the list, so n vertices give n+1 points and
		// setIntersectLines fills n segments.
		mBorderPoints.add(new PointF(mBorderPoints.firstElement().x,
				mBorderPoints.firstElement().y));
		mBorderPath.close();
	}

	@Override
	public void lineTo(float x, float y)
	{
		super.lineTo(x,y);
		// A lineTo with no earlier moveTo records (0,0) as the first vertex.
		if (mPoints.size() == 0)
			mPoints.add(new PointF(0,0));
		mPoints.add(new PointF(x,y));
	}
	@Override
	public void moveTo(float x, float y)
	{
		super.moveTo(x,y);
		mPoints.add(new PointF(x,y));
	}
	@Override
	public void close()
	{
		super.close();
		
		createBorderPath();
	}
	public Vector<PointF> getBorderPoints()
	{
		return mBorderPoints;
	}

	public void setIntersectLines(Vector<Line2D> mIntersectLines)
	{
		// The target vector must already hold at least one line per border segment; line i is set
		// from border point i to border point i+1.
		for (int i = 0; i < mBorderPoints.size()-1; i++)
		{
			mIntersectLines.get(i).mStartPoint.x = mBorderPoints.get(i).x;
			mIntersectLines.get(i).mStartPoint.y = mBorderPoints.get(i).y;
			mIntersectLines.get(i).mEndPoint.x = mBorderPoints.get(i+1).x;
			mIntersectLines.get(i).mEndPoint.y = mBorderPoints.get(i+1).y;
		}
	}
}
