/*
 * Draws a rectangular pad centred on a point: a translucent dark shadow rectangle offset
 * down-left, then the pad's black outline and a radial-gradient fill. reset computes both
 * rectangles and all paints and must run before drawBase. Orientation 0 gives a pad 40 wide by 60
 * tall, and any other value swaps the two sides.
 */
package game.golf.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public class PadDrawable {

	private static final int PAD_WIDTH = 40;
	private static final int PAD_HEIGHT = 60;
	private static final int PAD_SHADOW_OFFSET = 3;

	private RectF mBoundsTop = new RectF();
	private RectF mBoundsBase = new RectF();

	private Paint mTopPadPaint = new Paint();
	private Paint mTopPadBorderPaint = new Paint();
	private Paint mBasePadPaint = new Paint();

	public void reset(Context ctx, PointF location, int orientation) {
		
		// Integer halves: 40/2 = 20 and 60/2 = 30, so a pad at (100, 200) with orientation 0 spans
		// (80, 170) to (120, 230).
		float left = location.x - PAD_WIDTH / 2;
		float top = location.y - PAD_HEIGHT / 2;
		float right = location.x + PAD_WIDTH / 2;
		float bottom = location.y + PAD_HEIGHT / 2;
		
		// Any non-zero orientation turns the pad sideways; at (100, 200) it then spans (70, 180)
		// to (130, 220).
		if (orientation != 0) {
			left = location.x - PAD_HEIGHT / 2;
			top = location.y - PAD_WIDTH / 2;
			right = location.x + PAD_HEIGHT / 2;
			bottom = location.y + PAD_WIDTH / 2;
		}
		
		mBoundsTop.set(left, top, right, bottom);
		mBoundsBase.set(mBoundsTop);
		// The shadow copy moves 3 px left and 3 px down from the pad.
		mBoundsBase.offset(-PAD_SHADOW_OFFSET, PAD_SHADOW_OFFSET);

		createBasePadFill();
		createTopPadBorder();
		createTopPadFill();
	}

	/**
	 * gradientRadius is the gradient radius in pixels. It is centred on the pad's
	 * top-right corner, and CLAMP keeps the end colour past 45 px.
	 */
	private void createTopPadFill() {
		int gradientRadius = 45;
		
		Shader shader = new RadialGradient(mBoundsTop.right, mBoundsTop.top,
				gradientRadius, 0xEEC8DFA1, 0xBB9EAF7F,
				Shader.TileMode.CLAMP);
		mTopPadPaint.setShader(shader);
	}

	private void createTopPadBorder() {
		mTopPadBorderPaint.setStyle(Paint.Style.STROKE);
		mTopPadBorderPaint.setStrokeJoin(Paint.Join.ROUND);
		mTopPadBorderPaint.setStrokeWidth(2);
		mTopPadBorderPaint.setColor(Color.BLACK); 
	}

	private void createBasePadFill() {
		mBasePadPaint.setColor(0x44000000);
	}

	public void drawBase(Canvas canvas) {
		canvas.save();
		// All three shapes use a 5 px corner radius.
		canvas.drawRoundRect(mBoundsBase, 5, 5, mBasePadPaint);
		// The stroke is drawn before the fill, so the partly transparent gradient lies over the
		// inner half of the 2 px outline.
		canvas.drawRoundRect(mBoundsTop, 5, 5, mTopPadBorderPaint);
		canvas.drawRoundRect(mBoundsTop, 5, 5, mTopPadPaint);
		canvas.restore();
	}

}
