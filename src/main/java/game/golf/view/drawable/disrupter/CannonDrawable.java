/*
 * Draws a rotating cannon: a barrel rectangle with a darker oval mouth, rotated about the cannon's
 * location by the model's current angle, beneath a round base with a radial gradient. Everything
 * is drawn in drawTop and clipped to the boundary path, which must be set first; drawBase draws
 * nothing. The angle is read from the model on each draw, so turning the cannon needs no rebuild
 * of this object.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import game.golf.model.level_elements.DisrupterCannon;

public class CannonDrawable extends DisrupterDrawable {

	private static final int TOP_BORDER = 0;
	private static final int HOLE_WIDTH = 2;
	private float mX;
	private float mY;
	private int mBlockRadius;
	private RectF mCannon = new RectF();
	private RectF mCannonFront = new RectF();
	private Paint mCannonPaint;
	private Paint mCannonBase;
	private Paint mBlockBorder;
	private Paint mCannonHolePaint;

	private DisrupterCannon mDc;
	
	public CannonDrawable(Context ctx, DisrupterCannon disrupterCannon) {
		super(ctx);
		this.mX = disrupterCannon.mLocation.x;
		this.mY = disrupterCannon.mLocation.y;
		this.mBlockRadius = disrupterCannon.mBlockRadius;
		mDc = disrupterCannon;
		
		mCannonPaint = new Paint();
		mCannonPaint.setStyle(Paint.Style.FILL);
		
		mCannonBase = new Paint();
		// The barrel in local coordinates runs 40 px out from the pivot along the x axis and is 20
		// px wide, centred on that axis so rotation swings it around the pivot.
		mCannon.left = 0;
		mCannon.right = 40;
		mCannon.top = -10;
		mCannon.bottom = 10;
		
		// With HOLE_WIDTH 2 and TOP_BORDER 0, the mouth oval spans x 38..42 and the full barrel
		// height of -10..10.
		mCannonFront.left = mCannon.right - HOLE_WIDTH;
		mCannonFront.right = mCannon.right + HOLE_WIDTH;
		mCannonFront.top = mCannon.top + TOP_BORDER;
		mCannonFront.bottom = mCannon.bottom - TOP_BORDER;
		
		// The gradient runs from white at y 0 to black at y 10, and MIRROR repeats it reflected,
		// so the barrel is lightest along its centre line and dark at both edges.
		Shader shader = new LinearGradient(0, 0, 0, mCannon.bottom, Color.WHITE,
				Color.BLACK, Shader.TileMode.MIRROR);
		mCannonPaint.setShader(shader);
		mCannonPaint.setAntiAlias(true);

		// Built in canvas coordinates centred on the location, because the base circle is drawn
		// without the translate used for the barrel.
		Shader baseShader = new RadialGradient(mX, mY, mDc.mBlockRadius, Color.WHITE, 0xFF222222, Shader.TileMode.CLAMP);
		mCannonBase.setShader(baseShader);
		mCannonBase.setAntiAlias(true);
		
		mBlockBorder = new Paint();
		mBlockBorder.setStrokeWidth(1);
		mBlockBorder.setColor(Color.BLACK);
		mBlockBorder.setStyle(Paint.Style.STROKE);
		mBlockBorder.setAntiAlias(true);
		
		mCannonHolePaint = new Paint();
		mCannonHolePaint.setStyle(Paint.Style.FILL);
		Shader holeShader = new LinearGradient(0, 0, 0, mCannon.bottom, 0xFF222222, 0xFF666666,
				Shader.TileMode.MIRROR);
		mCannonHolePaint.setShader(holeShader);
		mCannonHolePaint.setAntiAlias(true); 
	
	}

	@Override
	public void drawBase(Canvas canvas) {
		
	}
	
	@Override
	public void drawTop(Canvas canvas) {
		canvas.save();
		
		canvas.clipPath(this.getBoundaryPath());
		
		// Translate first and then rotate, so rotation happens about the cannon's location; the
		// angle is in degrees.
		canvas.translate(mX, mY);
		canvas.rotate(mDc.mCurrentAngleInDegrees);
		canvas.drawRect(mCannon, mCannonPaint);
		
		canvas.drawOval(mCannonFront, mCannonHolePaint);
		canvas.restore();
		
		// The base circle is drawn after the barrel so it covers the barrel's inner end.
		canvas.save();
		canvas.clipPath(this.getBoundaryPath());
		canvas.drawCircle(mX, mY, (float) mBlockRadius,
				mCannonBase);
		canvas.restore();
	}
	
}
