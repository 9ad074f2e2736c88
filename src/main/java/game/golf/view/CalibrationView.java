/*
 * Records touch strokes as a list of paths, each with an optional text label, and draws them all
 * over a black background. touch_start restarts the current path and anchors its label at the
 * touch point. touch_move and touch_up extend that path with straight segments, and endLine
 * freezes it by appending a fresh current entry. The current entry is always the last element of
 * mPathInfos, so onDraw also shows a stroke still in progress. clear discards everything and
 * starts over with one empty entry.
 */
package game.golf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Vector;

public class CalibrationView extends View {
	
	private Paint       mPaint;
	private Paint       mTextPaint;
	/**
	 * Every stroke started so far, in drawing order. init, clear and endLine each add one, so the
	 * list is never empty.
	 */
	private Vector<PathInfo> mPathInfos = new Vector<PathInfo>();
	private PathInfo     mCurrentPathInfo;
	
	
	public CalibrationView(Context context) {
		super(context);
		init();
	}
	public CalibrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public CalibrationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors so the view starts with one empty current path.
	 */
	private void init() {
		mCurrentPathInfo = new PathInfo();
		mCurrentPathInfo.pPath = new Path();
		mPathInfos.add(mCurrentPathInfo);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xAAB3AD6B);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);
		mTextPaint = new Paint();
		mTextPaint.setTextSize(14);
		mTextPaint.setFakeBoldText(true);
		mTextPaint.setColor(0xFFC4FF99);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF000000);

		for (PathInfo p : mPathInfos) {
			canvas.drawPath(p.pPath, mPaint);
			// The label is drawn with its baseline at the point where its stroke began.
			canvas.drawText(p.pText,
					p.pXTextPosition, p.pYTextPosition, mTextPaint);
		}
	}

	public void clear() {
		mPathInfos.clear();
		mCurrentPathInfo = new PathInfo();
		mCurrentPathInfo.pPath = new Path();
		mPathInfos.add(mCurrentPathInfo);
	}
	public class PathInfo {
		public Path    pPath;
		public String  pText = "";
		public Float   pXTextPosition = 0f;
		public Float   pYTextPosition = 0f;
	}
	public void addText (String text) {
		mCurrentPathInfo.pText = text;
	}
	
	public void endLine() {
	    mCurrentPathInfo = new PathInfo();
	    mCurrentPathInfo.pPath = new Path();
	    mPathInfos.add(mCurrentPathInfo);
	}

	public void touch_start(float x, float y) {
		// Calling touch_start again without endLine replaces the current stroke instead of adding
		// a new one.
		mCurrentPathInfo.pPath.reset();
		mCurrentPathInfo.pXTextPosition = x;
		mCurrentPathInfo.pYTextPosition = y;
		mCurrentPathInfo.pPath.moveTo(x, y);
	}
	public void touch_move(float x, float y) {
		mCurrentPathInfo.pPath.lineTo(x, y);
	}
	public void touch_up(float x, float y) {
		mCurrentPathInfo.pPath.lineTo(x, y);
	}
}
