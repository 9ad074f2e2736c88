package game.golf.model.level_elements;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import game.golf.control.GameNotifier;
import game.golf.library.base_element.Line2D;
import game.golf.library.base_element.Vec2D;
import game.golf.model.level_frame.BorderPath;

import java.util.Vector;

public class DisrupterCannon extends Disrupter
{

	private PointF returnVelocity = new PointF();
	private PointF returnPosition = new PointF();
	public PointF mUnitVec = new PointF();
	/**
	 * Four corners stored as x,y pairs. The start array holds the unrotated shape and
	 * mCannonPoints holds the rotated copy.
	 */
	private float[] mCannonPoints = new float[8];
	private float[] mStartCannonPoints = new float[8];
	/**
	 * Four placeholder lines are filled by setIntersectLines. Index 0 is the edge tested for
	 * capturing the ball.
	 */
	private Vector<Line2D> mLines = new Vector<Line2D>(4);

	/* Cannon Length including edges (i.e. unit = 1px) */
	public static final float BLOCK_HEIGHT = 40;
	public static final int BLOCK_WIDTH = 20;
	public int mBlockRadius;
	public float mCurrentAngleInDegrees;
	public float mInitialAngleInDegrees;
	public float mMinAngleInDegrees;
	public float mMaxAngleInDegrees;
	private int mRotationSpeed;
	private PointF tempReturnVector = new PointF();
	private Line2D returnLine = new Line2D();
	private Matrix mRotationMatrix;
	public BorderPath mCurrentCannon;
	public boolean mInCannon;
	PointF mPrevPoint = new PointF();
	private int rotationFactor = 1;
	public static final int CANNON_STRENGTH = 400;

	public DisrupterCannon(float x, float y, int blockRadius, int rotationSpeed, float initialAngle, float minAngle, float maxAngle) {
		super(new PointF(x, y));
		mBlockRadius = blockRadius;
		mInitialAngleInDegrees = initialAngle;
		// Limits are stored as absolute angles offset from the initial angle. For example, initial
		// 90 with min -30 and max 30 gives 60 to 120.
		mMinAngleInDegrees = initialAngle + minAngle;
		mMaxAngleInDegrees = initialAngle + maxAngle;
		mRotationSpeed = rotationSpeed;

		mLines.add(new Line2D());
		mLines.add(new Line2D());
		mLines.add(new Line2D());
		mLines.add(new Line2D());

		mCurrentCannon = new BorderPath( -5 );
		mRotationMatrix = new Matrix();
		reset();
	}

	@Override
	public int getType() {
		return CANNON_TYPE;
	}

	public void reset() {
		// The unrotated cannon is 40 long and 20 wide. It extends from the pivot along +x and is
		// centred on the pivot's y, so angle 0 points along +x.
		mStartCannonPoints[0] = mLocation.x + 40.0f;
		mStartCannonPoints[2] = mLocation.x + 40.0f;
		mStartCannonPoints[4] = mLocation.x;
		mStartCannonPoints[6] = mLocation.x;

		mStartCannonPoints[1] = mLocation.y + 10.0f;
		mStartCannonPoints[3] = mLocation.y - 10.0f;
		mStartCannonPoints[5] = mLocation.y - 10.0f;
		mStartCannonPoints[7] = mLocation.y + 10.0f;
		
		mCurrentAngleInDegrees = mInitialAngleInDegrees;
		adjustCannon(mCurrentAngleInDegrees);
		
		// set the rotation matrix
		mRotationMatrix.setRotate(mRotationSpeed, mLocation.x, mLocation.y);
		
		// Resetting releases any captured ball.
		mInCannon = false;
	}

	/*
	 * Handle the collision of the Cannon with a Ball
	 * @param ref_from - starting location of the ball
	 * @param ref_to - current location of the ball
	 * @param velocity - current velocity of the ball
	 * @returns whether the ball was affected by disruptor
	 */
	@Override
	public boolean adjustPosition( PointF ref_from, PointF ref_to, PointF velocity ) {
		/* Handle variable cannon shooting velocity code */
		if (true == mInCannon) {
			// While the ball is captured, its velocity is replaced every step by CANNON_STRENGTH
			// along the barrel. At 90 degrees this is about (0, 400).
			Double xVector = CANNON_STRENGTH * Math.cos(Math.toRadians(mCurrentAngleInDegrees));
			Double yVector = CANNON_STRENGTH * Math.sin(Math.toRadians(mCurrentAngleInDegrees));
			velocity.set(xVector.floatValue(), yVector.floatValue());
		}
		
		/* cannon is a rectangle that needs to be in the circle */
		double dist = Line2D.distance(ref_to.x, ref_to.y, mLocation.x, mLocation.y);
		double distf = Line2D.distance(ref_from.x, ref_from.y, mLocation.x, mLocation.y);
		double ballRad = mBlockRadius + 5;

		// The round base bounces the ball only when it crosses inward this step: previously at or
		// outside the radius, now inside it. The effective radius is mBlockRadius + 5.
		if(dist <= ballRad && distf >= ballRad) { // if ball and cannon collide
			
			// Ignore the ball if it's in the cannon
			if (true == mInCannon) {
				return false;
			}
			
			// The ball is placed on the circle where its path crosses and is reflected about the
			// radial direction.
			Vec2D.findCircleIntersectPoint(mLocation, (float) ballRad, ref_from, ref_to, returnPosition);

			ref_to.set( returnPosition.x, returnPosition.y );
			Vec2D.getUnitVector(mLocation, returnPosition, mUnitVec);
			Vec2D.getReflectionVectorFromCircle( velocity, mUnitVec, returnVelocity );
			velocity.set( returnVelocity.x, returnVelocity.y );
			
			GameNotifier.Instance().notifyBounceSolidObject();
			
			return true;
		}
		else if(Vec2D.doLinesIntersect(velocity, mLines.get(0), ref_from, ref_to) ) {
			/* This is the end of the cannon, the leading edge of the line that the ball cannot go past; however, if its in the cannon, set the velocity of the ball and set the position to the center of the circle, so that the ball appears shot in cannon */
			if (true == mInCannon) {
				return false;
			}
			
			// Crossing edge 0 captures the ball: it snaps to the pivot, the pause notification
			// fires, and later steps fire it along the barrel.
			ref_to.set(mLocation.x, mLocation.y);
			GameNotifier.Instance().notifyPauseBall();
			mInCannon = true;			
			
			return true;
		}

		/* cannon wall */
		boolean reflectOffWall = Vec2D.findIntersectionPointOnPath(false, velocity, mLines,
				ref_from, ref_to, returnPosition, returnLine);

		if(reflectOffWall) {
			if (true == mInCannon) {
				return false;
			}
			
			ref_to.set( returnPosition );
			returnLine.getLineVector(tempReturnVector);
			Vec2D.getReflectionVector( velocity, tempReturnVector, returnVelocity );
			velocity.set(returnVelocity);
			
			GameNotifier.Instance().notifyBounceSolidObject();
			
			return true;
		}

		// When no test hits while the ball is captured, the ball has left, so the capture ends.
		if (true == mInCannon) {
			mInCannon = false;
		}
		
		return false;
	}

	@Override
	public void moveDisrupter() {
		adjustCannon();
	}

	private void setCannon()
	{
		// The outline is rebuilt from the rotated corners each time; setIntersectLines refreshes
		// mLines to match.
		mCurrentCannon.reset( -5 );
		mCurrentCannon.moveTo(mCannonPoints[0], mCannonPoints[1]);
		
		for(int i = 1; i <=3; ++i) {
			float x = mCannonPoints[i*2];
			float y = mCannonPoints[i*2+1];
			mCurrentCannon.lineTo(x, y);
		}
		mCurrentCannon.close();
		mCurrentCannon.setIntersectLines(mLines);
	}

	private void adjustCannon() {
		float testAngle = mCurrentAngleInDegrees;
		// The angle is mapped into the turn centred on the initial angle before comparing with the
		// limits, which are offsets from it. For example, with initial angle 0, 350 is compared as -10.
		if (testAngle > mInitialAngleInDegrees + 180) {
			testAngle -= 360;
		}
		else if (testAngle < mInitialAngleInDegrees - 180) {
			testAngle += 360;
		}
		
		// Past a limit, the angle clamps to that limit and the sweep direction flips, so the
		// cannon swings back and forth by mRotationSpeed per call.
		if (testAngle > mMaxAngleInDegrees) {
			mCurrentAngleInDegrees = mMaxAngleInDegrees;
			rotationFactor = -1;
		}
		else if (testAngle < mMinAngleInDegrees) {
			mCurrentAngleInDegrees = mMinAngleInDegrees;
			rotationFactor = 1;
		}
				
		mCurrentAngleInDegrees += rotationFactor * mRotationSpeed;
		// Java % keeps the sign, so -10 % 360 stays -10.
		mCurrentAngleInDegrees = mCurrentAngleInDegrees % 360;
		adjustCannon(mCurrentAngleInDegrees);
	}

	private void adjustCannon(Float angleInDegrees) {
		// Rotation is about the pivot mLocation and always starts from the unrotated corners, so
		// errors do not build up.
		mRotationMatrix.setRotate(angleInDegrees, mLocation.x, mLocation.y);
		mRotationMatrix.mapPoints(mCannonPoints, mStartCannonPoints);
		setCannon();
	}
	
	public Path getCurrentCannonPath() {
		return mCurrentCannon;
	}
}
