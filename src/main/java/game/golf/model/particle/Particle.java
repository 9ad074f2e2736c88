/*
 * Simulates one ball moving across the course. After reset places the ball and setLaunchTime
 * stamps the clock, each propagate call builds a force from friction against the velocity plus the
 * given external force. It then advances velocity and position by the milliseconds since the last
 * step and keeps the prior center for collision bounds. When speed and external force both fall
 * below small limits, the ball stops, its rest point becomes the next launch location and
 * GameNotifier is told the shot ended. resetParticleDueToError instead returns the ball to that
 * launch location and reports an error.
 */
package game.golf.model.particle;

import android.graphics.PointF;
import android.graphics.RectF;

import game.golf.control.GameNotifier;
import game.golf.library.base_element.Vec2D;

public class Particle
{
	private PointF mTotalForce;
	private int mWidth;
	private int mHeight;
	private long mLastTime;
	private double mFrictionMagnitude;
	/**
	 * A speed below this, with an external force below EPSILON, counts as at rest.
	 */
	private static final double EPSILON_MAGNITUDE = 10; 
	private static final double EPSILON = 2;
	private boolean mAnimationFinished;
	private static final long MILLIS_MIN_RATE = 0;
	public PointF mVelocityVector;
	public PointF mCurrentCenterOfParticle;
	public PointF mPreviousCenterOfParticle;
	public PointF mPreviousLaunchLocation;
	
	public Particle()
	{
		mTotalForce = new PointF(0,0);
		mVelocityVector  = new PointF(0,0);
		// (-1,-1) marks "no previous point"; hasPreviousPoint tests for it.
		mPreviousCenterOfParticle = new PointF(-1,-1);
		mCurrentCenterOfParticle = new PointF(-1,-1);
		mPreviousLaunchLocation = new PointF(0,0);
		
		mAnimationFinished = true;
	}
	
	public void reset(PointF startPosition, int width, int height, double frictionMagnitude)
	{
		mFrictionMagnitude = frictionMagnitude;
		mWidth = width; 
		mHeight = height;
		
		// The start position is also the launch location.
		mCurrentCenterOfParticle.set(startPosition);
		mPreviousLaunchLocation.set(startPosition.x, startPosition.y);
		mTotalForce.set(0, 0);
		mVelocityVector.set(0,0);
		mPreviousCenterOfParticle.set(-1,-1);
		
		mAnimationFinished = true;
	}
	
	public PointF getCurrentPosition()
	{
		return mCurrentCenterOfParticle;
	}
	
	public PointF getPreviousPosition()
	{
		return mPreviousCenterOfParticle;
	}
	
	public void getCurrentPositionBounds(RectF returnBounds)
	{
		// mWidth/2 is integer division, so a 15-pixel width spans 7 pixels on each side of the
		// center.
		returnBounds.left = mCurrentCenterOfParticle.x - mWidth/2;
		returnBounds.right = mCurrentCenterOfParticle.x + mWidth/2;
		returnBounds.top = mCurrentCenterOfParticle.y - mHeight/2;
		returnBounds.bottom = mCurrentCenterOfParticle.y + mHeight/2;
	}
	
	public boolean hasPreviousPoint()
	{
		return Float.compare(mPreviousCenterOfParticle.x, -1) != 0 || Float.compare(mPreviousCenterOfParticle.y, -1) != 0;
	}
	
	public void getPreviousPositionBounds(RectF returnBounds)
	{
		returnBounds.left = mPreviousCenterOfParticle.x - mWidth/2;
		returnBounds.right = mPreviousCenterOfParticle.x + mWidth/2;
		returnBounds.top = mPreviousCenterOfParticle.y - mHeight/2;
		returnBounds.bottom = mPreviousCenterOfParticle.y + mHeight/2;
	}
	
	public boolean isAnimationFinished()
	{
		return mAnimationFinished;
	}
	
	public void setAnimationFinished(boolean finished)
	{
		mAnimationFinished = finished;
	}
	
	/**
	 * Call at launch so the first propagate measures elapsed time from the shot, not from an older
	 * stamp.
	 */
	public void setLaunchTime()
	{
		mLastTime = System.currentTimeMillis();
	}
	
	public void setVelocity(PointF initialVelocity)
	{
		mVelocityVector.set(initialVelocity);
	}
	
	public void setNextPoint(float x, float y)
	{
		mCurrentCenterOfParticle.set(x, y);
	}
	
	public void propagate(PointF externalForces)
	{
			// Create friction force opposing the velocity, then add external forces
			Vec2D.scalerMult(-1, mVelocityVector, mTotalForce);
			Vec2D.unitVector(mTotalForce.x, mTotalForce.y, mTotalForce);
			Vec2D.scalerMult(mFrictionMagnitude, mTotalForce, mTotalForce);
			Vec2D.add(externalForces, mTotalForce, mTotalForce);
			
			if(continuePropagation(externalForces))
			{
				// Example: velocity (30,0) with friction 50 gives a total force of (-50,0); it is
				// scaled to (-30,0) so friction never exceeds the remaining speed.
				if(mVelocityVector.length() < mTotalForce.length() && externalForces.length() < EPSILON) // Clamp totalForce to prevent overshooting when total force is less than friction
					Vec2D.scalerMult(mVelocityVector.length()/mTotalForce.length(), mTotalForce, mTotalForce);
				
				mAnimationFinished = false;
				
				long currentTime = System.currentTimeMillis();
				long timeDiff = currentTime - mLastTime;
				if(timeDiff >= MILLIS_MIN_RATE)
				{
					// The force acts as a per-second change in velocity while timeDiff is in
					// milliseconds, hence the division by 1000.
					float velocityX = mVelocityVector.x + (mTotalForce.x * timeDiff)/1000;
					float velocityY = mVelocityVector.y + (mTotalForce.y * timeDiff)/1000;
					
					// Vf^2 - Vo^2 = 2aD
					float xDistance = 0;
					float yDistance = 0;
					if(mTotalForce.x != 0)
						xDistance = (float) ((Math.pow(velocityX,2) - Math.pow(mVelocityVector.x,2)) / (2 * mTotalForce.x));
					if(mTotalForce.y != 0)
						yDistance = (float) ((Math.pow(velocityY,2) - Math.pow(mVelocityVector.y,2)) / (2 * mTotalForce.y));
					
					float newX = mCurrentCenterOfParticle.x + xDistance;
					float newY = mCurrentCenterOfParticle.y + yDistance;
					
					// Store information from previous loop
					mPreviousCenterOfParticle.set(mCurrentCenterOfParticle);
					
					// Set new particle information based on current loop
					mCurrentCenterOfParticle.set(newX, newY);
					mVelocityVector.set(velocityX, velocityY);
					mLastTime = currentTime;
				}
			}
	}
	
	private boolean continuePropagation(PointF externalForces)
	{
		boolean continuePropagation = true;
		
		if(Math.abs(mVelocityVector.length()) < EPSILON_MAGNITUDE && Math.abs(externalForces.length()) < EPSILON)	// Epsilon for rounding errors
		{
			mVelocityVector.set(0, 0);
			// Once stopped, previous and current centers match, so both bounds describe the rest
			// point.
			mPreviousCenterOfParticle.set(mCurrentCenterOfParticle);
			mPreviousLaunchLocation.set(mCurrentCenterOfParticle);
			mAnimationFinished = true;
			GameNotifier.Instance().notifyShotFinished();
			
			continuePropagation = false;
		}
		
		return continuePropagation;
	}
	
	// Moves the particle back to its last launch location and reports the error
	public void resetParticleDueToError()
	{
		mCurrentCenterOfParticle.set(mPreviousLaunchLocation);
		mVelocityVector.set(0,0);
		GameNotifier.Instance().notifyParticleError();
	}
}
