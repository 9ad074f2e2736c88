/*
 * Builds and runs one level at a time. loadCurrentLevel has the CourseLoader load a level,
 * rebuilds the frame boundary and its drawable from the level's frame points, and wraps each of
 * the level's disrupters with its view. During play, callers sum disrupter forces, move
 * disrupters, and let disrupters and the frame boundary correct the particle; drawing renders
 * frame and disrupters in base and top layers. A level must be loaded before any of these
 * per-frame methods are used.
 */
package game.golf.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import game.golf.library.base_element.Vec2D;
import game.golf.model.level_elements.Disrupter;
import game.golf.model.level_frame.CourseLoader;
import game.golf.model.level_frame.FrameRegion;
import game.golf.view.drawable.FrameDrawable;

import java.net.URL;
import java.util.ArrayList;

public class LevelLoaderController {
	private int mCurrentLevel;
	private Context mCtx;
	/**
	 * Accumulator reused by getNetPositionForce on every call instead of allocating a new point.
	 */
	public PointF mNetForce;
	public CourseLoader mCourseLoader;
	public FrameRegion mFrameRegion;
	public FrameDrawable mFrameDrawable;
	public ArrayList<DisrupterAndShape> mDisrupters;
	
	public LevelLoaderController(Context ctx) {
		launch(ctx, null);
	}
	public LevelLoaderController(Context ctx, URL fromSD) {
		launch(ctx, fromSD);
	}
	public void launch(Context ctx, URL fromSD) {
		mCtx = ctx;
		mDisrupters =  new ArrayList<DisrupterAndShape>(15);
		mNetForce = new PointF();
		mCourseLoader = new CourseLoader(mCtx, fromSD);
		mFrameRegion = new FrameRegion();
		mFrameDrawable = new FrameDrawable();
		mCurrentLevel = 1;
	}

	/**
	 * Clears disrupters and force and returns to level 1, but keeps the loaded course, frame and
	 * drawable until the next loadCurrentLevel.
	 */
	public void reset(Context ctx){
		//Make sure the context gets updated
		mCtx = ctx;
		mDisrupters.clear();
		mNetForce.set(0, 0);
		mCurrentLevel=1;
	}
	
	/**
	 * The frame region is reset first because the drawable takes its paths and each disrupter
	 * wrapper takes its path. Clearing mDisrupters stops the previous level's obstacles from
	 * carrying over.
	 */
	public void loadCurrentLevel(int currentLevel, int backgroundColor) {
		mCurrentLevel = currentLevel;
		mCourseLoader.loadLevel(currentLevel);
		
		mFrameRegion.reset(mCourseLoader.getCurrentFramePoints());
		mFrameDrawable.reset(mCtx, mFrameRegion.mPath, mFrameRegion.mBorderPath);
		mFrameDrawable.setBackgroundOverlayColor(backgroundColor);
		mFrameDrawable.setExtendedBorderPath(mFrameRegion.mExtendedBorderPath);
		mDisrupters.clear();
		
		loadDisrupters(mCtx);
		
	}
	private void loadDisrupters(Context ctx) {
		for (Disrupter d : mCourseLoader.getCurrentDisrupters()) {
			d.reset();
			mDisrupters.add(new DisrupterAndShape(ctx, d, mFrameRegion.mPath));
		}
	}
	
	//Sums the forces of all disrupters on the particle into returnForce
	public void getNetPositionForce(ParticleAndShape particleCtrl, PointF returnForce) {
		mNetForce.x = 0;
		mNetForce.y = 0;
		for(int i = 0; i < mDisrupters.size(); i++) {
			mDisrupters.get(i).mDisrupter.getForce(particleCtrl.mParticle.mPreviousCenterOfParticle, particleCtrl.mParticle.mCurrentCenterOfParticle, particleCtrl.mParticle.mVelocityVector, returnForce);
			Vec2D.add(mNetForce, returnForce, mNetForce);
		}
		returnForce.set(mNetForce.x, mNetForce.y);
	}
	public void moveObjects() {
		for(int i=0;i < mDisrupters.size();i++) {
			mDisrupters.get(i).mDisrupter.moveDisrupter();
		}
	}
	/**
	 * Does not stop at the first hit: every disrupter adjusts the particle, and the result is true
	 * if any one of them reported contact.
	 */
	public boolean adjustPositionDueToObstacle(ParticleAndShape particleCtrl) {
		boolean obstacleTouched = false;
		for(int i = 0; i < mDisrupters.size(); i++) {
			if(mDisrupters.get(i).mDisrupter.adjustPosition(particleCtrl.mParticle.mPreviousCenterOfParticle, particleCtrl.mParticle.mCurrentCenterOfParticle, particleCtrl.mParticle.mVelocityVector))
				obstacleTouched = true;
		}
		
		return obstacleTouched;
	}
	public void setLaunchStartPosition(PointF startPosition) {
		for(int i=0;i < mDisrupters.size();i++) {
			mDisrupters.get(i).mDisrupter.setLaunchStartPosition(startPosition);
		}
	}
	public PointF getParticleStartPoint() {
		return mCourseLoader.getCurrentParticleStartPoint();
	}
	public int getStartPadRotation() {
		return mCourseLoader.getCurrentStartPadRotation();
	}
	public boolean adjustParticleBasedOnBoundary(ParticleAndShape particleCtrl, boolean isFastUpdate) {
		return mFrameRegion.adjustBasedOnBoundary(particleCtrl, isFastUpdate);
	}
	public void incrementLevel() {
		mCurrentLevel++;
	}
	
	public void drawFrameBase(Canvas canvas) {
		mFrameDrawable.drawBase(canvas);
	}
	public void drawFrameTop(Canvas canvas) {
		mFrameDrawable.drawTop(canvas);
	}
	public void drawDisruptersBase(Canvas canvas) {
		for(int i = 0; i < mDisrupters.size();i++) {
			mDisrupters.get(i).mView.drawBase(canvas);
		}
	}
	public void drawDisruptersTop(Canvas canvas) {
		for(int i = 0; i < mDisrupters.size();i++) {
			mDisrupters.get(i).mView.drawTop(canvas);
		}
		
	}
	public int[] getParArray() {
		return mCourseLoader.getParArray();
	}
	public int[] getHandicapArray() {
		return mCourseLoader.getHandicapArray();
	}
}
