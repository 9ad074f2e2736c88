/*
 * Hosts a ShotThread that draws the hole on this view's surface. The constructor builds the thread
 * with a Handler that turns message 1 into a water notification and message 0 into an amulet
 * notification on the UI thread. The setters and the touch and trackball handlers forward straight
 * to the thread. The surface callbacks start the thread only while it is still NEW, pass size
 * changes on, and stop and wait for it when the surface goes away. A Thread starts at most once,
 * so a later surfaceCreated leaves it alone.
 */
package game.golf.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import game.golf.control.GameNotifier;
import game.golf.control.thread.ShotThread;

/**
 * The hole drawn on a surface by its own ShotThread, which runs while the surface exists.
 */
public class SurfaceHoleView extends SurfaceView implements SurfaceHolder.Callback
{
	private ShotThread mThread;

	public SurfaceHoleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		// Registering the callback is what lets surfaceCreated, surfaceChanged and
		// surfaceDestroyed drive the thread's life.
		holder.addCallback(this);

		// ShotThread's messages come back here, on the UI thread.
		mThread = new ShotThread(holder, context, new Handler()
		{
			@Override
			public void handleMessage(Message m)
			{
				if (m.what == 1)
					GameNotifier.Instance().notifyHitWater_Thread2();
				else if (m.what == 0)
					GameNotifier.Instance().notifyRetrievedAmulet_Thread2();
			}
		});
		setFocusable(true);
	}

	public void setBallColor(int color)
	{
		mThread.setBallColor(color);
	}

	public void setCurrentLevel(int level)
	{
		mThread.setCurrentLevel(level);
	}

	public void setContinuePosition(float x, float y)
	{
		mThread.setContinuePosition(x, y);
	}

	public void startThread()
	{
		mThread.doStart();
	}

	public void zoomChange()
	{
		mThread.zoomChange();
	}

	public void exitEditMode()
	{
		mThread.exitEditMode();
	}

	public float getLastPositionX()
	{
		return mThread.getLastPositionX();
	}

	public float getLastPositionY()
	{
		return mThread.getLastPositionY();
	}

	/**
	 * Stops and clears the thread; the ShotThread itself reaches this through notifyEndLevel and
	 * must not wait for itself.
	 */
	public void destroyThread()
	{
		mThread.setRunning(false);
		mThread.clearThread();
		joinThread();
	}

	private void joinThread()
	{
		// A thread that joins itself would wait forever, so when the ShotThread is the caller this
		// returns at once.
		if (Thread.currentThread() == mThread)
			return;
		boolean retry = true;
		while (retry)
		{
			try
			{
				// An interrupt is ignored and the join is tried again, so the caller always waits
				// until the thread has ended.
				mThread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mThread.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event)
	{
		return mThread.doOnTrackball(event);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		// Only a NEW thread may be started. Calling start on it again would throw, so when the
		// surface is created again the thread is left as it is.
		if (mThread.getState() == Thread.State.NEW)
		{
			mThread.setRunning(true);
			mThread.start();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		mThread.setSurfaceSize(width, height);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The thread is stopped and joined before this returns, because the surface cannot be
		// drawn on once surfaceDestroyed has returned.
		mThread.setRunning(false);
		joinThread();
	}
}
