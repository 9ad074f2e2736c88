/*
 * Holds the data for one hole: par, handicap, pad rotation, outline points, ball start, hole
 * location and the hazards that push the ball around. Sand and water each use one disrupter that
 * collects every shape added for that kind. That disrupter is appended to mDisrupters only on an
 * add made while its mIsFirst flag is set; later adds only give it more shapes.
 */
package game.golf.model.level_frame;

import android.graphics.PointF;

import game.golf.model.level_elements.Disrupter;
import game.golf.model.level_elements.DisrupterSand;
import game.golf.model.level_elements.DisrupterWater;

import java.util.Vector;

public class Level {	
	public int mParticlePadRotation;
	public int mHandicap;
	public int mPar;
	public Vector<PointF> mPoints;
	public Vector<Disrupter> mDisrupters;
	public PointF mParticleStartPoint;
	public PointF mHoleLocation;
	
	public DisrupterSand mSandDisrupter;
	public DisrupterWater mWaterDisrupter;
	
	public Level()
	{
		mDisrupters = new Vector<Disrupter>();
		mPoints = new Vector<PointF>();
		mParticleStartPoint = new PointF();
		mHoleLocation = new PointF();
		
		mSandDisrupter = new DisrupterSand();
		mWaterDisrupter = new DisrupterWater();
	}
	
	public void addWaterTraps(float left, float top, float right, float bottom, String shape)
	{
		// The first water shape's left and top corner go to createDisrupter; later shapes only add
		// geometry to the same disrupter.
		if(mWaterDisrupter.mIsFirst)
		{				
			mWaterDisrupter.createDisrupter(left, top);
			mDisrupters.add(mWaterDisrupter);
		}
		
		// Shapes other than "oval" and "rect" add nothing, and a null shape throws
		// NullPointerException.
		if(shape.equals("oval"))
			mWaterDisrupter.addOval(left, top, right, bottom);
		else if(shape.equals("rect"))
			mWaterDisrupter.addRect(left, top, right, bottom);
	}
	
	/**
	 * Works like addWaterTraps, but for sand. power is used only when the sand disrupter is first
	 * created.
	 */
	public void addSandTraps(float left, float top, float right, float bottom, float power, String shape)
	{
		if(mSandDisrupter.mIsFirst)
		{
			mSandDisrupter.createDisrupter(left, top, power);
			mDisrupters.add(mSandDisrupter);
		}
		
		if(shape.equals("oval"))
			mSandDisrupter.addOval(left, top, right, bottom);
		else if(shape.equals("rect"))
			mSandDisrupter.addRect(left, top, right, bottom);
	}
}
