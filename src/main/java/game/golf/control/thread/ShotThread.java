package game.golf.control.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.vending.licensing.R;

import game.golf.control.GameNotifications;
import game.golf.control.GameNotifier;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.control.thread.handlers.InterfaceController;

/**
 * Game thread that runs the shot loop: it moves objects, updates the particle
 * physics and draws the level, delegating input and state handling to the
 * interface controller.
 */
public class ShotThread extends Thread implements GameNotifications{

	
	// State machine definitions
	
	// State machine specific for draw control

	public static final int STATE_USER_MOVE_CANVAS = 5;
	public static final int STATE_UPDATE_PUTTER = 6;
	public static final int STATE_ZOOM_WAIT = 7;
	public static final int STATE_IN_ZOOM = 8;
	public static final int STATE_ZOOM_DONE = 9;
	public static final int STATE_PAUSED = 10;
	public static final int STATE_DO_SCALE = 11;
	public static final int STATE_IN_MULTITOUCH = 12;
	
	/** Pointer to the surface holder */
	private SurfaceHolder mSurfaceHolder;
	/** Pointer to the model controller */
	private ModelController mControlElement;
	/** handler pointer */
	public Handler mHandler;
	/** Boolean of whether or not the game is running */
	private boolean mRun = false;
	/** Used to control if teh thread is allowed to draw */
	private boolean mThreadCleared = false;
	
	
	/** Ball color (opaque black) */
	private int mBallColor = 0xFF000000;
	/** Current level of the graphics of the hole */
	private int mCurrentLevel = 1;
	
	/** Boolean which tells the thread it needs to continue where it left.  This is done
	 *  because when the screen loses focus, the threads are destroyed so teh current position
	 *  needs to be restored on level load */
	private boolean mContinueHole = false;
	/** last x position. */
	private float mLastX = -1, mLastY = -1;
	/** Minimum distance between two fingers to indicate an intent to move instead of
	 *  aiming/yellow 
	 *  Note: No longer used
	 */
	public static final double MIN_MOVEMENT_DISTANCE = 10.0;

	/** Application context */
	private Context mCtx;

	/** Bitmap of the background */
	private Bitmap mBackgroundImage;

	/** Pointer to the input controller */
	InterfaceController mInterfaceController;
	
	/**
	 * PARTICLE constructor
	 * 
	 * @param surfaceHolder
	 * @param context 
	 * @param handler - handler pointer
	 */
	public ShotThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
		
		mSurfaceHolder = surfaceHolder;		// Surface holder
		mHandler = handler;					// handler pointer
		
        // Registration lasts until clearThread; until then every GameNotifier event reaches this
        // object and its interface controller.
        GameNotifier.Instance().registerListener(this);
        
        // Initialize model controller.
        mControlElement = ModelController.Instance();

		mCtx = context;

        // Decoded at resource size; setSurfaceSize later replaces it with a copy scaled to the
        // surface.
        mBackgroundImage =
    		BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_old);
        
        int inputMode = InterfaceController.INPUT_FLING;
        boolean adjustOnLoad = GameSettingsSingleton.Instance().doAdjustOnLoad();
        mInterfaceController = new InterfaceController(context, inputMode,
        		GameSettingsSingleton.Instance().allowEdit(), adjustOnLoad);
        
        
	}

	/**
	 * Need to make sure all threads are shutdown.
	 * We have to do this because onDestroy() is not always called.
	 */
	public void clearThread() {
		// The lock the draw loop holds for a frame, so a frame in progress ends before the model is
		// reset and the bitmap recycled.
		synchronized (mSurfaceHolder) {
			// Set before the bitmap is recycled below, so run() and doDraw stop touching it first.
			mThreadCleared = true;
			// Unregister before resetting, so later game events no longer reach this thread or its
			// interface controller.
			GameNotifier.Instance().unregisterListener(this);

			mControlElement.resetModelController(mCtx);

			// Clean up memory.
			mBackgroundImage.recycle();
		}
	}
	
	/**
	 * Do the initial start
	 */
	public void doStart() {
		// This is the same lock the draw loop and input handlers use, so a restart never
		// interleaves with a frame.
		synchronized (mSurfaceHolder) {
			// Do anything associated with the ModelController.
			mControlElement.resetModelController(mCtx);
			
			// Back to INITIALIZE, which forces at least one draw; drawIsDone then moves the state
			// to IDLE.
			mInterfaceController.initialize();

			// Uses the color and level last set through setBallColor and setCurrentLevel.
			initializeLevel(mCurrentLevel, mBallColor);
			
			GameSettingsSingleton.Instance().initGameMode();
		}
	}

	/**
	 * Initialize a level
	 * @param currentLevel
	 * @param ballColor 
	 */
	private void initializeLevel(int currentLevel, int ballColor) {

		// The frame comes before the particle; setNextPoint below needs the particle created on
		// the next line.
		mControlElement.createLevelFrame(currentLevel, ballColor);

		mControlElement.createParticle(ballColor);

		// Set by setContinuePosition, which must run before doStart to restore the ball; the flag
		// stays set until the first doDraw clears it.
		if(mContinueHole) {
			// Jump to last position
			mControlElement.mParticleCtrl.mParticle.setNextPoint(mLastX, mLastY);
		}
		
	}




	/**
	 * Main Thread
	 */
	@Override
	public void run() {

		// mRun is read once per pass, so setRunning(false) ends the loop after the current pass.
		while (mRun) {

			Canvas c = null;
			try {
				// Once cleared, skip all work until the thread is stopped.
				if(mThreadCleared) continue;

				// Check if we need to do any drawing this loop
				if(!mInterfaceController.isDrawNeeded()) {
					// Idle state: poll every 75 ms instead of redrawing; input and notifications
					// change the state meanwhile.
					sleep(75);	// Spend a few milliseconds idle.
				} else {
					c = mSurfaceHolder.lockCanvas(null);

					synchronized (mSurfaceHolder) {

						// IF ball exists and it's in motion, 
						// then update physics and move object.
						if(mInterfaceController.areObjectsMoving()) {
							// Other objects move only while the ball is paused, and before the
							// physics step of the same frame.
							moveObjects();
						}


						if(mInterfaceController.arePhysicsNeeded()){
							// Runs only while rolling; once the shot completes the state leaves
							// ROLLING and this stops.
							updatePhysics();
						}

						// Drawn after movement and physics, so the frame shows this pass's
						// positions.
						doDraw(c);

						/**
						 * Can inform game we are done drawing state machine with
						 * drawIsDone
						 */
						mInterfaceController.drawIsDone();
						
						// If we're in the hole, signal so.
						if(mInterfaceController.isInHole()) {
							// isInHole() has already set the state back to IDLE, so this fires
							// once per notifyInHole.
							GameNotifier.Instance().notifyEndLevel();
						}
					}

				}	// end drawing
			}	// end try
			catch (InterruptedException e) { e.printStackTrace(); }

			finally {
				// Posts the frame on every path, including an interrupted sleep or an exception
				// while drawing.
				if (c != null) {
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}	// end while (running)
	}

	/**
	 * Used to call in the event of parent telling us when onResume() is called
	 */
	public void doManualDraw() {
		// For redraws outside the loop, such as on resume while the state is IDLE and the loop
		// only sleeps.
		Canvas c = mSurfaceHolder.lockCanvas(null);
		if(c != null) {
			try {
				synchronized (mSurfaceHolder) {
					doDraw(c);
				}
			} finally {
				mSurfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
	
	
	/**
	 * Starts and stops the thread
	 * 
	 * @param b 
	 */
	public void setRunning(boolean b) {
		// Only the loop flag; starting the Thread itself is separate.
		mRun = b;
	}

	 /**
     * @return true if the run thread is running.
     */
    public boolean isRunning() {
		return mRun;
	}

	 /**
     * Update the ball color instance variable
     * @param _color Color to set.
     */
    public void setBallColor(int _color) 
	{
		synchronized (mSurfaceHolder) {
			mBallColor = _color;
		}
	}
    
    /**
     * Update the current level instance variable
     * @param _level level to set.
     */
    public void setCurrentLevel(int _level) 
	{
		synchronized (mSurfaceHolder) {
			mCurrentLevel = _level;
		}
	}
    
    /**
     * Called when leaving edit mode; nothing to do in this thread.
     */
	public void exitEditMode()
	{
	}
	
	
	/**
	 * Puts the ball in the last position specified.
	 * 
	 * @param x - last x touch position
	 * @param y - last y touch position
	 */
	public void setContinuePosition(float x, float y)
	{
		synchronized (mSurfaceHolder) {

			mContinueHole = true;
			mLastX = x;
			mLastY = y;
		}
		
	}


	/**
	 * return the last x position of the particle
	 */
	public float getLastPositionX()
	{
		// Live particle center, not mLastX; pass it to setContinuePosition to restore the ball
		// after the thread is rebuilt.
		return mControlElement.mParticleCtrl.mParticle.mCurrentCenterOfParticle.x;
	}
	
	/**
	 * return the last y position of the particle
	 */
	public float getLastPositionY()
	{
		return mControlElement.mParticleCtrl.mParticle.mCurrentCenterOfParticle.y;
	}
	
	/** 
     * Used to update the screen size
     * @param width - new width
     * @param height - new height
     */
    public void setSurfaceSize(int width, int height) {
		// Each call scales the current bitmap, which may already be a scaled copy from an earlier
		// call.
		synchronized (mSurfaceHolder) {

			// synchronized to make sure these all change atomically
			mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, width, height, true);

		}
	}

    /**
     * Draw function
     * @param canvas canvas class
     */
    private void doDraw(Canvas canvas) {
    	
    	if(!mThreadCleared)
    	{	
    		// The background is drawn before save(), so transforms applied by the draw handler
    		// never reach it.
    		canvas.drawBitmap(mBackgroundImage, 0, 0, null);

    		canvas.save();
    		
    		// The continue flag is cleared right after, so only the first frame after a restore
    		// sees true.
    		mInterfaceController.doDraw(canvas, mContinueHole);
    		mContinueHole = false;	// data consumed.

			// This layer order puts the particle between base and top layers, so top frame and
			// disrupter art cover the ball.
			ModelController.Instance().drawFrameBase(canvas);

			ModelController.Instance().drawDisruptersBase(canvas);

			ModelController.Instance().drawParticle(canvas);

			ModelController.Instance().drawDisruptersTop(canvas);

			ModelController.Instance().drawFrameTop(canvas);

	        // Drops the handler's transform so the next frame starts from an untransformed canvas.
	        canvas.restore();
	        
			// With propagation off this runs on every drawn frame; shotIsComplete ignores frames
			// where the ball is still in play.
			if(mControlElement.isAfterShotPropagationOn() == false)
			{
				mInterfaceController.shotIsComplete();
			}


		}
    }

    /** 
     * this moves the particle
     */
    private void updatePhysics(){
    			
		// true means the shot is complete; physicsAreDone switches to ADJUST_CANVAS, which keeps
		// frames drawing while the canvas is moved.
		boolean shotIsComplete = mControlElement.updateParticle(true);
		
		if(shotIsComplete) {
			mInterfaceController.physicsAreDone();
			mControlElement.adjustCanvasAfterShot();			
		}
    	
	}

	  /** 
	    * this moves the other model objects
	    * 
	    * NOTE:
	    *      before calling this function, we use areObjectsMoving()
	    *      to see if we need to move/update objects. */

	private void moveObjects() {
		mControlElement.moveObjects();
	}

	/**
	 * New method which passes through trackball input to handler.
	 * @param event
	 * @return
	 */
	public boolean doOnTrackball(MotionEvent event) {
		boolean ret;
		// Same lock as the draw loop, so trackball input never changes state mid-frame.
		synchronized (mSurfaceHolder) {
			ret = mInterfaceController.onTrackballEvent(event);
		}
		return ret;
	}
	
	/**
	 * Let the input/draw controller know we did a zoom change.
	 */
	public void zoomChange() {
		mInterfaceController.zoomChanged();
	}
	
	/**
     * FUNCTION REQUIRED by GameNotifications
     */
    @Override
	public void notifyShotTaken() {

    	//Bring the different type of State machine variables in.
    	// Bring input
		mInterfaceController.notifyShotTaken();
	}

    /**
     * FUNCTION REQUIRED by GameNotifications
     */
    @Override
	public void notifyInHole() {
		mInterfaceController.notifyInHole();		
	}

    /**
     * FUNCTION REQUIRED by GameNotifications
     * Tells us the ball has been paused.
     */
    @Override
	public void notifyPauseBall() {
		mInterfaceController.notifyShotPaused();
	}
    
    /**
     * NotifyInputChange
     * @param inputString - Sting function is called with
     */
	@Override
	public void notifyInputChange(String inputString) {
		// Do we care about this?
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * Tells us hit non solid (sand)
	 */
	@Override
	public void notifyOnSand() {
		// Turn on/adjust sand sound.
	}
	

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * Tells us off non solid (sand)
	 */
	@Override
	public void notifyOffSand() {
		// Turn on/adjust sand sound.
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyHitWater() {
		// Message code 1 marks water; the receiver tells it apart from code 0 sent by
		// notifyRetrievedAmulet.
		mHandler.sendMessage(mHandler.obtainMessage(1));		
	}

	/**
	 *  FUNCTION REQUIRED by GameNotifications
	 */
	@Override
	public void notifyEditChange(boolean isInEdit) {
		// Don't care about this.  This is for two threads.
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyGarbageClean() {
		// Going to skip this		
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 *         NOT USED
	 */
	@Override
	public void notifyShotFinished() {
		// Doesn't used in thread2
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyBounceSolidObject() {
		// doesn't affect thread
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyBounceWall() {
		// Will prob just do sound effects, could do graphics too
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyGameOver() {
		// Not used yet		
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyMaxShotsTaken() {
		// Not during thread2, but during thread1
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyHitWater_Thread2() {
		// Not used for thread2
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyRetrievedAmulet() {
		// Code 0 here; keep it distinct from code 1 in notifyHitWater.
		mHandler.sendMessage(mHandler.obtainMessage(0));
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * NOT USED
	 */
	@Override
	public void notifyRetrievedAmulet_Thread2() {
		// Used only for part 2. 
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyEndLevel() {
		// Sent by this thread's own run loop after isInHole; setting IN_HOLE again here would send
		// it again on every frame.
	}

	/**
	 * FUNCTION REQUIRED by GameNotifications
	 * 
	 */
	@Override
	public void notifyParticleError() {
		// really done in thread1
		
	}

	/**
	 * Passes touch input on to the interface controller, or unpauses a
	 * paused ball on a touch down.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (mSurfaceHolder) {
			boolean ret;
			// While paused, only a touch down counts: it resumes rolling and resets particle time.
			// Every other event is consumed and ignored.
			if(mInterfaceController.weAreWaitingForSecondaryLaunch()) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					mInterfaceController.notifyShotUnpaused();
					ModelController.Instance().resetParticleTime();
				}
				ret = true;
			} else {
				ret = mInterfaceController.onTouchEvent(event);
			}
			return ret;
		}
	}
	

}
