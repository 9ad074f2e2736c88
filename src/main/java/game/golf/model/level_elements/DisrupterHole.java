package game.golf.model.level_elements;

import android.graphics.PointF;

import game.golf.control.GameNotifier;
import game.golf.library.base_element.Vec2D;

/**
 * Hole disrupter will attract the ball towards the center of the hole
 * 		Ball can "miss" the center of the hole based on its speed
 */

public class DisrupterHole extends Disrupter {
	private double maxDistance;
	private double mLimit;
	private double mPower;
	private double maxPower;
	private double maxVelocity;
	private PointF mForce;
	
	// Center of ball will be 2 (x,y) in negative direction (x -, y +) from hole center
	private static final int X_CENTER_OFFSET = -2;
	private static final int Y_CENTER_OFFSET = 2;
	
	public DisrupterHole(PointF location, double limit, double power)
	{
		super(location);
		maxDistance = limit;
		mLimit = limit;
		mPower = power;
		// The pull is capped at power squared. For example, power 10 caps at 100.
		maxPower = Math.pow(mPower, 2);
		maxVelocity = 200.0;
		mForce = new PointF();
	}
	
	@Override
	public boolean adjustPosition(PointF ref_to, PointF velocity)
	{
		// With no returnForce this always returns false, but a capture still moves the ball and
		// zeroes its velocity.
		return getForce(ref_to, velocity, null);
	}
	
	@Override
	public boolean getForce(PointF ref_to, PointF velocity, PointF returnForce)
	{
		double magnitude = velocity.length();
		double dist = Math.hypot(mLocation.x - ref_to.x, mLocation.y - ref_to.y);
		
		boolean forceChanged = true;
		// The ball drops in only when its speed is under 200 and it is within limit of the centre;
		// it is then placed at the offset from the centre.
		if(magnitude < maxVelocity && dist < maxDistance) {
			// Ball drops in when it is slow enough and close enough
			velocity.set(0, 0);
			ref_to.set(mLocation.x + X_CENTER_OFFSET, mLocation.y + Y_CENTER_OFFSET);
			GameNotifier.Instance().notifyInHole();
			forceChanged = false;
		}
		else {
			// A limit of 0 or less means no distance cutoff, so the pull applies everywhere.
			if(mLimit > 0.0 && dist > mLimit) {
				// Don't apply any sucking force if this is a limited disrupter and the
				// ball is too far away
				mForce.set(0, 0);
				if (null != returnForce) {
					returnForce.set(0, 0);
				}
			}
			else {				
				// At distance exactly 0, mForce keeps its previous value.
				if(0.0 != dist) {
					// Avoid dividing by zero when the ball is directly over the hole;
					// the force is capped at maxPower
					magnitude = Math.min(maxPower, mPower / Math.pow(dist, 1.65));
					
					Vec2D.subtract(mLocation, ref_to, mForce);
					Vec2D.unitVector(mForce.x, mForce.y, mForce);
					Vec2D.scalerMult(magnitude, mForce, mForce);
				}
			}
			
			if (null != returnForce) {
				returnForce.set(mForce);
			}
			else {
				forceChanged = false;
			}
		}
		
		// This is true only when a force was written into returnForce.
		return forceChanged;
	}
	
	public double getLimit()
	{
		return mLimit;
	}
	
	public int getType()
	{
		return HOLE_TYPE;
	}
}
