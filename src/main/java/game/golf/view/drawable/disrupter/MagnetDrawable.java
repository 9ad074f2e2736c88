package game.golf.view.drawable.disrupter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.vending.licensing.R;

import game.golf.model.level_elements.DisrupterMagnet;

/**
 * Draws a magnet in two passes. drawBase paints the base disk and pull range under the hole, and
 * drawTop paints the block disk and polarity image over it.
 */
public class MagnetDrawable extends DisrupterDrawable {
	
	private Drawable mImage;
	private static final float IMAGE_OFFSET = 6;
	private float mX, mY;

	private int mPullRadius;//Stores data for the range that the magnet will attract a ball
	private Paint mPushPaint;//Paint for area attracted to magnet

	private int mBlockRadius;//If this equals the pull radius, the magnet is drawn as a metal disk.
	private Paint mBlockPaint;//Paint for area that is blocked by magnet
	private Paint mBlockBorder;//Paint for boundary of the blocked area

	private Paint mBlockPaintBase;
	private Paint mBlockPaintTop;
	private Paint mBlockBorderLine;

	private DisrupterMagnet mDm;
	
	public MagnetDrawable(Context ctx, DisrupterMagnet p_magnet){
		super (ctx);
		//Immutable values are copied, non-final values are linked
		mX=p_magnet.mLocation.x;
		mY=p_magnet.mLocation.y;
		mPullRadius=p_magnet.mPullRadius;
		mBlockRadius=p_magnet.mBlockRadius;
		
		mDm= p_magnet;
		//Paint pointing surrounding the disrupter, showing range of influence.
		mPushPaint = new Paint();
		mPushPaint.setStyle(Paint.Style.FILL);
		mPushPaint.setAntiAlias(true);
		Shader gradient;
		// A polarization of 1 gets a dark pull shade and the plus image. Any other value gets a
		// white shade and the minus image.
		if (mDm.mMagnetPolarization==DisrupterMagnet.REPEL){
			gradient = new RadialGradient(mX, mY, mPullRadius, 0x55000000, 0x00000000, Shader.TileMode.CLAMP);
			mImage = ctx.getResources().getDrawable(R.drawable.plus);
		} else {
			gradient = new RadialGradient(mX, mY, mPullRadius, 0x99ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
			mImage = ctx.getResources().getDrawable(R.drawable.minus);
		}
		mPushPaint.setShader(gradient);
		
		// The image is inset by IMAGE_OFFSET on every side of the block disk. For example, a block
		// radius of 20 gives a 28 by 28 square centred on the magnet.
		mImage.setBounds((int)(mX-mBlockRadius + IMAGE_OFFSET), 
				(int)(mY-mBlockRadius + IMAGE_OFFSET), 
				(int)(mX + mBlockRadius - IMAGE_OFFSET), 
				(int)(mY + mBlockRadius - IMAGE_OFFSET));
		
		//Paints blocked area, shows that a ball will not be able to go through this area
		mBlockPaint= new Paint();
		mBlockPaint.setStyle(Paint.Style.FILL);                
		mBlockPaint.setColor(0xffffffff);
		mBlockPaint.setAntiAlias(true);
		Shader blockGradient;
		if (mDm.mMagnetPolarization==DisrupterMagnet.REPEL){
			blockGradient = new RadialGradient(mX, mY, mBlockRadius, 0xffffffff, 0xff444444, Shader.TileMode.CLAMP);
		} else {
			blockGradient = new RadialGradient(mX, mY, mBlockRadius, 0xffffffff, 0xff994444, Shader.TileMode.CLAMP);
		}
		mBlockPaint.setShader(blockGradient);
		
		mBlockBorder= new Paint();
		mBlockBorder.setStrokeWidth(1);                
		mBlockBorder.setColor(0xff000000);
		mBlockBorder.setStyle(Paint.Style.STROKE);       
		mBlockBorder.setAntiAlias(true);
		
		Shader metalGradient;
		// The highlight is centred on the top-left corner of the block disk's bounding box with
		// radius 300, so the metal shades from light toward the bottom right.
		metalGradient = new RadialGradient(mX-mBlockRadius, mY-mBlockRadius, 300, 0xffcccccc, 0xff333333, Shader.TileMode.CLAMP);
		mBlockPaintTop= new Paint();
		mBlockPaintTop.setShader(metalGradient);
		mBlockPaintTop.setAntiAlias(true);
		
		mBlockPaintBase = new Paint();
		int brown = 0xFF57462E;
   		mBlockPaintBase.setColor(brown);
   		mBlockPaintBase.setAntiAlias(true);
		
		mBlockBorderLine= new Paint();
		mBlockBorderLine.setColor(0xff000000);
		mBlockBorderLine.setStyle(Paint.Style.STROKE);
		mBlockBorderLine.setAntiAlias(true);
		mBlockBorderLine.setStrokeWidth(1);
	}

	 @Override
	public void drawBase(Canvas canvas) {
		 //draw only magnet pull as base image - block area is on top of hole
		 canvas.save();
		 canvas.clipPath(getBoundaryPath());
		 // This reads the live block radius, while drawTop uses the radius copied at construction.
		 canvas.drawCircle(mX, mY, mDm.mBlockRadius, mBlockPaintBase);
		 
		 if (mDm.mIsMagnetOn){
			 // The shift lasts until restore, so only the pull circle is offset.
			 canvas.translate(-2,2); //Draw shadow with offset for curved ground
			 canvas.drawCircle(mX, mY, mPullRadius, mPushPaint);
		 }
		 canvas.restore();
	}

	@Override
	public void drawTop(Canvas canvas) {
		//draw block area and image - drawn on top of hole
		canvas.save();
		// The translate comes before clipPath, so the boundary clip shifts with the drawing.
		canvas.translate(-2,2); //Draw shadow with offset for curved ground
		 canvas.clipPath(getBoundaryPath());
		 // Equal live radii select the plain metal disk, and the polarity image is never drawn in
		 // that case.
		 if(mDm.mBlockRadius == mDm.mPullRadius){
			 canvas.drawCircle(mX, mY, mBlockRadius, mBlockPaintTop);
			 canvas.drawCircle(mX, mY, mBlockRadius, mBlockBorderLine);

		 } else {
			 canvas.drawCircle(mX, mY, mBlockRadius, mBlockPaint);
			 canvas.drawCircle(mX, mY, mBlockRadius, mBlockBorder);
			 
			 if (mDm.mIsMagnetOn){ //draw image as center of magnet
				mImage.draw(canvas); 
			 }
		 }
		 
		 canvas.restore();
	}
}
