/*
 * Turns raw touch events into fling velocities: onTouchEvent passes each event to an Android
 * GestureDetector, and when it detects a fling its listener copies the x and y velocity into one
 * point and hands that point to the model controller.
 */
package game.golf.control.thread.handlers.input;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import game.golf.control.ModelController;

public class Input_FlingMethodHandler extends InputMethodHandler
{
	//-------------------------------------------------
	// Fields
	//-------------------------------------------------
	private GestureDetector mGestureDetector;
	/**
	 * The same instance goes to the controller on every fling, so its values change when the next
	 * fling arrives.
	 */
	private PointF mFling;
	
	
	
	
	

	//-------------------------------------------------
	// Constructor(s)
	//-------------------------------------------------
	public Input_FlingMethodHandler( Context ctx )
	{
		mGestureDetector = new GestureDetector( ctx,
										      new MyGestureDetector() );
		mFling = new PointF();
	}
	
	
	
	
	

	//-------------------------------------------------
	// Public Method(s)
	//-------------------------------------------------
	@Override
	public void onTouchEvent( MotionEvent event )
	{
		mGestureDetector.onTouchEvent( event );
	}


	
	





	//-------------------------------------------------
	// Private Gesture Class
	//-------------------------------------------------	
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling( MotionEvent e1,
				                  MotionEvent e2,
				                  float velocityX,
				                  float velocityY )
		{
			mFling.x = velocityX;
			mFling.y = velocityY;
			
			// The controller's answer becomes the listener's report of whether the fling was
			// consumed.
			return ModelController.Instance().setFlingVector( mFling );
		}
	}
	
}
