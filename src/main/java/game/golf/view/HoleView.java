/*
 * Renders the playing field each frame: it sets up the canvas transform, then has the
 * ModelController singleton paint layers in a fixed order. That order is frame base, disrupter
 * bases, particle, disrupter tops, frame top. The transform depends on the mode. Edit mode scales
 * by the settings zoom around the centre point, a long press fits the whole frame on screen, and
 * normal play resets the zoom to 1 and uses the controller's own adjustment. After drawing, it
 * requests garbage cleanup once post-shot propagation is off and the animation is done.
 */
package game.golf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import game.golf.control.GameNotifier;
import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;

public class HoleView extends View
{

    public static final float ZOOM_MAX_LEVEL = 1f;
    public static final float ZOOM_MIN_LEVEL = .3f;
    /**
     * Zero means not yet computed. The next long-press draw fills it in, so setting it back to 0
     * forces a recompute.
     */
    public float mZoomLevel;
    public float mZoomTranslationX;
    public float mZoomTranslationY;
    private int mMidX;
    private int mMidY;
    private int mFrameWidth;
    private int mFrameHeight;
    public boolean mInLongPress;
    /**
     * A one-time request, cleared on the next draw, to apply the controller's load-time
     * adjustment.
     */
    private boolean mAdjustOnLoad = false;
    /**
     * True until the first edit-mode draw, which uses the load-time adjustment instead of the
     * regular one.
     */
    private boolean mIsLoading = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public HoleView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }
    
    public void setAdjustOnLoadFlag(boolean b){
        mAdjustOnLoad = b;
    }

    private void setLocalScaleAndTranslationLevel(Canvas canvas) {
        Float scaleX, scaleY;

        if (mZoomLevel == 0f) {
            mFrameWidth = ModelController.Instance().mLevelCtrl.mFrameRegion
                .getFrameWidth();
            mFrameHeight = ModelController.Instance().mLevelCtrl.mFrameRegion
                .getFrameHeight();
            mMidX = ModelController.Instance().mLevelCtrl.mFrameRegion.getMiddleX();
            mMidY = ModelController.Instance().mLevelCtrl.mFrameRegion.getMiddleY();
            scaleX = (float) ModelController.Instance().getCanvasWidth(canvas);
            scaleX /= mFrameWidth;
            scaleY = (float) ModelController.Instance().getCanvasHeight(canvas);
            scaleY /= mFrameHeight;
            // Fits the whole frame by taking the tighter axis. For example, a 480x800 canvas and a
            // 960x1000 frame give 0.5 and 0.8, so 0.5. A 2000x2000 frame gives 0.24, which is
            // clamped up to 0.3.
            mZoomLevel = Math.min(scaleX.floatValue(), scaleY.floatValue());

            mZoomLevel = Math.min(Math.max(ZOOM_MIN_LEVEL, mZoomLevel),
                ZOOM_MAX_LEVEL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        // save and restore wrap every transform, so super.onDraw gets an untransformed canvas.
        canvas.save();
        
        if( mAdjustOnLoad ){
            ModelController.Instance().adjustCanvasOnLoad(canvas);
            mAdjustOnLoad = false;
        }
        
        if (GameSettingsSingleton.Instance().allowEdit())
        {
            if( mIsLoading ){
                ModelController.Instance().adjustCanvasOnLoad(canvas);
                canvas.scale(GameSettingsSingleton.Instance().getZoomLevel(), 
                        GameSettingsSingleton.Instance().getZoomLevel(), 
                        ModelController.Instance().getCenterXPoint(canvas.getWidth()), 
                        ModelController.Instance().getCenterYPoint(canvas.getHeight()));
                mIsLoading = false;
            }
            else {
                ModelController.Instance().adjustCanvas(canvas);
                canvas.scale(GameSettingsSingleton.Instance().getZoomLevel(), 
                        GameSettingsSingleton.Instance().getZoomLevel(), 
                        ModelController.Instance().getCenterXPoint(canvas.getWidth()), 
                        ModelController.Instance().getCenterYPoint(canvas.getHeight()));
            }
        }
        else if( mInLongPress ){
            setLocalScaleAndTranslationLevel(canvas);
            // Translating by the gap between the canvas centre and the frame middle, then scaling
            // about the frame middle, puts the frame's middle at the canvas centre at the fitted
            // zoom.
            float centerDiffX = ModelController.Instance().getCenterXPoint(canvas.getWidth()) - mMidX;
            float centerDiffY = ModelController.Instance().getCenterYPoint(canvas.getHeight()) - mMidY;
            canvas.translate(centerDiffX, centerDiffY );
            canvas.scale(mZoomLevel, mZoomLevel, mMidX, mMidY);
        }
        else{
            GameSettingsSingleton.Instance().setZoomLevel(1f);
            ModelController.Instance().adjustCanvas(canvas);
        }

        ModelController.Instance().drawFrameBase(canvas);

        ModelController.Instance().drawDisruptersBase(canvas);

        // The particle is drawn between the disrupter bases and tops, so top layers can cover it.
        ModelController.Instance().drawParticle(canvas);

        ModelController.Instance().drawDisruptersTop(canvas);
        
        ModelController.Instance().drawFrameTop( canvas );

        canvas.restore();
        
        super.onDraw(canvas);
        
        // Cleanup is only requested on a draw where nothing is still moving.
        if (!ModelController.Instance().isAfterShotPropagationOn()
            && ModelController.Instance().isAnimationDone())
        {
            GameNotifier.Instance().notifyGarbageClean();
        }
    }
}
