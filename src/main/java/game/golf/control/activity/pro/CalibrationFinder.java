/*
 * Runs a two-round swipe calibration: each touch event is drawn on the CalibrationView and fed to
 * a VelocityTracker, and each release records that swipe's speed. After five swipes, the average
 * with the fastest and slowest swipes dropped is stored in GameSettingsSingleton. The first round
 * sets the launch maximum, then the screen text switches for a second round. The second round sets
 * the minimum and closes the activity. The swipe counter, the speed list and the round flag carry
 * this state between touch events.
 */
package game.golf.control.activity.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import game.golf.control.GameSettingsSingleton;
import game.golf.view.CalibrationView;

import java.util.Vector;

public class CalibrationFinder extends Activity 
{
	private VelocityTracker mVelocityTracker;	
	/**
	 * Swipes per round; with the fastest and slowest dropped, five swipes leave three speeds in
	 * the average.
	 */
	private static final int NUM_SWIPES = 5;
	private int mSwipeCount = 0;
	private Vector<Float> mVelocities;
	private CalibrationView mView;
	/**
	 * True during the first round, whose average becomes the launch maximum; false during the
	 * second, whose average becomes the minimum.
	 */
	private boolean mFast = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		mVelocities = new Vector<Float>();
		
		View allView = View.inflate(this.getApplicationContext(), R.layout.calibration, null);
		mView = (CalibrationView)allView.findViewById(R.id.calibration_canvas);
		setContentView(allView);
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		
		// The tracker is obtained here on demand and recycled on every release, so each recorded
		// speed covers the movements of one swipe only.
		if( mVelocityTracker == null )
        {
            // Retrieve a new VelocityTracker object to watch the velocity of a motion.
            mVelocityTracker = VelocityTracker.obtain();
        }
        
        mVelocityTracker.addMovement(event);	// updates velocity tracker
		
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				mView.touch_start(x, y);
		        mView.invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				mView.touch_move( x, y);
		        mView.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				mView.touch_up( x, y);
		        mView.invalidate();
		        
		        mSwipeCount++;	        
		        
		        // When you want to determine the velocity, call 
		        // computeCurrentVelocity(). Then call getXVelocity() 
		        // and getYVelocity() to retrieve the velocity for each pointer ID. 
		            		            
		        // Compute velocity at 1000 pixels per second (base unit)
		        final VelocityTracker velocityTracker = mVelocityTracker;
		        // The argument 1000 makes the reported velocities pixels per second; the next
		        // lines combine both axes, so 300 across and 400 down give a speed of 500.
		        velocityTracker.computeCurrentVelocity(1000);
		        // Velocity in pixels per second as vector sum of both axes
		    	final Float velocityY = velocityTracker.getYVelocity();
		        final Float velocityX = velocityTracker.getXVelocity();
		        
		        Float totalVel = (float) Math.sqrt(velocityX*velocityX + velocityY*velocityY);
		        mView.addText(Integer.valueOf(totalVel.intValue()).toString());		        
		        mView.endLine();
		        
		        mVelocities.add(totalVel);
		        
		        
		        mVelocityTracker.recycle();
        		mVelocityTracker = null;

		        // Only reached at the end of a round; updateScreen resets the counter after the
		        // first round and finishes the activity after the second.
		        if(mSwipeCount >= NUM_SWIPES){
		        	float avg = calculateAverageVelocity();
		        	updateScreen(avg);    
		        	mVelocities.clear();
		        }	        
				break;
			default:
		}
		return true;
	}
	
	private void updateScreen(Float avg){

		if(mFast){
			GameSettingsSingleton.Instance().setInitialLaunchVectorMax(avg);
			mFast = false;
			Toast.makeText(this, getResources().getString(R.string.cf_avg_fast) +  Integer.valueOf(avg.intValue()).toString() , Toast.LENGTH_SHORT).show();
			((TextView)findViewById(R.id.calibration_textview)).setText(R.string.calibration2);
			((TextView)findViewById(R.id.calibration_type_textview)).setText(R.string.cal2_type_string);
			((TextView)findViewById(R.id.calibration_desc_textview)).setText(R.string.cal2_desc_string);
			mSwipeCount = 0;
			mView.clear();
		}
		else{
			GameSettingsSingleton.Instance().setInitialLaunchVectorMin(avg);
			Toast.makeText(this, getResources().getString(R.string.cf_avg_slow)+  Integer.valueOf(avg.intValue()).toString(), Toast.LENGTH_SHORT).show();
			finish();		
		}
	}
	
	// average of the swipes without the fastest and the slowest one
	private float calculateAverageVelocity(){
		Float maxVel = -1.0f;
		Float minVel = Float.MAX_VALUE;
		Float totalVel = 0.0f;
		int count = 0;
		for(Float vel : mVelocities){
			totalVel += vel;
			count++;
			if(vel.compareTo(minVel) < 0){
				minVel = vel;
			}
			if(vel.compareTo(maxVel) > 0){
				maxVel = vel;
			}
		}
		// Drops one slowest and one fastest speed and divides by what remains: speeds 100, 200,
		// 300, 400 and 500 total 1500, less 100 and 500 leaves 900, and 900 / 3 gives 300.
		totalVel -= minVel;
		count--;
		totalVel -= maxVel;
		count--;
		return totalVel/count;		
	}
}
