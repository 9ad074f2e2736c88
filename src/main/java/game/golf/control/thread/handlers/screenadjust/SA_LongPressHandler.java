/*
 * Zooms the view out to show the whole level frame during and shortly after a long press, and
 * otherwise draws at the settings' zoom level. The GestureDetector's long-press callback sets the
 * zoom and redraw flags. When the finger lifts, onTouchEvent queues Handler messages that clear
 * zoom after 500 ms and redraw after 1050 ms. doDraw reads these flags on each frame to choose
 * between the frame-fitting transform and the normal adjusted scale.
 */
package game.golf.control.thread.handlers.screenadjust;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;

public class SA_LongPressHandler extends ScreenAdjustHandler
{
	//-------------------------------------------------
	// Constants
	//-------------------------------------------------
	private static final int BASE_WIDTH = 480;
	private static final int BASE_HEIGHT = 320;
	private static final long DELAY = 550;	

	
	
	
	
	
	//-------------------------------------------------
	// Fields
	//-------------------------------------------------
	protected int mFrameWidth;
	protected int mFrameHeight;
	protected int mMidX;
	protected int mMidY;
	protected float mZoomMultiplier = 2.0f;
	/**
	 * Zero until the first zoomed draw; setLocalScaleAndTranslationLevel then computes it once and
	 * keeps it, along with the frame size and middle.
	 */
	protected float mZoomLevel;
	protected Context mContext;
	protected boolean mDoZoom;
	protected boolean mRedraw;
	protected boolean mRedrawBasedOnScroll;
	private LongpressHandler mLongpressHandler;
	private GestureDetector mGestureDetector;

	
	
	
	
	public SA_LongPressHandler( Context  ctx,
			                        boolean adjustOnLoad )
	{
		super( adjustOnLoad );
		
		mContext = ctx;
		mLongpressHandler = new LongpressHandler();
		mGestureDetector = new GestureDetector( ctx,
											              new MyGestureDetector() );
		
		mRedraw = false;
		mRedrawBasedOnScroll = false;
	}
	
	
	
	
	
	
	
	@Override
	public boolean isDrawNeeded()
	{
		return ( mRedraw || mRedrawBasedOnScroll );
	}

	@Override
	public boolean isEditingDone()
	{
		return ( !isDrawNeeded() );
	}
	
	
	

	
	
	public void zoomScreen( float zoomLevel )
	{
		mDoZoom = true; 
		mRedraw = true;
	}
	
	
	

	
	
	
	public void onTouchEvent( MotionEvent event )
	{
		mGestureDetector.onTouchEvent( event );
		// Only a release during a zoom starts the timers. Each sleep removes any pending message
		// of its own type first, so a later release restarts both delays.
		if( mDoZoom &&
		    event.getAction() == MotionEvent.ACTION_UP )
		{
			mLongpressHandler.sleep( 500L, LongpressHandler.MSG_ZOOM );
			// Redraw stays set about 550 ms longer than zoom, so frames keep being drawn after the
			// view returns to its normal scale.
			mLongpressHandler.sleep( 1050L, LongpressHandler.MSG_DRAW );
		}
	}
	
	
	
	
	
	
	@Override
	public void doDraw( Canvas canvas,
			                boolean unpause )
	{
		boolean alreadyAdjusted = false;
		
		// The on-load adjustment runs only for handlers built with adjustOnLoad, on the first draw
		// or after an unpause; clearing mOnLoad keeps later draws from repeating it.
		if( (unpause || mOnLoad) && mAdjustOnLoad )
		{
			mOnLoad = false;
			alreadyAdjusted = true;
			ModelController.Instance().adjustCanvasOnLoad( canvas );
		}
		
		// ------------------------
		// Scale the drawing
		// ------------------------
		if( mDoZoom )
		{
			setLocalScaleAndTranslationLevel( canvas );
			
			// Translating by the canvas centre minus the frame middle moves the frame's middle to
			// the canvas centre, and scaling about that middle shrinks the frame around it. For
			// example, centre 240 and middle 400 give a shift of -160.
			float xDiff = ModelController.Instance().getCenterXPoint( canvas.getWidth() ) - 
						        mMidX;
			float yDiff = ModelController.Instance().getCenterYPoint( canvas.getHeight() ) -
		                    mMidY;
			
			canvas.translate( xDiff, yDiff );
			canvas.scale( mZoomLevel, mZoomLevel, mMidX, mMidY );
		}
		
		else
		{
			// We only want to adjust if we didn't already do
			//  it at the beginning of the edit mode.
			if( !alreadyAdjusted )
			{
				ModelController.Instance().adjustCanvas( canvas );
			}
			canvas.scale( GameSettingsSingleton.Instance().getZoomLevel(),
					          GameSettingsSingleton.Instance().getZoomLevel(),
					          ModelController.Instance().getCenterXPoint( canvas.getWidth() ),
					          ModelController.Instance().getCenterYPoint( canvas.getHeight() ));
		}
		
		
		// The flag set by onTrackballEvent is cleared after one draw, so each trackball move gives
		// one redraw.
		if( mRedrawBasedOnScroll )
		{
   	     mRedrawBasedOnScroll = false;
		}
	}

	
	
	
	
	
	private void setLocalScaleAndTranslationLevel( Canvas canvas )
	{
		// Runs only while mZoomLevel is zero, so later zooms reuse the first fit even if the
		// canvas or the frame changes.
		if( mZoomLevel == 0 )
		{
			mFrameWidth = ModelController.Instance().mLevelCtrl.mFrameRegion.getFrameWidth();
			mFrameHeight = ModelController.Instance().mLevelCtrl.mFrameRegion.getFrameHeight();
			
			Float zoomX = (float) ModelController.Instance().getCanvasWidth( canvas );
			zoomX = zoomX/mFrameWidth;
			Float zoomY = (float) ModelController.Instance().getCanvasHeight( canvas );
			zoomY = zoomY/mFrameHeight;
			// Takes the smaller of the width and height ratios so the whole frame fits. For
			// example, a 480x320 canvas and a 960x480 frame give min(0.5, 0.667) = 0.5. After the
			// clamp below, the level stays between 0.3 and 1, so this zoom never magnifies.
			mZoomLevel = Math.min( zoomX, zoomY );
			
			// Keep the minimum bounds we can zoom at or we get really bad results
			mZoomLevel = Math.min( Math.max(0.3f, mZoomLevel), 1 );		
	
			mMidX = ModelController.Instance().mLevelCtrl.mFrameRegion.getMiddleX();
			mMidY = ModelController.Instance().mLevelCtrl.mFrameRegion.getMiddleY();
		}
	}
	
	
	
	
	
	@Override
	public void onTrackballEvent( MotionEvent event )
	{
		ModelController.Instance().incrementOffsetAdjustments( event.getX(),event.getY() );
		mRedrawBasedOnScroll = true;
	}
	
	
	
	
	
	
	//-------------------------------------------------
	// Message Handler
	//-------------------------------------------------
	class LongpressHandler extends Handler 
	{    
	    /**
	     * Message codes; sleep removes pending messages by code, so each type has at most one
	     * message queued through it.
	     */
	    private static final int MSG_ZOOM = 2;           
	    private static final int MSG_DRAW = 7;           

	    @Override
	    public void handleMessage( Message msg ) 
	    {
	        switch( msg.what ) 
	        {
	            case MSG_ZOOM:
	                mDoZoom = false;
	                break;
	                
	            case MSG_DRAW:
	                mRedraw = false;
	        }
	    }

	    /**
	     * Sends the given message after a delay, replacing any
	     * pending message of the same type.
	     * 
	     * @param delayTime
	     * @param msgType
	     */
	    public void sleep( long delayTime,
			               int msgType )
	    {
	        removeMessages( msgType );
	        sendMessageDelayed( obtainMessage( msgType ),
	        		              delayTime);
	    }
	}
	
	
	

	
	
	//-------------------------------------------------
	// Private Gesture Class
	//-------------------------------------------------	
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public void onLongPress( MotionEvent e )
		{
			// start zooming and force a redraw
			mDoZoom = true;	
			mRedraw = true;
		}
	}
}
