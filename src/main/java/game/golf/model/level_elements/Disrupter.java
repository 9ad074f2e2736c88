package game.golf.model.level_elements;

import android.graphics.PointF;

/**
 * Base class for disrupters. Disrupters change the default behavior of flight
 * according to their rules
 */
public abstract class Disrupter
{

	/**
	 * Type codes returned by getType() so callers can tell disrupters apart without instanceof
	 * checks.
	 */
	public static final int HOLE_TYPE   = 4;
	public static final int HILL_TYPE   = 5;
	public static final int SAND_TYPE   = 6;
	public static final int WATER_TYPE  = 7;

	public static final int WARP_TYPE = 8;
	public static final int BLOCK_TYPE = 9;
	public static final int MAGNET_TYPE = 10;
	public static final int AMULET_TYPE = 11;
	public static final int CANNON_TYPE = 12;

	/**
	 * Location of the disruption
	 */
	public PointF mLocation = new PointF();
	
	/**
	 * Returns the type of disruptor
	 * @return - type
	 */
	abstract public int getType();

	/**
	 * constructor
	 * @param locationX - left x of the disrupter
	 * @param locationY - top y of the disrupter
	 */
	public Disrupter(float locationX, float locationY)
	{
		mLocation.set(locationX, locationY);
	}

	/**
	 * constructor
	 * @param locationCenter - location of the disrupter
	 */
	public Disrupter(PointF locationCenter)
	{
		mLocation.set(locationCenter);
	}
	
	/**
	 * Resets any internal variables
	 */
	public void reset()
	{
		
	}
	
	/**
	 * Gets the force this disrupter applies to an object
	 * @param to - this is the current position of the object
	 * @param velocity - this is the velocity of the disturbed object
	 * @param returnForce - returns the calculated force effecting this object
	 * @return - true if this object is effect by this disruption in some way (not necessarily a force)
	 */
	public boolean getForce(PointF to, PointF velocity, PointF returnForce)
	{
		// By default a disrupter adds no force and reports no effect, so subclasses without a
		// force can leave this alone.
		returnForce.set(0.0f, 0.0f);
		return false;
	}
	
	/**
	 * Gets the force this disrupter applies to an object
	 * @param from - the place this object was in the last cycle
	 * @param to - this is the current position of the object
	 * @param velocity - this is the velocity of the disturbed object
	 * @param returnForce - returns the calculated force effecting this object
	 * @return - true if this object is effect by this disruption in some way (not necessarily a force)
	 */
	public boolean getForce(PointF from, PointF to, PointF velocity, PointF returnForce)
	{
		// This falls back to the position-only form, so a subclass that ignores the previous
		// position overrides only the shorter method.
		return getForce(to, velocity, returnForce);
	}
	
	/**
	 * Adjusts an objects position to prevent it from going through a block
	 * @param ref_to - this is the current position of this object
	 * @param velocity - this is the velocity of this object
	 * @return true if the position was changed, false otherwise
	 */
	public boolean adjustPosition(PointF ref_to, PointF velocity)
	{
		return false;
	}

	/**
	 * Adjusts an objects position to prevent it from going through a block
	 * @param ref_from - this is the previous position of the object
	 * @param ref_to - this is the current position of this object
	 * @param velocity - this is the velocity of this object
	 * @return true if the position was changed, false otherwise
	 */
	public boolean adjustPosition(PointF ref_from, PointF ref_to, PointF velocity)
	{
		// This falls back to the position-only form in the same way, so overriding either overload
		// is enough.
		return adjustPosition(ref_to, velocity);
	}

	/**
	 * Animates a disrupter
	 */
	public void moveDisrupter()
	{
	}

	/**
	 * Get the locaiton of the disrupter 
	 * @param returnLocation - the returned location of the disrupter
	 */
	public void getLocation(PointF returnLocation)
	{
		// The coordinates are copied into the caller's point, so changing that point does not move
		// the disrupter.
		returnLocation.set(mLocation);	
	}

	/**
	 * Sets the location of the disrupter
	 * @param x - the x of the disrupers location
	 * @param y - the y of the disrupers location
	 */
	public void setLocation(float x, float y)
	{
		mLocation.set(x,y);	
	}

	/**
	 * Sets the location of the disrupter
	 * @param location - the point used as the disrupters location
	 */
	public void setLocation(PointF location)
	{
		// This stores the caller's PointF itself, so later changes to that object move the
		// disrupter too.
		mLocation = location;	
	}
	
	/**
	 * Use for disrupters that have position based on where ball launches from
	 * @param pointF Ball launch location
	 */
	public void setLaunchStartPosition(PointF pointF) {}
}
