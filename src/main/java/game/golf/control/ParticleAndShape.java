/*
 * Groups the ball's physics model with its drawable and the start pad drawable: reset places all
 * three at the start point with a fixed 10 by 10 size and friction, launchParticle sets the
 * velocity and restarts the ball's animation clock, and draw paints the pad and then the ball.
 */
package game.golf.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import game.golf.model.particle.Particle;
import game.golf.view.drawable.PadDrawable;
import game.golf.view.drawable.ParticleShapeDrawable;

public class ParticleAndShape 
{
	
	public static final int PARTICLE_WIDTH = 10;
	public static final int PARTICLE_HEIGHT = 10;
	
	private static final double PARTICLE_FRICTION = 57;
	
	public ParticleShapeDrawable mParticleShape = new ParticleShapeDrawable();
	public Particle mParticle = new Particle();
	private PadDrawable mPadDrawable = new PadDrawable();
	
	/**
	 * Reused every frame; draw fills it with the ball's current bounds before painting the ball.
	 */
	public RectF mBounds = new RectF();
	
	public void reset(Context ctx, int particleColor, PointF start, int padRot)
	{
		mParticleShape.reset(particleColor);
		mParticle.reset(start, PARTICLE_WIDTH, PARTICLE_HEIGHT, PARTICLE_FRICTION);
		mPadDrawable.reset(ctx, start, padRot);
		mBounds.set(0, 0, 0, 0);
	}
	
	public void launchParticle(float xVel, float yVel)
	{
		mParticle.mVelocityVector.x = xVel;
		mParticle.mVelocityVector.y = yVel;
		mParticle.setLaunchTime();
		
		mParticle.setAnimationFinished(false);
		
	}
	
	public void draw(Canvas canvas)
	{
		mPadDrawable.drawBase(canvas);
		mParticle.getCurrentPositionBounds(mBounds);
		mParticleShape.draw(canvas, mBounds);
	}
}
