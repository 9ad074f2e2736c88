package game.golf.model.level_elements;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A disrupter that represents the terrain effect of a "hill"
 */
public class DisrupterHill extends Disrupter
{
	public static final String DOWN_STRING  =  "down";
	public static final String UP_STRING    =  "up";
	public static final String LEFT_STRING  =  "left";
	public static final String RIGHT_STRING =  "right";

	private String    mDirection;
	private PointF mForce = new PointF(0, 0);
	private RectF mBounds;
	
	/**
	 * Constructor
	 * @param left - the left point of the hill
	 * @param top - the top point of the hill
	 * @param right - the right point of the hill
	 * @param bottom - the bottom point of the hill
	 * @param force - the force applied of the hill
	 * @param parallelForce - the force applied across the direction of the hill
	 * @param direction - the direction of the force
	 */
	public DisrupterHill(float left, float top, float right, float bottom, float force, float parallelForce,String direction)
	{
		// The stored location is the top-left corner; the force depends only on mBounds.
		super(new PointF(left, top));

		mBounds = new RectF(left, top, right, bottom);
		setDirection(direction);
		setForce(force, parallelForce, direction);
	}
	/**
	 * Gets the bounds of the hill
	 * @return - returns the bounds as a rect object
	 */
	public RectF getBounds()
	{
		return mBounds;
	}
	

	@Override
	public int getType()
	{
		return HILL_TYPE;
	}

	private void setForce(float force, float parallelForce,String direction)
	{
		// The force is (main, across) on the chosen axis, and left and up negate both parts. For
		// example, force 3 and parallel 1 with "up" give (-1, -3). The match is case-sensitive: an
		// unknown direction leaves (0, 0), and a null direction throws.
		if (direction.equals(LEFT_STRING))
			mForce.set(-force, -parallelForce);
		else if (direction.equals(RIGHT_STRING))
			mForce.set(force, parallelForce);
		else if (direction.equals(UP_STRING))
			mForce.set(-parallelForce, -force);
		else if (direction.equals(DOWN_STRING))
			mForce.set(parallelForce, force);
	}
	
	public void setDirection(String direction)
	{
		mDirection = direction;
	}

	public String getDirection()
	{
		return mDirection;
	}
	 
	@Override
	public boolean getForce(PointF to, PointF velocity, PointF returnForce)
	{
		boolean somethingAffectedForce = false;
		returnForce.set(0, 0);

		// RectF.contains includes left and top but excludes right and bottom, and is false for an
		// empty rect.
		if(mBounds.contains(to.x, to.y)) // on the hill
		{
			// The same constant force applies anywhere on the hill, whatever the ball's speed.
			returnForce.set(mForce);
			somethingAffectedForce = true;
		}

		return somethingAffectedForce;
	}
	
}
