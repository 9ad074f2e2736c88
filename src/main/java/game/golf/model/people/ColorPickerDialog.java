/*
 * Lets the player pick a ball colour. The dialog's only content is a SwatchView that draws the
 * COLORS entries side by side and frames the one equal to the starting colour. When a finger
 * lifts, it passes the swatch under it to the listener and dismisses the dialog.
 */
package game.golf.model.people;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import game.golf.control.activity.pro.R;

/**
 * Lets the player pick an opaque ball colour from a row of swatches; the listener gets the colour
 * touched and the dialog closes.
 */
public class ColorPickerDialog extends Dialog
{
	public interface OnColorChangedListener
	{
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.WHITE, Color.RED, 0xFFFF8000, Color.YELLOW,
		Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK };

	private OnColorChangedListener mListener;
	private int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor)
	{
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.cpd_color);
		setContentView(new SwatchView(getContext()));
	}

	private class SwatchView extends View
	{
		private Paint mPaint = new Paint();
		private int mFullSize;
		private int mSize;

		SwatchView(Context context)
		{
			super(context);
			// Each swatch is at most 40 density-independent pixels, converted to screen pixels
			// here.
			mFullSize = (int)(40 * context.getResources().getDisplayMetrics().density);
			mSize = mFullSize;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// a narrow screen shares its width out among the swatches
			mSize = Math.min(mFullSize, resolveSize(COLORS.length * mFullSize, widthMeasureSpec) / COLORS.length);
			// Example: nine swatches of 40 px want 360 px. If only 270 px are offered, mSize
			// becomes 270 / 9 = 30 and the row measures 270 by 30.
			setMeasuredDimension(COLORS.length * mSize, mSize);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			for (int i = 0; i < COLORS.length; i++)
			{
				// the current colour gets a grey frame
				mPaint.setColor(COLORS[i] == mInitialColor ? Color.GRAY : COLORS[i]);
				// Each cell is first filled whole, grey for the current colour, and then painted
				// again 4 px in from every edge in its own colour. For any other swatch both
				// rectangles share one colour, so no frame shows.
				canvas.drawRect(i * mSize, 0, (i + 1) * mSize, mSize, mPaint);
				mPaint.setColor(COLORS[i]);
				canvas.drawRect(i * mSize + 4, 4, (i + 1) * mSize - 4, mSize - 4, mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// The column comes from x. It is clamped to 0..COLORS.length - 1, so a lift beyond
				// either end of the row picks the nearest end swatch.
				int i = Math.min(COLORS.length - 1, Math.max(0, (int)(event.getX() / mSize)));
				mListener.colorChanged(COLORS[i]);
				dismiss();
			}
			// Every event is consumed, so the later events of the gesture, including the lift,
			// reach this view.
			return true;
		}
	}
}
