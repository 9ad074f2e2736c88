/*
 * Draws a slope area as a rectangle: a tiled bitmap chosen by direction, drawn over a linear
 * gradient that darkens toward the named direction. The constructor stores the rectangle's rounded
 * top-left corner as the location and rebuilds the area at the origin. drawBase clips to the
 * boundary path, translates to the location, and paints the gradient and then the bitmap.
 * direction must be non-null; it is matched against "left", "right" and "up", and any other string
 * is treated as down.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.android.vending.licensing.R;

public class HillDrawable extends DisrupterDrawable {

	private ShapeDrawable mAura;
	private Paint mHillPaint;

	public HillDrawable(Context ctx, RectF bounds, String direction) {
		super(ctx);
		Rect r = new Rect();
		// Each edge is rounded to an int: bounds (50.4, 80.6, 150.2, 120.4) become (50, 81, 150,
		// 120).
		bounds.round(r);
		setLocation(new PointF(r.left, r.top));
		ShapeDrawable sd = new ShapeDrawable(new RectShape());
		sd.getPaint().setColor(0xAA172F0B);

		Bitmap image = getHillImage(direction);
		
		Shader shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		sd.getPaint().setShader(shader);

		mAura = sd;

		// Same size, moved to the origin; for the rectangle above this gives (0, 0, 100, 39), and
		// drawBase later translates back to the location.
		r.set(0, 0, r.right - r.left, r.bottom - r.top);

		RectF newBounds = new RectF(r);

		mAura.setBounds(r);
		mHillPaint = new Paint();
		mHillPaint.setShader(getShader(direction, newBounds));
	}

	private Shader getShader(String direction, RectF newBounds) {
		
		// Each gradient runs from 0x11 black at one edge to 0x77 black at the opposite edge,
		// clamped beyond; for "left" on a 100 by 39 rectangle it goes from (100, 19.5) to (0,
		// 19.5), darkest at the left edge.
		if (direction.equals("left")) {
			return new LinearGradient(newBounds.right,
					newBounds.top + newBounds.height() / 2, newBounds.left,
					newBounds.bottom - newBounds.height() / 2, 0x11000000,
					0x77000000, Shader.TileMode.CLAMP);
		} else if (direction.equals("right")) {
			return  new LinearGradient(newBounds.left,
					newBounds.top + newBounds.height() / 2, newBounds.right,
					newBounds.bottom - newBounds.height() / 2, 0x11000000,
					0x77000000, Shader.TileMode.CLAMP);
		} else if (direction.equals("up")) {
			return new LinearGradient(newBounds.left
					+ newBounds.width() / 2, newBounds.bottom, newBounds.left
					+ newBounds.width() / 2, newBounds.top, 0x11000000,
					0x77000000, Shader.TileMode.CLAMP);
		} else {
			return new LinearGradient(newBounds.left
					+ newBounds.width() / 2, newBounds.top,
					newBounds.left + newBounds.width() / 2,
					newBounds.bottom, 0x11000000, 0x77000000,
					Shader.TileMode.CLAMP);
		}
	}

	private Bitmap getHillImage(String direction) {
		Bitmap image;
		if (direction.equals("left")) {
			image = BitmapFactory.decodeResource(
					mCtx.getResources(), R.drawable.left);
		} else if (direction.equals("right")) {
			image = BitmapFactory.decodeResource(
					mCtx.getResources(), R.drawable.right);
		} else if (direction.equals("up")) {
			image = BitmapFactory.decodeResource(mCtx.getResources(),
							R.drawable.up);
		} else {
			image = BitmapFactory.decodeResource(mCtx.getResources(),
							R.drawable.down);
		}
		return image;
	}

	@Override
	public void drawBase(Canvas canvas) {
		canvas.save();
		// Clipping happens before the translate, so the boundary path is in canvas coordinates
		// while the rectangle is drawn relative to the location.
		canvas.clipPath(getBoundaryPath());
		float xval = getLocation().x;
		float yval = getLocation().y;
		canvas.translate(xval, yval);
		// The gradient rectangle lies under the tiled bitmap drawn next.
		canvas.drawRect(mAura.getBounds(), mHillPaint);
		mAura.draw(canvas);
		canvas.restore();
	}

}
