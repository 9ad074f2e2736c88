package game.golf.model.level_elements;

import android.graphics.PointF;

import game.golf.control.GameNotifier;
import game.golf.library.base_element.Line2D;
import game.golf.library.base_element.Vec2D;

public class DisrupterMagnet extends Disrupter
{
	private PointF returnVelocity = new PointF();
	private PointF returnPosition = new PointF();

	/* Magnet Length including edges (i.e. unit = 1px) */
	public int mPullRadius;
	public int mBlockRadius;
	
	public int mPower;
	public PointF mUnitVec ;
	public static final int ATTRACT = 0;
	public static final int REPEL	= 1;
	public static final float MIN_MULTIPLIER = (float) 1.2;
	public int mMagnetPolarization;
	public boolean mIsMagnetOn, mIsOnOriginal;
	
	public DisrupterMagnet(float x, float y, int blockRadius, int pullRadius, int power, boolean polarization, boolean isOn)
	{
		super(new PointF(x, y));
		mPullRadius = pullRadius;
		mBlockRadius = blockRadius;
		mMagnetPolarization = ATTRACT;
		mPower = power;
		// The magnet starts on; the isOn argument takes effect only when reset() runs.
		mIsMagnetOn = true;
		mUnitVec = new PointF(0, 0);
		
		// true means attract and false means repel.
		if(polarization != true) {
			mMagnetPolarization = REPEL;
		}
		mIsOnOriginal = isOn;
	}

	@Override
	public int getType()
	{
		return MAGNET_TYPE;
	}
	
	@Override
	public void reset() {
		mIsMagnetOn = mIsOnOriginal;
	}
	
	/*
	 * Get the force the magnet has on the ball's velocity
	 * Determines the location where the ball is getting sucked
	 * @param ref_from - starting location of the ball
	 * @param ref_to - current location of the ball
	 * @param velocity - current velocity of the ball
	 * @param returnForce - returns the calculated force effecting this object
	 * @returns whether the ball was affected by disruptor
	 */
	@Override
	public boolean getForce(PointF ref_from, PointF ref_to, PointF velocity, PointF returnForce)
	{
		returnForce.set(0, 0);
		
		double dist = Line2D.distance(ref_to.x, ref_to.y, mLocation.x, mLocation.y);

		// Outside the pull radius, or while switched off, there is no force and the result is
		// false.
		if(dist> mPullRadius || false == mIsMagnetOn) {
			return false;
		} 
		else {
			double distSpreadAdj = dist - mBlockRadius;
			// The divisor uses 1.2 times the pull radius, so the pull never reaches 0 at the edge.
			// For example, block 10 and pull 100 give 110; at distance 100 the percentage is about
			// 0.18, at distance 10 it is 1, and closer than 10 it exceeds 1.
			double distSpreadRadius = mPullRadius * MIN_MULTIPLIER - mBlockRadius;

			/* this creates a number between 0 and 1; if the ball is right next to the magnet, number will be close
			 * to 1, and if its at the edges (but still in), the number will be closer to 0 
			 */
			double magnetizationPercentage = 1 - (distSpreadAdj / distSpreadRadius);
			
			double adjPower = magnetizationPercentage * mPower;
			
			if (mMagnetPolarization == ATTRACT)
				Vec2D.getUnitVector(ref_to, mLocation, mUnitVec);
			else 
				Vec2D.getUnitVector(mLocation, ref_to, mUnitVec);
			
			Vec2D.scalerMult(adjPower, mUnitVec, returnForce);
		}
		
		return true;
	}
	
	/*
	 * Adjust the position of the ball and make sure it does not go through the magnet
	 * Also toggles the magnet on or off
	 * @param ref_from - starting location of the ball
	 * @param ref_to - current location of the ball
	 * @param velocity - current velocity of the ball
	 * @returns whether the ball was affected by disruptor
	 */
	@Override
	public boolean adjustPosition( PointF ref_from, PointF ref_to, PointF velocity )
	{
		double dist = Line2D.distance(ref_to.x, ref_to.y, mLocation.x, mLocation.y);
		double distf = Line2D.distance(ref_from.x, ref_from.y, mLocation.x, mLocation.y);
		double ballRad = mBlockRadius + 5;
		
		// Only an inward crossing counts, with the previous distance strictly outside. Each hit
		// toggles the magnet and bounces the ball off the circle.
		if(dist <= ballRad && distf > ballRad) {
			mIsMagnetOn = !mIsMagnetOn;
			
			Vec2D.findCircleIntersectPoint(mLocation, (float) ballRad, ref_from, ref_to, returnPosition);

			ref_to.set( returnPosition.x, returnPosition.y );
			Vec2D.getUnitVector(mLocation, returnPosition, mUnitVec);
			Vec2D.getReflectionVectorFromCircle( velocity, mUnitVec, returnVelocity );
			velocity.set( returnVelocity.x, returnVelocity.y );
			
			GameNotifier.Instance().notifyBounceSolidObject();
			
			return true;
		}

		return false;
	}
}
