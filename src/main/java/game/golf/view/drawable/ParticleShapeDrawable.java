/*
 * Draws a ball as an oval with a radial gradient plus a faint black shadow oval beside it. reset
 * sets the gradient for a given ball colour and must run before draw. draw takes the ball's
 * rectangle and paints the shadow first so the ball covers it.
 */
package game.golf.view.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class ParticleShapeDrawable {

	private ShapeDrawable mBallShape;
	private Paint mShadowPaint = new Paint();

	private Rect mBounds = new Rect();

	public ParticleShapeDrawable() {
		mShadowPaint.setColor(0xFF000000);
		mShadowPaint.setAlpha(55);
		mShadowPaint.setAntiAlias(true);

		mBallShape = new ShapeDrawable(new OvalShape());
		mBallShape.getPaint().setAntiAlias(true);
	}

	public void reset(int ballColor) {
		// Gradient centred at (6, 3) with radius 8, running from ballColor to black; CLAMP keeps
		// black beyond that radius.
		Shader shader = new RadialGradient(6, 3, 8, ballColor, 0xFF000000,
				Shader.TileMode.CLAMP);
		mBallShape.getPaint().setShader(shader);
	}

	public void draw(Canvas canvas, RectF bounds) {

		float width = bounds.right - bounds.left;
		float height = bounds.top - bounds.bottom;

		// The ball's own rectangle is copied to integer bounds before the next statement
		// overwrites bounds.
		mBounds.set((int) bounds.left, (int) bounds.top, (int) bounds.right,
				(int) bounds.bottom);

		// The caller's RectF is changed in place. height is top minus bottom, so for bounds (10,
		// 10, 22, 22) width is 12 and height is -12, and the shadow becomes (6, 14, 22, 24),
		// shifted left and down.
		bounds.set(bounds.left - width / 3, bounds.top - height / 3,
				bounds.right, bounds.bottom - height / 6);

		canvas.drawOval(bounds, mShadowPaint);
		mBallShape.setBounds(mBounds);
		mBallShape.draw(canvas);
	}

}
