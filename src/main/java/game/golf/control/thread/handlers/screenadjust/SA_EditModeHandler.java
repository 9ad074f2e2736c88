/*
 * Lets the player pan the view while the game settings report edit mode. Touch moves become drag
 * distances sent to the listener, and each one flags a redraw. doDraw positions the canvas through
 * the model controller, with the on-load adjustment on the first draw or after an unpause and the
 * ordinary adjustment otherwise. It then scales the canvas by the settings' zoom level about the
 * controller's centre point. isDrawNeeded reports a pending edit once and then clears it.
 */
package game.golf.control.thread.handlers.screenadjust;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;

public class SA_EditModeHandler extends ScreenAdjustHandler
{
	//-------------------------------------------------
	// Fields
	//-------------------------------------------------
	private boolean mEditMade;
	/**
	 * Stays true until the first doDraw, so the first frame gets the on-load adjustment even when
	 * no unpause is signalled.
	 */
	private boolean mFirstPass;
	private float mPreviousX = 0;
	private float mPreviousY = 0;
	private Float mDensity = new Float( 0 );
	
	
	
	
	

	//-------------------------------------------------
	// Constructor(s)
	//-------------------------------------------------
	public SA_EditModeHandler( Context ctx,
			                     boolean adjustOnLoad )
	{
		super( adjustOnLoad );
		if( mDensity.equals( (float)0 ))
		{
			mDensity = ctx.getApplicationContext().getResources().getDisplayMetrics().density;
		}
		mFirstPass = true;
	}
	
	
	

	//-------------------------------------------------
	// Public Methods
	//-------------------------------------------------
	@Override
	public void doDraw( Canvas canvas,
			                boolean unpause )
	{
		boolean alreadyAdjusted = false;
		
		if( unpause || mFirstPass )
		{
			ModelController.Instance().adjustCanvasOnLoad( canvas );
			alreadyAdjusted = true;
			mFirstPass = false;
		}
		if( !alreadyAdjusted )
		{
			ModelController.Instance().adjustCanvas( canvas );
		}

		// ------------------------
		// Scale the drawing
		// ------------------------
		canvas.scale( GameSettingsSingleton.Instance().getZoomLevel(),
				          GameSettingsSingleton.Instance().getZoomLevel(),
				          ModelController.Instance().getCenterXPoint( canvas.getWidth() ),
				          ModelController.Instance().getCenterYPoint( canvas.getHeight() ));
	}
	
	
	
	
	
	@Override
	public boolean isDrawNeeded()
	{
		boolean returnValue = false;
		
		if( mEditMade )
		{
			// Clearing the flag here means each edit yields one redraw, however often this is
			// polled.
			mEditMade = false;
			returnValue = true;
		}
		return returnValue;
	}
	





	@Override
	public boolean isEditingDone()
	{
		return ( !GameSettingsSingleton.Instance().isInEditMode() );
	}
	


	
	
	
	
	
	
	@Override
	public void zoomScreen( float zoomLevel )
	{
		mEditMade = true; 
	}
	
	
	

	
	
	
	@Override
	public void onTouchEvent( MotionEvent event )
	{
		if( GameSettingsSingleton.Instance().isInEditMode() )
		{
			if( event.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Distance is previous minus current: moving from x 100 to x 120 sends -20.
				// Fractions are cut toward zero, but the stored position keeps its full float
				// value.
				int distanceX = (int)( mPreviousX - getActiveX( event ));
				int distanceY = (int)( mPreviousY - getActiveY( event ));
				
				mPreviousX = getActiveX( event );
				mPreviousY = getActiveY( event );
	
				mListener.onDrag( distanceX, distanceY );
				mEditMade = true;
			}
		
			else if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				// Records the press point so the first move is measured from here and not from
				// where the last gesture ended.
				mPreviousX = getActiveX( event );
				mPreviousY = getActiveY( event );		
			}
		}
	}
}
