package game.golf.model.level_elements;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import game.golf.control.GameNotifier;
import game.golf.library.base_element.Line2D;
import game.golf.library.base_element.Vec2D;
import game.golf.model.level_frame.BorderPath;

import java.util.Vector;

/**
 * The block class
 * This is a multi-line block with a defined path
 */
abstract public class DisrupterBlock extends Disrupter
{
	/**
	 * These scratch objects are reused on every call so collision checks do not allocate.
	 */
	private PointF returnVelocity = new PointF();
	private PointF returnPosition = new PointF();
	private PointF tempReturnVector = new PointF();
	private Line2D returnLine = new Line2D(0, 0, 0, 0);
	
	protected BorderPath mExtendedPath;
	protected Region     mExtendedRegion;
	protected Vector<Line2D> mLines;
	
	/**
	 * Constructor
	 */
	public DisrupterBlock()
	{
		super(new PointF(0, 0));

		mExtendedPath = null;
		mExtendedRegion = new Region();
		mLines = new Vector<Line2D>();
	}
	
	/**
	 * Adds a new point to this block
	 * @param newPoint - the new point to use
	 */
	public void addPoint(PointF newPoint)
	{
		// The first point starts the outline with moveTo and every later point adds an edge. The
		// -5 is passed through to BorderPath as given.
		if(mExtendedPath == null)
		{
			mExtendedPath = new BorderPath( -5 );
			mExtendedPath.moveTo(newPoint.x, newPoint.y);
		}
		else
			mExtendedPath.lineTo(newPoint.x, newPoint.y);
	}
	
	/**
	 * Closes the path
	 */
	public void closePath()
	{
		// Call this once, after the last addPoint and before adjustPosition, because it builds
		// both the region and the edge list. If no point was added, mExtendedPath is still null
		// here.
		mExtendedPath.close();
		// Create the Region object
		RectF bounds = new RectF();
		mExtendedPath.getBorderPath().computeBounds(bounds, false);
		// The clip is the path bounds truncated to ints, and the region is the path shape inside
		// that clip.
		Region clip = new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom);
		mExtendedRegion.setPath(mExtendedPath.getBorderPath(), clip);

		PointF prevPoint = null;
		// Consecutive border points become edges, so n points give n - 1 lines.
		for(PointF borderPoint : mExtendedPath.getBorderPoints())
		{
			if (null != prevPoint)
				mLines.add(new Line2D(prevPoint, borderPoint) );
			prevPoint = borderPoint;
		}
	}

	// used for drawing solid objects
	public Path getPath(){
		return mExtendedPath;
	}
	
	@Override
	public int getType()
	{
		return BLOCK_TYPE;
	}
	
	/**
	 * Adjusts the position of an object
	 * @param ref_from - this is the previous position of the object
	 * @param ref_to - this is the current position of this object
	 * @param velocity - this is the velocity of this object
	 * @return true if the position was changed, false otherwise
	 */
	@Override
	public boolean adjustPosition(PointF ref_from, PointF ref_to, PointF velocity)
	{
		// The cheap region test comes first, using truncated coordinates; edge intersection runs
		// only for points inside.
		if(!mExtendedRegion.contains((int)ref_to.x, (int)ref_to.y))
			return false;

		// A point can be inside the region with no edge crossing found; the ball is then left
		// unchanged.
		boolean wasAdjusted = Vec2D.findIntersectionPointOnPath(true, velocity, mLines, ref_from, ref_to, returnPosition, returnLine);
		if(!wasAdjusted)
			return false;
		
		// The ball is moved to the hit point and its velocity is reflected about the edge it hit.
		ref_to.set(returnPosition);
		returnLine.getLineVector(tempReturnVector);
		Vec2D.getReflectionVector( velocity, tempReturnVector, returnVelocity );
		velocity.set(returnVelocity);
		
		GameNotifier.Instance().notifyBounceSolidObject();
		return true;
	}
}
