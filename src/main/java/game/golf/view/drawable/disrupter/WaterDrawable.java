/*
 * Draws a water region. A repeating water bitmap fills a rectangle fitted to the path's bounds,
 * and a translucent white stroke outlines it. drawBase outlines the path and then fills it with
 * the tiles, all within the inherited boundary path.
 */
package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.android.vending.licensing.R;

public class WaterDrawable extends DisrupterDrawable {

    private Paint mWaterPaint;//paint for drawing water outline
    private Path mWaterPath;//path of water as drawn
    private ShapeDrawable mAura;//tiled water drawable

    public WaterDrawable(Context ctx, Path p_waterPath) {
    	super (ctx);
    	
    	// Only the reference is kept; the tile rectangle's bounds are fixed here and do not follow
    	// later edits to the path.
    	mWaterPath = p_waterPath;

		ShapeDrawable aura = new ShapeDrawable(new RectShape());
		Bitmap image = getWaterImage();   
		Shader shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		aura.getPaint().setShader(shader);
		mAura = aura;
		
		RectF bounds = new RectF();
		// The true argument makes the bounds exact; rounding gives the integer rectangle that
		// setBounds needs.
		p_waterPath.computeBounds(bounds, true);
		Rect newbounds = new Rect();
		bounds.round(newbounds);
		mAura.setBounds(newbounds);
		
    	mWaterPaint = new Paint();
    	int alphaWhite = 0x44ffffff; //add in transparency
    	mWaterPaint.setColor(alphaWhite);
    	mWaterPaint.setStyle(Paint.Style.STROKE);
    	mWaterPaint.setStrokeWidth(6);
    } 
    
    private Bitmap getWaterImage() {
		return BitmapFactory.decodeResource(mCtx.getResources(), 
				R.drawable.water);
	}

	@Override
    public void drawBase(Canvas canvas) {
    	canvas.save();
    	
    	canvas.clipPath(getBoundaryPath());
    	canvas.drawPath(mWaterPath, mWaterPaint);
    	// This clip intersects with the boundary clip, so tiles are drawn only inside both the
    	// course boundary and the water shape.
    	canvas.clipPath(mWaterPath);
    	mAura.draw(canvas);
    	
    	// Restoring undoes both clips, so the next drawable starts from the unclipped canvas.
    	canvas.restore();
    }
}
