/*
 * Common base for the screen-adjust handlers. newInstance picks the edit-mode or long-press
 * handler and attaches the gesture listener. Subclasses supply the canvas transform, the redraw
 * and done checks, and touch handling. The base gives empty zoom and trackball hooks and reads
 * touch positions from the event's first pointer.
 */
package game.golf.control.thread.handlers.screenadjust;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class ScreenAdjustHandler
{
	public interface OnGestureListener
	{
		public void onDrag( float distanceX,
	                          float distanceY );

		public void onScale( float scaleFactor );
	}
	
	
	
	
	
	
	
	//-------------------------------------------------
	// Fields
	//-------------------------------------------------
	public int mAdjustType;
	OnGestureListener mListener;
	/**
	 * Starts true so a subclass's first doDraw can apply the on-load canvas adjustment;
	 * SA_LongPressHandler clears it after use.
	 */
	boolean mOnLoad = true;
	boolean mAdjustOnLoad;

	
	
	
	
	
	//-------------------------------------------------
	// Constructors
	//-------------------------------------------------
	
	/**
	 * Separate construction to give the runtime type
	 * 
	 * @param ctx
	 * @param listener
	 * @param isEditMode
	 * @param adjustOnLoad
	 */
	public static ScreenAdjustHandler newInstance( Context ctx,
                                                 OnGestureListener listener,
                                                  boolean isEditMode,
                                                   boolean adjustOnLoad )
	{
		ScreenAdjustHandler detector;
		
		if( isEditMode )
		{
			detector =  new SA_EditModeHandler( ctx, adjustOnLoad );
		}
		else
		{
			detector =  new SA_LongPressHandler( ctx, adjustOnLoad );
		}
		
		// The listener is attached only after the constructor returns, so it is still null inside
		// subclass constructors.
		detector.mListener = listener;
		
		return detector;
	}
	
	
	
	
	public ScreenAdjustHandler( boolean adjustOnLoad )
	{
		mAdjustOnLoad = adjustOnLoad;
		return;
	}
	
	
	
	

	//-------------------------------------------------
	// Public Methods
	//-------------------------------------------------
	public void zoomScreen( float zoomLevel )
	{
		return; 
	}
	
	
	
	
	
	public void onTrackballEvent( MotionEvent event )
	{
		return;
	}
	
	
	
	
	
	
	/**
	 * Drag distances in SA_EditModeHandler are measured through these, so overriding them changes
	 * which coordinates a drag uses.
	 */
	public float getActiveX( MotionEvent ev )
	{
		return ev.getX();
	}
	
	
	
	
	
	
	public float getActiveY( MotionEvent ev )
	{
		return ev.getY();		
	}
	
	
	
	
	
	
	//-------------------------------------------------
	// Abstract Methods
	//-------------------------------------------------
	public abstract boolean isDrawNeeded();

	
	
	
	public abstract boolean isEditingDone();
	
	
	
	
	public abstract void doDraw( Canvas canvas,
			                         boolean forUnpause );
	
	
	
	
	public abstract void onTouchEvent( MotionEvent ev );
}
