/*
 * Draws a sand region. The constructor builds a rectangle drawable filled with a repeating sand
 * bitmap and sized to the path's bounds, plus a translucent white stroke paint. drawBase outlines
 * the sand, then shows the tiled fill clipped to the path, all within the inherited boundary path.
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

public class SandDrawable extends DisrupterDrawable {

	    private Paint mSandPaint;//paint for drawing sand outline
	    private Path mSandPath;//path of sand as drawn
	    /**
	     * Painting this rectangle would fill its whole bounds, so drawBase clips it to mSandPath
	     * to give the sand its shape.
	     */
	    private ShapeDrawable mAura;//tiled sand drawable
	    
	    public SandDrawable(Context ctx, Path p_sandPath) {
	    	super (ctx);
	    	
	    	// Kept by reference; a later change to the path moves the outline and clip, but not
	    	// the tile bounds set below.
	    	mSandPath = p_sandPath;

			ShapeDrawable aura = new ShapeDrawable(new RectShape());
			Bitmap image = getSandImage();   
			Shader shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			aura.getPaint().setShader(shader);
			mAura = aura;
			
			RectF bounds = new RectF();
			// Passing true asks for exact bounds; rounding to an integer Rect covers the path, so
			// the fill reaches the clip edge.
			p_sandPath.computeBounds(bounds, true);
			Rect newbounds = new Rect();
			bounds.round(newbounds);
			mAura.setBounds(newbounds);
			
	    	mSandPaint = new Paint();
	    	int alphaWhite = 0x44ffffff; //add in transparency
	    	mSandPaint.setColor(alphaWhite);
	    	mSandPaint.setStyle(Paint.Style.STROKE);
	    	mSandPaint.setStrokeWidth(6);
	    } 
	    
	    private Bitmap getSandImage() {
			return BitmapFactory.decodeResource(mCtx.getResources(), 
					R.drawable.sand);
		}

		@Override
	    public void drawBase(Canvas canvas) {
	    	canvas.save();
	    	
	    	canvas.clipPath(getBoundaryPath());
	    	canvas.drawPath(mSandPath, mSandPaint);
	    	// This second clip intersects with the boundary clip, so the tiles appear only where
	    	// both shapes overlap.
	    	canvas.clipPath(mSandPath);
	    	mAura.draw(canvas);
	    	
	    	// Restoring removes both clips, so later drawing on this canvas is not limited to the
	    	// sand.
	    	canvas.restore();
	    }
}
