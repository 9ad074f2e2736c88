/*
 * Draws an obstacle given as a path in two passes. drawBase fills it in brown with a black
 * outline. drawTop repaints it shifted by (-2, 2) with a grey radial gradient and the same
 * outline, so the base shows as a thin edge on the right and upper sides.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public class BlockDrawablePath extends DisrupterDrawable {

	public static final int SHADOW_X = -2;
	public static final int SHADOW_Y = 2;
	
	public static final int BASE_COLOR = 0xFF57462E;
	public static final int TOP_COLOR = 0xFF333333;
	
	/**
	 * Held by reference, so changes to the caller's path alter what is drawn.
	 */
	private Path mPath;
	
	private Paint mBlockPaintTop;
	private Paint mBlockPaintBase;
	private Paint mBlockBorderLine;
	
	public BlockDrawablePath(Context ctx, Path p) {
		super(ctx);
		this.mPath = p;
		float gradientRadius = 300;
		
		RectF bounds = new RectF();
		// Approximate bounds (exact is false) serve only to place the gradient centre at the
		// path's top-right corner.
		p.computeBounds(bounds, false);
		
		// gradientRadius is a 300 px gradient radius. It runs from light grey at
		// the top-right of the path bounds to TOP_COLOR, clamped beyond that.
		Shader shader = new RadialGradient(bounds.right, bounds.top, gradientRadius, 0xFFCCCCCC, TOP_COLOR, Shader.TileMode.CLAMP);
		mBlockPaintTop = new Paint();
		mBlockPaintTop.setShader(shader);
		mBlockPaintTop.setAntiAlias(true);
		
		mBlockPaintBase = new Paint();
		mBlockPaintBase.setColor(BASE_COLOR);
		
		mBlockBorderLine = new Paint();
		mBlockBorderLine.setColor(Color.BLACK);
		mBlockBorderLine.setStyle(Paint.Style.STROKE);
		mBlockBorderLine.setAntiAlias(true);
		mBlockBorderLine.setStrokeWidth(1);
	}

	@Override
	public void drawBase(Canvas canvas) {		
		canvas.drawPath(mPath, mBlockPaintBase);
		canvas.drawPath(mPath, mBlockBorderLine);
	}

	@Override
	public void drawTop(Canvas canvas) {
		// save/restore limits the shift to this pass; the shader moves with the translation, so
		// the gradient stays anchored to the shifted shape.
		canvas.save();
		canvas.translate(SHADOW_X, SHADOW_Y);
		canvas.drawPath(mPath, mBlockPaintTop);
		canvas.drawPath(mPath, mBlockBorderLine);
		canvas.restore();
	}
	
}
