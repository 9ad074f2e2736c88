/*
 * Turns a level's frame polygon into the playfield. Four BorderPaths built from the same rounded
 * vertices yield the frame path, its border at FRAME_WIDTH, and borders at -5 that become this
 * Region, a containment region and the edge lines used for collisions. reset must run with the
 * frame points first; it appends the first point to the caller's vector and removes it again. The
 * extent getters measure the FRAME_WIDTH border lazily, and adjustBasedOnBoundary reflects the
 * ball's step off the edge lines.
 */
package game.golf.model.level_frame;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import game.golf.control.GameNotifier;
import game.golf.control.ParticleAndShape;
import game.golf.library.base_element.Line2D;
import game.golf.library.base_element.Vec2D;

import java.util.Vector;

public class FrameRegion extends Region
{
	private static final int FRAME_TEST = 0;
	/**
	 * FRAME_TEST is 0, so FRAME_WIDTH is 10.
	 */
	private static final int FRAME_WIDTH = FRAME_TEST != 1 ? 10 : 100;
	public static final int EXTRA_WIDTH = 10;
	public int mParticleError;
	public int mExtendedTop; //top of extended area frame
	public int mExtendedLeft; //left of extended area frame
	public int mExtendedFrameWidth; //width of extended area frame
	public int mExtendedFrameHeight; //height of extended area frame
    /**
     * Scratch objects reused by adjustBasedOnBoundary, so each check allocates nothing.
     */
    private PointF mTempReturnPoint = new PointF();
    private PointF mTempReturnVelocity = new PointF();
    private PointF mTempReturnLineVector = new PointF();
    private Line2D mTempReturnLine = new Line2D(0,0,0,0);
	public Vector<Line2D> mPathLines;
	public Region mContainRegion;
	public Path mExtendedBorderPath;
	public Path mBorderPath;
	public Path mPath;
	public BorderPath mInnerPath;
	public BorderPath mTempContainPath;
	public BorderPath mTempPath;
	public BorderPath mTempExtendedPath;


	public FrameRegion()
	{
		super();
		mPathLines = new Vector<Line2D>();
		mContainRegion = new Region();
		mExtendedBorderPath = new Path();
		mBorderPath = new Path();
		mPath = new Path();
		mInnerPath = new BorderPath(-5);
		mTempContainPath = new BorderPath(-5);
		mTempPath = new BorderPath(FRAME_WIDTH);
		mTempExtendedPath = new BorderPath(FRAME_WIDTH);
	}
	public void reset(Vector<PointF> mLevelFrameVector)
	{
		mPathLines.clear();
		mParticleError = 0;
		mExtendedTop = 0;
		mExtendedLeft = 0;
		mExtendedFrameWidth = 0;
		mExtendedFrameHeight = 0;
		mBorderPath.reset();
		mPath.reset();
		mExtendedBorderPath.reset();
		mInnerPath.reset(-5);
		mTempContainPath.reset(-5);
		// These two are replaced by new objects rather than reset, so any earlier reference keeps
		// the old shapes.
		mTempPath = new BorderPath(FRAME_WIDTH);
		mTempExtendedPath = new BorderPath(FRAME_WIDTH);

		// With two or fewer points nothing is drawn or appended, so the paths, regions and line
		// list stay empty.
		if (mLevelFrameVector.size() > 2)
		{
			// Vertices are rounded to whole pixels, so all four paths share the same integer
			// corners.
			int x = Math.round(mLevelFrameVector.get(0).x);
			int y = Math.round(mLevelFrameVector.get(0).y);
			
			mTempPath.moveTo(x, y);
			mTempExtendedPath.moveTo(x, y);
			mInnerPath.moveTo(x,y);
			mTempContainPath.moveTo(x,y);
			
			for (int i = 1; i < mLevelFrameVector.size(); i++)
			{
				int newX = Math.round(mLevelFrameVector.get(i).x);
				int newY = Math.round(mLevelFrameVector.get(i).y);

				mTempPath.lineTo(newX, newY);
				mTempExtendedPath.lineTo(newX, newY);
				mInnerPath.lineTo(newX, newY);
				mTempContainPath.lineTo(newX, newY);
			}
			mTempPath.close();
			mTempExtendedPath.close();
			mInnerPath.close();
			mTempContainPath.close();
			
			mLevelFrameVector.add(new PointF(mLevelFrameVector.get(0).x,mLevelFrameVector.get(0).y));
		}

		mPath.addPath(mTempPath);		
		mBorderPath.addPath(mTempPath.getBorderPath());
		mBorderPath.addPath(mTempPath);
		mExtendedBorderPath.addPath(mTempExtendedPath.getBorderPath());

		RectF bounds = new RectF();
		mTempContainPath.getBorderPath().computeBounds(bounds, false);
		// The clip rectangle is the border path's bounds truncated to int; setPath keeps only the
		// part of the path inside it.
		Region r = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
		mContainRegion.setPath(mTempContainPath.getBorderPath(), r);

		RectF innerBounds = new RectF();
		mInnerPath.getBorderPath().computeBounds(innerBounds, false);
		Region innerRegion = new Region((int)innerBounds.left, (int)innerBounds.top, (int)innerBounds.right, (int)innerBounds.bottom);
		// This Region itself becomes the area inside mInnerPath's border.
		this.setPath(mInnerPath.getBorderPath(), innerRegion);

		// Border points repeat the first point, so a frame of n vertices yields n edge lines
		// including the closing edge; reset cleared the list first.
		createLinesFromPathPoints(mInnerPath.getBorderPoints());
		
		//remove the point added at the other side of the frame; it was added only when there were
		//at least 3 points, so the vector now holds at least 4
		if (FRAME_TEST != 1 && mLevelFrameVector.size() > 3)
			mLevelFrameVector.removeElementAt(mLevelFrameVector.size() - 1);
	}
	private void setStartValues()
	{
		// Measures the extended border path and caches top, left, width and height together.
		RectF bounds = new RectF();
		mExtendedBorderPath.computeBounds(bounds,false);
		mExtendedTop = (int)bounds.top;
		mExtendedLeft = (int)bounds.left;
		mExtendedFrameWidth = (int)(bounds.right - bounds.left);
		mExtendedFrameHeight = (int)(bounds.bottom - bounds.top);
	}
	public int getLevelTop()
	{
		// Zero means not measured yet, so a level whose extended top really is 0 is measured again
		// on each call; the other three getters behave the same way.
		if (mExtendedTop == 0)
		{
			setStartValues();
		}
		return mExtendedTop;
	}
	public int getLevelLeft()
	{
		if (mExtendedLeft == 0)
		{
			setStartValues();
		}
		return mExtendedLeft;
	}
	public int getMiddleX()
	{
		// getLevelLeft runs first in this expression and fills every cached value when needed, so
		// the width read after it is current; for left 20 and width 300 the result is 170.
		return getLevelLeft() + (mExtendedFrameWidth / 2);
	}
	public int getMiddleY()
	{
		return getLevelTop() + (mExtendedFrameHeight / 2);
	}
	public int getFrameWidth()
	{
		if (mExtendedFrameWidth == 0)
		{
			setStartValues();
		}
		return mExtendedFrameWidth;
	}
	public int getFrameHeight()
	{
		if (mExtendedFrameHeight == 0)
		{
			setStartValues();
		}
		return mExtendedFrameHeight;
	}
	private void createLinesFromPathPoints(Vector<PointF> pathPoints)
	{
		// Fewer than 3 points, as when the frame had too few vertices, add no lines.
		if (pathPoints.size() > 2)
		{
			float sx = pathPoints.firstElement().x;
			float sy = pathPoints.firstElement().y;
			
			for(int i = 1; i < pathPoints.size(); i++)
			{
				mPathLines.add(new Line2D(0,0,0,0));
				mPathLines.lastElement().mStartPoint.set(sx,sy);
				sx = pathPoints.get(i).x;
				sy = pathPoints.get(i).y;
				mPathLines.lastElement().mEndPoint.set(sx,sy);
			}
		}
	}
	//return true if a boundary line was hit
	//Assumes direction and location of particle are setup.
	public boolean adjustBasedOnBoundary(ParticleAndShape mParticle, boolean isFirstTime)
	{
		boolean isBoundaryAdjusted = false;
		
		//if previous position does not exist, cannot compute vector, so return
		if (!mParticle.mParticle.hasPreviousPoint())
			return false;
		
		PointF mCurrentPoint = mParticle.mParticle.mCurrentCenterOfParticle;
		// The position is truncated to int for the containment test.
		boolean pointContained = mContainRegion.contains((int)mCurrentPoint.x,(int)mCurrentPoint.y);
		
		//speed up course of determining intersection only if ball has not entered terrain
		if (isFirstTime || !pointContained || mParticleError > 0)
		{
			boolean doesIntersect = false;

			//determine intersection
			PointF mStartPoint = mParticle.mParticle.mPreviousCenterOfParticle;
			// The step from the previous to the current centre is tested against the edge lines;
			// on a hit the crossing point and the hit line are written into the scratch fields.
			doesIntersect = Vec2D.findIntersectionPointOnPath(!pointContained, mParticle.mParticle.mVelocityVector,
					mPathLines, mStartPoint, mCurrentPoint, mTempReturnPoint, mTempReturnLine);
			
			if (doesIntersect)
			{
				//mTempReturnPoint has the intersection point
				//mVelocityVector is reflection vector
					mTempReturnLine.getLineVector(mTempReturnLineVector);
					Vec2D.getReflectionVector(mParticle.mParticle.mVelocityVector, mTempReturnLineVector, mTempReturnVelocity);
					mParticle.mParticle.mVelocityVector.set(mTempReturnVelocity);
					
				//project reflection vector to end point from collision point
					Vec2D.getProjectedEndPoint(mTempReturnVelocity, mCurrentPoint, mTempReturnPoint, mTempReturnPoint);
				
				//set mParticleLocation to the projected vector.
					mParticle.mParticle.setNextPoint(mTempReturnPoint.x,mTempReturnPoint.y);
					// Only a hit plays the wall bounce notice and makes the method return true.
					GameNotifier.Instance().notifyBounceWall();
					isBoundaryAdjusted = true;
			}
		}
		return isBoundaryAdjusted;
	}
}
