package game.golf.control.thread.handlers;

/**
 * Handles the Input/Draw state controller for the Interface.
 */
public class GameStateMachine {
	/**
	 * States are plain ints; isDrawNeeded treats every state except IDLE as needing a frame.
	 */
	public static final int STATE_GAME_INITIALIZE = 0;
	public static final int STATE_GAME_IDLE = 1;
	public static final int STATE_GAME_BALL_ROLLING = 2;
	public static final int STATE_GAME_BALL_PAUSED = 3;
	public static final int STATE_GAME_ADJUST_CANVAS = 4;
	public static final int STATE_GAME_IN_HOLE = 5;
	private int mCurrentState;
	
	public GameStateMachine() {
		initialize();
	}
	/**
	 * Initialize the state machine.  
	 */
	public void initialize() {
		setState(STATE_GAME_INITIALIZE);
	}
	
	
	/**
	 * Main loop calls this to see if it needs to do any drawing.
	 * 
	 * NOTE: This state controller totally get's it wrong here. Would be better on main thread. 
	 * In the end think this state machine needs to be moved off here so it's ok.
	 * 
	 * @return true if the main thread needs to do a draw. 
	 * 
	 */
	public boolean isDrawNeeded() {
		boolean ret;
		if(mCurrentState != STATE_GAME_IDLE) { 
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Main loop calls this to see if it needs to do any physics update
	 * during the time we are in the state ball rolling.
	 * 
	 * @return true if the main thread needs to do a physics update. 
	 * 
	 */
	public boolean arePhysicsNeeded() {
		boolean ret;
		if(mCurrentState == STATE_GAME_BALL_ROLLING) { 
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Main loop calls this to see if it's in the hole.
	 * Sets the state to idle after call.
	 * @return true if the ball is in the hole. 
	 */
	public boolean isInHole() {
		boolean ret;
		// Reading this has a side effect: IN_HOLE becomes IDLE, so it returns true only once per
		// notifyInHole.
		if(mCurrentState == STATE_GAME_IN_HOLE) {
			// Set the new state to be idle now that state is no longer in hole
			setState(STATE_GAME_IDLE);
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Main thread calls to notify draw is done.  This will only do something
	 * 1st time by setting state to idle.
	 * 
	 */
	public void drawIsDone() {
		if(mCurrentState == STATE_GAME_INITIALIZE) {	// Explicitly only do for initializing
			setState(STATE_GAME_IDLE);
		}
		
	}
	/**
	 * Helper to set the state.
	 * @param changeTo
	 */
	private void setState(int changeTo) {
		mCurrentState = changeTo;
	}
	
	/**
	 * Used to notify a shot has been taken so just update the state.
	 * Used to kick off the state ball rolling.
	 */
	public void notifyShotTaken() {
		setState(STATE_GAME_BALL_ROLLING);
	}
	
	/**
	 * Used when notified ball is in hole.
	 * Basically needed to hold on to this till the state is set to idle again.
	 */
	public void notifyInHole() {
		setState(STATE_GAME_IN_HOLE);
	}
	
	
	/**
	 * Used to notify a shot has been taken and has finished rendering
	 * on screen.  This state should only be idle 
	 */
	public void notifyShotAndAnimationFinished() {
		// If we're in the hole we already set state to idle.
		if(mCurrentState != STATE_GAME_IN_HOLE) {	

			// IN_HOLE is left for isInHole to consume; from any other state this ends at IDLE.
			setState(STATE_GAME_IDLE);	
		}
	}

	/**
	 * helper function to notify a shot has been paused.
	 */
	public void notifyShotPaused() {
		setState(STATE_GAME_BALL_PAUSED);	// paused waiting for input	
	}
	
	/**
	 * helper function.  Unpause a ball
	 */
	public void notifyShotUnpaused() {
		setState(STATE_GAME_BALL_ROLLING);	// Unpause
	}

	/**
	 * helper function to notify a shot has been continued.
	 */
	public void notifyShotContinued() {
		setState(STATE_GAME_BALL_ROLLING);	// Unpause
	}
	
	/**
	 * Notify the state machine the physics are done.
	 * This will move us forward to make sure objects are in the correct place.
	 */
	public void physicsAreDone(){
		// ADJUST_CANVAS is not IDLE, so drawing continues, but physics stop and no new input is
		// accepted.
		setState(STATE_GAME_ADJUST_CANVAS);
	}
	
	/**
	 * True while ROLLING or PAUSED; shotIsComplete uses it to keep a shot from ending early.
	 */
	public boolean isBallInProgress()
	{
		return (mCurrentState == STATE_GAME_BALL_ROLLING
				|| mCurrentState == STATE_GAME_BALL_PAUSED);
	}
	
	/**
	 * Informs InterfaceController we are waiting for input.
	 * @return
	 */
	public boolean weAreWaitingForInput() {
		// ADJUST_CANVAS, ROLLING, PAUSED and IN_HOLE all refuse new input.
		return (mCurrentState == STATE_GAME_IDLE
				|| mCurrentState == STATE_GAME_INITIALIZE);
	}
	
	
	/**
	 * Informs InterfaceController we are waiting for second shot data.
	 * @return
	 */
	public boolean weAreWaitingForInputOfPausedBall() {
		return (mCurrentState == STATE_GAME_BALL_PAUSED);
	}

	/**
	 * Check to see if we are in a state for objects moving
	 * @return
	 */
	public boolean areObjectsMoving() {
		// Objects move only while paused; during ROLLING only physics runs.
		return (mCurrentState == STATE_GAME_BALL_PAUSED);
	}
}
