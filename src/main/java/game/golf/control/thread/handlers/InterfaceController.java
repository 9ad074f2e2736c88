package game.golf.control.thread.handlers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import game.golf.control.GameNotifier;
import game.golf.control.ModelController;
import game.golf.control.thread.handlers.input.InputMethodHandler;
import game.golf.control.thread.handlers.input.Input_FlingMethodHandler;
import game.golf.control.thread.handlers.screenadjust.ScreenAdjustHandler;

/**
 * Handles all the interfaces and menus in the game.
 * 
 * Determines current state.
 */
public class InterfaceController {
	public static final int UI_EDIT_MODE = 0;
	public static final int UI_LONG_PRESS_MODE = 1;
	public static final int UI_LONG_PRESS_AND_SCALE_MODE = 2;

	public static final int INPUT_FLING = 0;
	
	private ScreenAdjustHandler mDrawHandler;
	private InputMethodHandler mInputHandler;
	private GameStateMachine mGameStateMachine;
	
	/**
	 * 
	 * @param ctx application context
	 * @param uiInputMode input mode (currently always fling)
	 * @param isEditAllow true if editing is allowed
	 * @param adjustOnLoad true if the screen should be adjusted on load
	 */
	public InterfaceController(Context ctx, int uiInputMode, boolean isEditAllow
			, boolean adjustOnLoad) {
		mGameStateMachine = new GameStateMachine();
		// The gesture callback routes drags to the model controller's offset.
		mDrawHandler = ScreenAdjustHandler.newInstance(ctx, new GestureCallback(), isEditAllow
				, adjustOnLoad);
		mInputHandler = new Input_FlingMethodHandler(ctx);
	}


	/**
	 * Passed down to game state machine
	 */
	public void initialize() {
		// Resets only the state machine; the draw and input handlers keep their state.
		mGameStateMachine.initialize();
	}
	
	/**
	 * Return whether we are in the hole or not.
	 * 
	 * @return true if in hole.
	 */
	public boolean isInHole() {
		// Consumes the IN_HOLE state, so call this once per frame.
		return mGameStateMachine.isInHole();
	}
	/**
	 * Called by Back end thread to determine if we need to do a draw.
	 * @return true if draw needed.
	 */
	public boolean isDrawNeeded() {
		// Either side can request a frame, so gestures redraw even while the game state is IDLE.
		return (mGameStateMachine.isDrawNeeded() || mDrawHandler.isDrawNeeded());
	}
	
	/**
	 * Called by Back end thread to determine if physics are needed.
	 * @return true if physics are needed.
	 */
	public boolean arePhysicsNeeded() {
		return mGameStateMachine.arePhysicsNeeded();
	}
	
	/**
	 * Passed down to state machine
	 */
	public void drawIsDone() {
		mGameStateMachine.drawIsDone();
	}
	
	/**
	 * Passed down to state machine
	 */
	public boolean areObjectsMoving() {
		return mGameStateMachine.areObjectsMoving();
	}
	/**
	 * Check to see if we can take a shot
	 * @return
	 */
	public boolean canIShoot() {
		return true;
	}

	
	/**
	 * Check to see if we are waiting for a second shot launch or not.
	 * @return
	 */
	public boolean weAreWaitingForSecondaryLaunch() {
		return mGameStateMachine.weAreWaitingForInputOfPausedBall();
	}
	
	/**
	 * Hold the onTouchEvent from the original surface, this will be in charge
	 * of passing on to any input/drawing handlers.  We let the mInputHandler handle
	 * the input controls.
	 * 
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(mGameStateMachine.weAreWaitingForInput()) {
			// The draw handler always sees the event first; launch input reaches the fling handler
			// only once editing is done.
			mDrawHandler.onTouchEvent(event);
			// Only pass on to launch controller if we are not doing any editing
			if(mDrawHandler.isEditingDone()) {
				mInputHandler.onTouchEvent(event);
			}
			// eat it up
		}
		// Always true, so events are consumed even in states that ignore them.
		return true;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		if(mGameStateMachine.weAreWaitingForInput()) {
			// Trackball input only feeds the draw handler and never launches a shot.
			mDrawHandler.onTrackballEvent(event);
			// eat it up
		}
		return true;
	}
	
	/**
	 * Call to notify shot has been paused
	 */
	public void notifyShotPaused() {
		mGameStateMachine.notifyShotPaused();
	}

	/**
	 * Call to notify shot has been unpause
	 */
	public void notifyShotUnpaused() {
		mGameStateMachine.notifyShotUnpaused();
	}

	/**
	 * Used to notify a shot has been taken.  This will basically
	 * be used to change some state information
	 */
	public void notifyShotTaken() {
		mGameStateMachine.notifyShotTaken();
	}

	/**
	 * NotifyInHole
	 */
	public void notifyInHole() {
		mGameStateMachine.notifyInHole();
	}
	
	/**
	 * Main class passes in the canvas to do the actual drawing
	 * 
	 * This function really delegates to all the other states to
	 * do any drawing
	 * 
	 * @param canvas canvas to draw on.
	 * @param contShot true if continue shot.
	 */
	public void doDraw(Canvas canvas, boolean contShot) {
		mDrawHandler.doDraw(canvas, contShot);
		// Other handlers besides draw come here.
	}

	/**
	 * Called when physics portion of shot is done.
	 * 
	 * NOTE: Weird double check here.  Think being able to get rid of the model
	 * controller draw controller stuff would help clean this up.
	 */
	public void shotIsComplete() {

		// If we aren't actively in between balls and we're not doing edits
		// on the drawing level then lock state for game.
		if(!mGameStateMachine.isBallInProgress()
				&& mDrawHandler.isEditingDone()) {
			// We're done with an animation.
			mGameStateMachine.notifyShotAndAnimationFinished();
			// Fires on every drawn frame that passes the check, including idle redraws, not once
			// per shot.
			GameNotifier.Instance().notifyGarbageClean();
		}
	}

	public void physicsAreDone() {
		mGameStateMachine.physicsAreDone();
	}
	
	/**
	 * Zoom just changed.  We don't really care what the zoom value is, just
	 * that it changed.
	 * 
	 * We do this because zoom is in both threads.
	 */
	public void zoomChanged() {
		// just call with zero
		mDrawHandler.zoomScreen(0.0f); 
	}
	
	/**
	 * This handles the gesture changes from the screen adjust class
	 */
	private class GestureCallback implements ScreenAdjustHandler.OnGestureListener {

		@Override
		public void onScale(float scaleFactor) {

			// Need to pass down the scale here to do the 
			// real scale.
			
		}

		@Override
		public void onDrag(float distanceX, float distanceY) {
			// Rounded to whole offsets with Math.round: 2.5 gives 3, -2.5 gives -2 and 0.4 gives
			// 0, so very small drags do not move the view.
			ModelController.Instance().adjustOffset(Math.round(distanceX)
						, Math.round(distanceY));
		}
		
	}
}
