/*
 * Coordinates one hole as a shared singleton: it owns the level loader and the ball, turns a fling
 * into a launch, steps the ball's physics each frame and moves a camera by translating the canvas.
 * Setup runs startModelController, then createLevelFrame and createParticle; each frame then calls
 * updateParticle, one of the adjustCanvas methods and the draw methods. The camera is
 * mCurrentXOffset and mCurrentYOffset plus a pending pan that setAdjustments folds in, while
 * adjustCanvasAfterShot queues a pan spread over six frames. Ball and hole positions are pulled
 * toward the screen centre by the zoom factor before any offset is worked out.
 */
package game.golf.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import game.golf.library.base_element.Vec2D;

import java.net.URL;

public class ModelController 
{
	/**
	 * Number of frames adjustCanvas takes to carry out the pan queued by adjustCanvasAfterShot.
	 */
	private static final int AFTER_SHOT_MOVE_INCREMENTS = 6;
	/**
	 * Pixels of pan per unit of arrow input in incrementOffsetAdjustments.
	 */
	private static final float OFFSET_INCREMENT = 20.0f;
	
	/**
	 * Screen margins in pixels; the ball is kept between LEFT_WIDTH_BUFFER and width minus
	 * RIGHT_WIDTH_BUFFER across, and HEIGHT_BUFFER from top and bottom.
	 */
	public static final int LEFT_WIDTH_BUFFER = 135;
	public static final int START_BUFFER = 20;
	public static final int RIGHT_WIDTH_BUFFER = 30;
	public static final int HEIGHT_BUFFER = 50;
	/**
	 * Per-frame step and frame counter of the after-shot pan; integer division drops the
	 * remainder, so a total of -152 becomes -25 per step, -150 in all.
	 */
	private int mAutomaticXIncrement;
	private int mAutomaticYIncrement;
	private int mAutomaticIncrementCount;
	
	private boolean mAfterShot;
	
	private Context mCtx;
	public LevelLoaderController mLevelCtrl;
	public ParticleAndShape mParticleCtrl;
	public int mCurrentXOffset;
	public int mCurrentYOffset;
	
	/**
	 * Pan from user input or the after-shot pan, kept on top of the current offset until
	 * setAdjustments merges it.
	 */
	private int mAdditionalXOffset;
	private int mAdditionalYOffset;
	
	/**
	 * -1 until a canvas has been seen; the adjust methods cache its size here and getCanvasWidth,
	 * getCanvasHeight and adjustCanvasAfterShot read the cached values.
	 */
	private int mCanvasWidth = -1;
	private int mCanvasHeight = -1;
	
	private static ModelController instance;
	
	
	
	//ModelController Temp Variables
	private PointF mTempForce = new PointF();
	private PointF mVirtualHoleLocation = new PointF();
	private PointF mVirtualBallLocation = new PointF();
	private PointF mVirtualPrevBallLocation = new PointF();
	
	/**
	 * Fling length in pixels below which setFlingVector ignores the gesture.
	 */
	private static final double MIN_MOVEMENT = 100.0;
	
	/**
	 * Created on first call and shared by every caller, including LevelMemory's constructor.
	 */
	public static ModelController Instance()
	{
		if(instance == null)
			instance = new ModelController();
		
		return instance;
	}
	
	public void startModelController(Context ctx, URL url)
	{
		mCtx = ctx;
		mLevelCtrl = new LevelLoaderController(ctx, url);
		mParticleCtrl = new ParticleAndShape();
	}
	
	public void startModelController(Context ctx)
	{
		mCtx = ctx;
		mLevelCtrl = new LevelLoaderController(ctx);
		mParticleCtrl = new ParticleAndShape();
	}
	
	/**
	 * Clears camera and after-shot state; mLevelCtrl must already exist from startModelController.
	 */
	public void resetModelController(Context ctx)
	{
		mAfterShot = false;
		
		mLevelCtrl.reset(ctx);	
		
		mCurrentXOffset = 0;
		mCurrentYOffset = 0;
		mAdditionalXOffset = 0;
		mAdditionalYOffset = 0;
		mAutomaticXIncrement = 0;
		mAutomaticYIncrement = 0;
	}
	
	public void createLevelFrame(int level, int levelColor)
	{
		mLevelCtrl.loadCurrentLevel(level, levelColor);
	}
	
	public void createParticle(int particleColor)
	{
		mParticleCtrl.reset(mCtx, particleColor, mLevelCtrl.getParticleStartPoint(), mLevelCtrl.getStartPadRotation());
	}
	
	/**
	 * Returns false and changes nothing for short flings. Otherwise the launch point is recorded
	 * before the ball moves, flingVector is rescaled in place, and the ball is launched and the
	 * shot announced.
	 */
	public boolean setFlingVector(PointF flingVector)
	{
		//Only matters if the fling is higher than a given threshold
		if(flingVector.length() < MIN_MOVEMENT)
			return false;
		else
		{
			mLevelCtrl.setLaunchStartPosition(mParticleCtrl.mParticle.mCurrentCenterOfParticle);
			getFlingVector(flingVector);
			mParticleCtrl.launchParticle(flingVector.x, flingVector.y);	
			
			GameNotifier.Instance().notifyShotTaken();
			
			return true;
		}
	}
	
	public boolean isAnimationDone()
	{
		return mParticleCtrl.mParticle.isAnimationFinished();
	}
	
	public void resetParticleTime()
	{
		mParticleCtrl.mParticle.setLaunchTime();
	}
	
	public boolean updateParticle()
	{
		return updateParticle(false);
	}
	/**
	 * Each step sums the level's forces on the ball and propagates it, then corrects for obstacles
	 * and last for the level boundary. Returns whether the ball's animation has finished.
	 */
	public boolean updateParticle(boolean forcePartialPropagation)
	{
		//Apply the force vectors to the playing piece
		
		mTempForce.set(0.0f, 0.0f);
		
		mLevelCtrl.getNetPositionForce(mParticleCtrl, mTempForce);
		mParticleCtrl.mParticle.propagate(mTempForce);
			
		//Adjust for object physics
		mTempForce.set(mParticleCtrl.mParticle.mVelocityVector.x, mParticleCtrl.mParticle.mVelocityVector.y);
			
		adjustPositionDueToObstacle();
		
		//Adjust for the boundary limits
		mLevelCtrl.adjustParticleBasedOnBoundary(mParticleCtrl, forcePartialPropagation);
		
		return mParticleCtrl.mParticle.isAnimationFinished();
	}
	
	public void moveObjects()
	{
		mLevelCtrl.moveObjects();
	}
	
	/**
	 * The canvas argument is not read; the result is the cached width less both side margins.
	 */
	public int getCanvasWidth(Canvas canvas)
	{
		return mCanvasWidth - (LEFT_WIDTH_BUFFER + RIGHT_WIDTH_BUFFER);
	}
	
	public int getCanvasHeight(Canvas canvas)
	{
		return mCanvasHeight - (2*HEIGHT_BUFFER);
	}
	
	//PRIVATE FUNCTIONS
	private void getFlingVector(PointF flingVector)
	{
		// Only the length is remapped by the settings; unitVector then scalerMult keep the
		// original direction with the new length, written back into flingVector.
		float magnitude = flingVector.length();
		
		magnitude = GameSettingsSingleton.Instance().getAdjustedFlingVector(magnitude);
		
		Vec2D.unitVector(flingVector.x, flingVector.y, flingVector);
		Vec2D.scalerMult(magnitude, flingVector, flingVector);
	}
	
	private boolean adjustPositionDueToObstacle()
	{
		return mLevelCtrl.adjustPositionDueToObstacle(mParticleCtrl);
	}
	
	public void adjustOffset(int xLoc, int yLoc)
	{
		mAdditionalXOffset += xLoc;
		mAdditionalYOffset += yLoc;
	}
	
	public void incrementOffsetAdjustments(float xArrow, float yArrow)
	{
		mAdditionalXOffset += xArrow * OFFSET_INCREMENT;
		mAdditionalYOffset += yArrow * OFFSET_INCREMENT;
	}
	
	/**
	 * If the ball falls outside the margins under current plus pending offset, the offset is
	 * pinned so the ball sits on the margin. With width 800 the right limit is 770: offset 0 + 100
	 * and ball x 1000 give relative 900, so the result is 230. mAdditionalXOffset is rewritten so
	 * current plus pending still equals the result.
	 */
	private int getAdjustedXOffset(float newXLocation, int width)
	{
		float rightBuffer = (width - RIGHT_WIDTH_BUFFER);
		float leftBuffer = LEFT_WIDTH_BUFFER;
		
		int returnXOffset = mCurrentXOffset + mAdditionalXOffset;
		int relXPosition = (int) (newXLocation - returnXOffset);
		if(relXPosition > rightBuffer)
		{
			returnXOffset = (int) (newXLocation - rightBuffer);	
		}
		else if(relXPosition < leftBuffer)
		{
			returnXOffset = (int) (newXLocation - leftBuffer);
		}
		
		mAdditionalXOffset = returnXOffset - mCurrentXOffset;
		
		return returnXOffset;
	}
	
	/**
	 * Same rule as the x version, with HEIGHT_BUFFER at both top and bottom.
	 */
	private int getAdjustedYOffset(float newYLocation, int height)
	{
		float upBuffer = HEIGHT_BUFFER;
		float downBuffer = height - HEIGHT_BUFFER;
		
		int returnYOffset = mCurrentYOffset + mAdditionalYOffset;
		int relYPosition = (int) (newYLocation - returnYOffset);
		if(relYPosition > downBuffer)
		{
			returnYOffset = (int) (newYLocation - downBuffer);	
		}
		else if(relYPosition < upBuffer)
		{
			returnYOffset = (int) (newYLocation - upBuffer);
		}
		
		mAdditionalYOffset = returnYOffset - mCurrentYOffset;
		
		return returnYOffset;
	}
	
	/**
	 * Returns the change to currentOffset that frames ball and hole on one axis. If their distance
	 * fits in the span between the buffers, the smaller coordinate is placed so both are centred:
	 * canvas 800, buffers 135 and 30, ball 100, hole 500 give span 635, spare 235, adjustX 252.5
	 * and result ceil(100 - 0 - 252.5) = -152. Otherwise the ball goes to the edge away from the
	 * hole so the view reaches toward it.
	 */
	private int totalAxisAdjust(float ballAxis, float holeAxis, float canvasAxisTotal, float currentOffset, float leftBuffer, float rightBuffer)
	{
		int ceilAdjust;
		float diffX = Math.abs(holeAxis - ballAxis);
		float totalWithoutBuffer = canvasAxisTotal - (leftBuffer + rightBuffer);
		float posX = ballAxis;
		float adjustX;
		if(diffX < totalWithoutBuffer)
		{
			//Keep both elements in the screen
			float buffer = (totalWithoutBuffer - diffX) / 2;
			adjustX = leftBuffer + buffer;
			
			posX = Math.min(ballAxis, holeAxis);
		}
		else if(holeAxis < ballAxis)
		{
			//Put the ball at the far edge so the view extends towards the hole
			adjustX = canvasAxisTotal - rightBuffer;
		}
		else
		{
			adjustX = leftBuffer;
		}
		ceilAdjust = (int) Math.ceil(posX - currentOffset - adjustX);
		
		return ceilAdjust;
	}
	
	/**
	 * Reads the cached canvas size, so a canvas must already have been seen; each axis's total
	 * move is split into six steps for adjustCanvas to apply.
	 */
	public void adjustCanvasAfterShot()
	{
		mVirtualHoleLocation.set(mLevelCtrl.mCourseLoader.getCurrentHoleLocation());
		mVirtualBallLocation.set(mParticleCtrl.mParticle.mCurrentCenterOfParticle);
		
		adjustPointForZoom(mVirtualHoleLocation, mCanvasWidth, mCanvasHeight);
		adjustPointForZoom(mVirtualBallLocation, mCanvasWidth, mCanvasHeight);
		
		mAutomaticXIncrement = ((totalAxisAdjust(mVirtualBallLocation.x, mVirtualHoleLocation.x, mCanvasWidth, mCurrentXOffset, LEFT_WIDTH_BUFFER, RIGHT_WIDTH_BUFFER)) / AFTER_SHOT_MOVE_INCREMENTS);
		mAutomaticYIncrement = (totalAxisAdjust(mVirtualBallLocation.y, mVirtualHoleLocation.y, mCanvasHeight, mCurrentYOffset, HEIGHT_BUFFER, HEIGHT_BUFFER)) / AFTER_SHOT_MOVE_INCREMENTS;
		
		mAutomaticIncrementCount = 1;
		mAfterShot = true;
	}
	
	public boolean isAfterShotPropagationOn()
	{
		return mAfterShot;
	}
	
	/**
	 * Does nothing unless a pan is pending; then merges it into the current offset, clamped by the
	 * margins around curLocation, and clears it.
	 */
	private void setAdjustments(PointF curLocation, int width, int height)
	{
		if(mAdditionalXOffset != 0 || mAdditionalYOffset != 0)
		{
			mCurrentXOffset = getAdjustedXOffset(curLocation.x, width);
			mCurrentYOffset = getAdjustedYOffset(curLocation.y, height);
			
			mAdditionalXOffset = 0;
			mAdditionalYOffset = 0;
		}
	}
	
	/**
	 * Middle of the visible span between the side margins, e.g. 135 + 635 / 2 = 452.5 for width
	 * 800.
	 */
	public float getCenterXPoint(int width)
	{
		return LEFT_WIDTH_BUFFER + ((width - (LEFT_WIDTH_BUFFER + RIGHT_WIDTH_BUFFER))/2.0f);
	}
	
	public float getCenterYPoint(int height)
	{
		return HEIGHT_BUFFER + ((height - (2 * HEIGHT_BUFFER))/2.0f);
	}
	
	/**
	 * Moves the point toward the visible centre by the fraction 1 minus zoom: zoom 1 leaves it,
	 * zoom 0.5 moves x 852.5 to 652.5 when the centre is 452.5.
	 */
	private void adjustPointForZoom(PointF adjustPoint, int width, int height)
	{
		adjustPoint.x += (getCenterXPoint(width) - adjustPoint.x) * (1 - GameSettingsSingleton.Instance().getZoomLevel());
		adjustPoint.y += (getCenterYPoint(height) - adjustPoint.y) * (1 - GameSettingsSingleton.Instance().getZoomLevel());
	}
	
	/**
	 * Caches the canvas size only on the first call, then puts the zoomed ball at the centre point
	 * and translates by the negated offset.
	 */
	public void adjustCanvasForBallInCenter(Canvas canvas)
	{
		if(mCanvasWidth < 0)
		{
			mCanvasWidth = canvas.getWidth();
			mCanvasHeight = canvas.getHeight();
		}
		
		mVirtualBallLocation.set(mParticleCtrl.mParticle.mCurrentCenterOfParticle);
		adjustPointForZoom(mVirtualBallLocation, canvas.getWidth(), canvas.getHeight());
		
		float centerXPoint = getCenterXPoint(mCanvasWidth);
		mCurrentXOffset = Math.round((mVirtualBallLocation.x) - centerXPoint);
		
		float centerYPoint = getCenterYPoint(mCanvasHeight);
		
		mCurrentYOffset = Math.round((mVirtualBallLocation.y)- centerYPoint);
		canvas.translate(-mCurrentXOffset, -mCurrentYOffset);
	}
	
	/**
	 * Always refreshes the cached size, then frames ball and hole together through totalAxisAdjust
	 * and stores the results as the new offsets.
	 */
	public void adjustCanvasOnLoad(Canvas canvas)
	{
		mCanvasWidth = canvas.getWidth();
		mCanvasHeight = canvas.getHeight();
		
		mVirtualHoleLocation.set(mLevelCtrl.mCourseLoader.getCurrentHoleLocation());
		mVirtualBallLocation.set(mParticleCtrl.mParticle.mCurrentCenterOfParticle);
		
		adjustPointForZoom(mVirtualHoleLocation, canvas.getWidth(), canvas.getHeight());
		adjustPointForZoom(mVirtualBallLocation, canvas.getWidth(), canvas.getHeight());
		
		mCurrentXOffset = totalAxisAdjust(mVirtualBallLocation.x, mVirtualHoleLocation.x, mCanvasWidth, mCurrentXOffset, LEFT_WIDTH_BUFFER, RIGHT_WIDTH_BUFFER);
		mCurrentYOffset = totalAxisAdjust(mVirtualBallLocation.y, mVirtualHoleLocation.y, mCanvasHeight, mCurrentYOffset, HEIGHT_BUFFER, HEIGHT_BUFFER);
		
		canvas.translate(-mCurrentXOffset, -mCurrentYOffset);
	}
	
	public void adjustCanvas(Canvas canvas)
	{
		if(mCanvasWidth < 0)
		{
			mCanvasWidth = canvas.getWidth();
			mCanvasHeight = canvas.getHeight();
		}
		
		mVirtualBallLocation.set(mParticleCtrl.mParticle.mCurrentCenterOfParticle);
		adjustPointForZoom(mVirtualBallLocation, canvas.getWidth(), canvas.getHeight());
		
		// Each frame of the after-shot pan adds one step to the pending offset and draws with
		// current plus pending; the counter starts at 1, so six steps are applied before the pan
		// ends and setAdjustments merges the pending offset on later frames.
		if(mAfterShot)
		{
			mAdditionalXOffset += mAutomaticXIncrement;
			mAdditionalYOffset += mAutomaticYIncrement;
			
			canvas.translate(-(mAdditionalXOffset + mCurrentXOffset), -(mAdditionalYOffset + mCurrentYOffset));
			
			if(mAutomaticIncrementCount++ >= AFTER_SHOT_MOVE_INCREMENTS)
			{
				mAutomaticXIncrement = 0;
				mAutomaticYIncrement = 0;
				mAfterShot = false;
			}
		}
		else
		{
			setAdjustments(mVirtualBallLocation, mCanvasWidth, mCanvasHeight);
			
			// A previous position of -1 means none exists yet, and edit mode turns this scrolling
			// off. Once the zoomed ball reaches a margin, the offset moves toward that edge by how
			// far the ball moved since the last frame; Math.abs makes the direction follow the
			// edge, not the sign of the movement.
			if(mParticleCtrl.mParticle.mPreviousCenterOfParticle.x != -1.0 && mParticleCtrl.mParticle.mPreviousCenterOfParticle.y != -1.0 && !GameSettingsSingleton.Instance().isInEditMode())
			{
				mVirtualPrevBallLocation.set(mParticleCtrl.mParticle.mPreviousCenterOfParticle);
				adjustPointForZoom(mVirtualPrevBallLocation, canvas.getWidth(), canvas.getHeight());
				//Scroll the canvas by the ball's movement once it reaches the edge of the visible area
				float totalWidth = mCanvasWidth - (LEFT_WIDTH_BUFFER + RIGHT_WIDTH_BUFFER);
				float adjustedX = mVirtualBallLocation.x - mCurrentXOffset;
				
				if(adjustedX >= (totalWidth + LEFT_WIDTH_BUFFER))
				{
					float changeXDistance = (float) (Math.ceil(mVirtualBallLocation.x) - Math.ceil(mVirtualPrevBallLocation.x));
					mCurrentXOffset += Math.abs(changeXDistance);
				}
				else if(adjustedX <= (LEFT_WIDTH_BUFFER))
				{
					float changeXDistance = (float) (Math.ceil(mVirtualBallLocation.x) - Math.ceil(mVirtualPrevBallLocation.x));
					mCurrentXOffset -= Math.abs(changeXDistance);
				}
				
				float totalHeight = mCanvasHeight - (2 * HEIGHT_BUFFER);
				float adjustedY = mVirtualBallLocation.y - mCurrentYOffset;
				
				if(adjustedY >= (totalHeight + HEIGHT_BUFFER))
				{
					float changeYDistance = (float) (Math.ceil(mVirtualBallLocation.y) - Math.ceil(mVirtualPrevBallLocation.y));
					mCurrentYOffset += Math.abs(changeYDistance);
				}
				
				else if(adjustedY <= (HEIGHT_BUFFER))
				{
					float changeYDistance = (float) (Math.ceil(mVirtualBallLocation.y) - Math.ceil(mVirtualPrevBallLocation.y));
					mCurrentYOffset -= Math.abs(changeYDistance);
				}

			}
			canvas.translate(-mCurrentXOffset, -mCurrentYOffset);
		}
	}
	
	public void drawFrameBase(Canvas canvas)
	{
		mLevelCtrl.drawFrameBase(canvas);
	}
	
	public void drawFrameTop(Canvas canvas)
	{
		mLevelCtrl.drawFrameTop(canvas);
	}
	
	public void drawDisruptersBase(Canvas canvas)
	{
		mLevelCtrl.drawDisruptersBase(canvas);
	}
	
	public void drawParticle(Canvas canvas)
	{
		mParticleCtrl.draw(canvas);
	}
	
	public void drawDisruptersTop(Canvas canvas)
	{
		mLevelCtrl.drawDisruptersTop(canvas);
	}
}
