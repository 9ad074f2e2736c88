/*
 * Marks the amulet collected when the ball's center comes within the radius plus 5 of the amulet's
 * center, and notifies the game; the ball's position and velocity are never changed.
 */
package game.golf.model.level_elements;

import android.graphics.PointF;

import game.golf.control.GameNotifier;
import game.golf.library.base_element.Line2D;

public class DisrupterAmulet extends Disrupter
{
	public float mRadius;
	public boolean mIsRetrieved;

	public DisrupterAmulet(float x, float y, float radius)
	{
		super(x,y);
		mRadius = radius;
		mIsRetrieved = false;
	}
	
	public void reset(){
		mIsRetrieved = false;
	}
	
	public int getType()
	{
		return AMULET_TYPE;
	}
	
	@Override
	public boolean adjustPosition(PointF ref_from, PointF ref_to, PointF velocity){
		double dist = Line2D.distance(ref_to.x, ref_to.y, mLocation.x, mLocation.y);
		// amulet radius plus the ball radius
		double effRad = mRadius + 5.0f;
		
		// The flag makes the notice fire only once until reset clears it; with radius 10, a ball
		// 14 away counts.
		if(dist <= effRad && !mIsRetrieved){
			mIsRetrieved = true;
			GameNotifier.Instance().notifyRetrievedAmulet();
		}
		
		return false;
	}
	
}
