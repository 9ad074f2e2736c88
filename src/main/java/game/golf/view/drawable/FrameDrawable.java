/*
 * Draws a course frame in two passes. drawBase paints turf inside the frame path, then the border
 * path in solid brown with a black outline, and, when the background setting is on, a wide stroke
 * along an extended border first. drawTop repaints the border shifted by (SHADOW_X, SHADOW_Y) with
 * a tiled wood texture, so the base pass shows as a shadow. reset must run before either draw call
 * because it stores the paths and builds the paints. setExtendedBorderPath must run after
 * setBackgroundOverlayColor, since it bakes the current overlay colour into its paint.
 */
package game.golf.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.android.vending.licensing.R;

import game.golf.control.GameSettingsSingleton;
import game.golf.library.base_element.ColorAdjuster;

public class FrameDrawable {

	/**
	 * Offset of the top border pass relative to the base; (-4, 4) moves it left and down, leaving
	 * the brown base exposed on its right and upper sides.
	 */
	public static final int SHADOW_X = -4;
	public static final int SHADOW_Y = 4;
	
	public static final int BASE_COLOR = 0xFF57462E;
	public static final int TOP_COLOR = 0xFFCBA46C;
	
	/**
	 * Margin added on every side of the frame bounds for mBackgroundBounds; a frame spanning x
	 * 0..480 gives a background spanning x -1000..1480.
	 */
	private static final float BACKGROUND_EXTRA = 1000;

	private Context mCtx;
	private Path mFramePath;
	private Path mExtendedBorderPath;
	private Path mBorderPath;
	
	private int mBackgroundOverlayColor;

	private Paint mExtendedBorderFill = new Paint();
	private Paint mFrameBorderLine = new Paint();
	private Paint mFrameBaseFill = new Paint();
	private Paint mTurf = new Paint();
	private Paint mFrameTopFill = new Paint();
	
	private RectF mTempBounds = new RectF();
	private RectF mBackgroundBounds = new RectF();

	/**
	 * Stores both paths by reference and rebuilds every paint except the extended border one; the
	 * wood texture is decoded again on each call.
	 */
	public void reset(Context ctx, Path framePath,
			Path borderPath) {
		mCtx = ctx;
		mFramePath = framePath;
		mBorderPath = borderPath;
		
		// Even-odd filling treats an area enclosed by two nested contours of the border path as
		// outside, so the region inside the inner contour is left unfilled by the base and wood
		// paints.
		mBorderPath.setFillType(Path.FillType.EVEN_ODD);
		
		// incase it hasn't been set yet
		mBackgroundOverlayColor = 0;
		
		// Bounds are taken from the path's control points (exact is false), which is enough for
		// the margin computed next.
		mFramePath.computeBounds(mTempBounds, false);
		
		mBackgroundBounds.set(mTempBounds.left - BACKGROUND_EXTRA, mTempBounds.top - BACKGROUND_EXTRA, 
				mTempBounds.right + BACKGROUND_EXTRA, mTempBounds.bottom + BACKGROUND_EXTRA);
	

		createTurfPaint();
		createFrameBorderPaint();
		createFrameBasePaint();
		createFrameTopPaint();
	}

	public void setBackgroundOverlayColor(int backgroundColor) {
		mBackgroundOverlayColor = backgroundColor;
	}
	
	/**
	 * Builds the stroke paint from the overlay colour current at this moment; a later
	 * setBackgroundOverlayColor call has no effect on the stroke until this runs again.
	 */
	public void setExtendedBorderPath(Path borderPath) {
		mExtendedBorderPath = borderPath;
		createExtendedFrameBorderPaint();
	}

	private void createExtendedFrameBorderPaint() {
		int newColor = ColorAdjuster.whitenColor(mBackgroundOverlayColor, 65);
		
		mExtendedBorderFill.setColor(newColor);
		mExtendedBorderFill.setStyle(Paint.Style.STROKE);
		mExtendedBorderFill.setAntiAlias(true);
		// The 20 px stroke is centred on the path, so it reaches 10 px to each side of the
		// extended border.
		mExtendedBorderFill.setStrokeWidth(20);
	}
	
	private void createFrameBorderPaint() {
		mFrameBorderLine.setColor(Color.BLACK);
		mFrameBorderLine.setStyle(Paint.Style.STROKE);
		mFrameBorderLine.setAntiAlias(true);
		mFrameBorderLine.setStrokeMiter(20);
		mFrameBorderLine.setStrokeWidth(1);
	}

	private void createFrameBasePaint() {
		mFrameBaseFill.setColor(BASE_COLOR);
		mFrameBaseFill.setStyle(Paint.Style.FILL);
	}

	private void createFrameTopPaint() {
		Bitmap image = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.wood2);
		// REPEAT on both axes tiles the bitmap over the whole border whatever its size; shader
		// coordinates follow the canvas, so the texture moves with the drawTop translation.
		Shader shader =  new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		mFrameTopFill.setShader(shader);
		mFrameTopFill.setAntiAlias(true);
	}

	private void createTurfPaint() {
		mTurf.setColor(0xFF57C35A);
		mTurf.setStyle(Paint.Style.FILL);
	}

	public void drawBase(Canvas canvas) {
		// The extended border path must have been set before this branch runs; it is drawn first
		// so the turf and border cover its inner half.
		if (GameSettingsSingleton.Instance().isBackgroundOn()) {
			canvas.drawPath(mExtendedBorderPath, mExtendedBorderFill);
		}
		canvas.drawPath(mFramePath, mTurf);
		// Fill and then outline the same path so the 1 px black line lies on top of the fill.
		canvas.drawPath(mBorderPath, mFrameBaseFill);
		canvas.drawPath(mBorderPath, mFrameBorderLine);		
	}

	public void drawTop(Canvas canvas) {
		// save/restore confines the shadow offset to this pass so later drawing on the canvas is
		// not shifted.
		canvas.save();
		canvas.translate(SHADOW_X, SHADOW_Y);
		canvas.drawPath(mBorderPath, mFrameTopFill);
		canvas.drawPath(mBorderPath, mFrameBorderLine);
		canvas.restore();
	}

}
