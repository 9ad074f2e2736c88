/*
 * Draws a fling indicator centred in the view: a translucent gradient disc whose radius grows with
 * fling strength, a white hub, and an arrow image rotated to the fling direction. finalVector
 * turns x and y fling components into an angle and a length. setNewVector maps that length to
 * pixels and sizes the arrow rectangle, and onDraw paints the result. Paints and the arrow
 * rectangle are created on the first onDraw with the compass shown, because the measured size is
 * known by then, so setNewVector needs that draw to have happened first.
 */
package game.golf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.android.vending.licensing.R;

import game.golf.control.GameSettingsSingleton;

public class CompassView extends View
{
    private Context        mCtx;
    private static final int   ARROW_WIDTH   = 16;
    private Paint mCircleBottomFill;
    private Paint mCircleTopFill;
    private Paint mArrowTopFill;
    private boolean     isInitialized   = false;
    private int   mWidth;
    private int   mHeight;
    
    private Drawable mArrowPic;
    private Rect   mArrow;
    /**
     * Degrees clockwise from straight up, since Canvas.rotate turns clockwise.
     */
    private double   mArrowAngle;
    private int   mArrowMag;
    private static final float MIN_RADIUS        = 12f;
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        invalidate();
        return super.onTouchEvent(event);
    }
    
    public CompassView(Context context, AttributeSet attr)
    {
        super(context, attr);
        mCtx = context;
        mArrowPic = mCtx.getResources().getDrawable(R.drawable.compass_arrow);
    }
    
    /**
     * Runs once, from onDraw. The gradient is centred at 0,0 because onDraw translates to the view
     * centre before drawing. Angle and magnitude start at zero, so only the hub shows until a
     * vector is set.
     */
    private void setShader(Canvas canvas)
    {
        mCircleBottomFill = new Paint();
        mCircleBottomFill.setStyle(Paint.Style.FILL);
        mCircleBottomFill.setAntiAlias(true);
        
        mCircleTopFill = new Paint();
        mCircleTopFill.setColor(0xFFFFFFFF);
        mCircleTopFill.setStyle(Paint.Style.FILL);
        mCircleTopFill.setAntiAlias(true);
        
        mArrowTopFill = new Paint();
        mArrowTopFill.setColor(0xFFFFFFFF);
        mArrowTopFill.setStyle(Paint.Style.FILL);
        mArrowTopFill.setAntiAlias(true);
        
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        
        mArrow = new Rect();
        mArrowAngle = 0;
        mArrowMag = 0;
        
        Shader shader = new RadialGradient(0, 0, mWidth / 2, 0xBBFFFFFF,
                0xBB000000, Shader.TileMode.CLAMP);
        mCircleBottomFill.setShader(shader);
    }
    
    public void changeVector(VelocityTracker velocityTracker)
    {
        if (!GameSettingsSingleton.Instance().showCompass())
        {
            return;
        }
    }
    
    public void finalVector(float xComp, float yComp)
    {
        if (GameSettingsSingleton.Instance().showCompass())
        {
            float mag;
            Double tmpDirection;
            
            // Example: xComp 3 and yComp -4 point up and right, because screen y grows downward.
            // This gives atan(4/3) = 53.13, then 90 - 53.13 = 36.87 degrees clockwise from up. A
            // negative xComp takes the other branch and lands in the left half.
            tmpDirection = Math.toDegrees(Math.atan(-yComp / xComp));
            if (xComp > 0)
            {
                tmpDirection = 90 - tmpDirection;
            }
            else
            {
                tmpDirection = -90 - tmpDirection;
            }
            mag = PointF.length(xComp, yComp);
            setNewVector(mag, tmpDirection);
            invalidate(0, 0, getWidth(), getHeight());
        }
    }

    public void setNewVector(float rawMag, double angleDeg)
    {
        float mag = GameSettingsSingleton.Instance().getAdjustedFlingVector(
                rawMag);
        // scale the adjusted fling strength into the space left beside the centre circle
        float adj_factor = (mWidth - (MIN_RADIUS * 2)) / 200.0f;
        // Example with a width of 200: the factor is (200 - 24) / 200 = 0.88. An adjusted
        // magnitude 100 above the minimum then gives 0.88 * 100 + 24 = 112 pixels, and an excess
        // of 200 would span the full width.
        adj_factor = adj_factor * (mag - GameSettingsSingleton.MIN_FLING_MAGNITUDE) + (MIN_RADIUS * 2);
        mArrowAngle = angleDeg;
        // The cast happens before the division, so 112 becomes a disc radius of 56, and any
        // fraction is truncated.
        mArrowMag = (int) adj_factor / 2;

        // The rectangle is centred on the origin, 16 pixels wide and adj_factor tall, so after
        // rotation it reaches both sides of the hub.
        int left = (-1 * (ARROW_WIDTH / 2));
        int right = (ARROW_WIDTH / 2);
        int top = (int) (-1 * adj_factor / 2f);
        int bottom = (int) (adj_factor / 2f);
        
        mArrow.set(left, top, right, bottom);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (GameSettingsSingleton.Instance().showCompass())
        {
            if (!isInitialized)
            {
                setShader(canvas);
                isInitialized = true;
                
            }
            canvas.save();
            canvas.translate(mWidth / 2, mHeight / 2);
            
            canvas.drawCircle(0, 0, mArrowMag, mCircleBottomFill);
            canvas.drawCircle(0, 0, MIN_RADIUS, mCircleTopFill);
            // The rotation comes after the circles, which are symmetric anyway, so it only affects
            // the arrow. restore then undoes both the rotation and the translation.
            canvas.rotate((float) mArrowAngle);
            
            mArrowPic.setBounds(mArrow);
            mArrowPic.draw(canvas);
            
            canvas.restore();
            super.onDraw(canvas);
        }
    }
}
