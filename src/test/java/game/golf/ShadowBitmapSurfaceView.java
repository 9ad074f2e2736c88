/*
 * Under Robolectric the view registers its callbacks on the one holder that getHolder returns. A
 * test then calls create to size the bitmap and fire created then changed, draws or reads through
 * the bitmap, and calls destroy to fire destroyed. Before create, lockCanvas returns null and the
 * frame is empty.
 */
package game.golf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView that Robolectric leaves out: a holder whose canvas draws on a
 * Bitmap, and the surface callbacks, fired by the test through create and destroy.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView
{
	/**
	 * Kept for the view's whole life, so callbacks added early are still there when create runs.
	 */
	private final BitmapHolder mHolder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder()
	{
		return mHolder;
	}

	public static class BitmapHolder implements SurfaceHolder
	{
		/**
		 * Copy-on-write lets a callback add or remove callbacks during create or destroy without a
		 * ConcurrentModificationException.
		 */
		private final List<Callback> mCallbacks = new CopyOnWriteArrayList<Callback>();
		/**
		 * Volatile so that a bitmap set by create is seen by any thread that locks the canvas.
		 */
		public volatile Bitmap mBitmap;

		public void create(int width, int height)
		{
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (Callback c : mCallbacks)
				c.surfaceCreated(this);
			for (Callback c : mCallbacks)
				c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		}

		public void destroy()
		{
			for (Callback c : mCallbacks)
				c.surfaceDestroyed(this);
		}

		public void addCallback(Callback callback) { mCallbacks.add(callback); }
		public void removeCallback(Callback callback) { mCallbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas() { return lockCanvas(null); }
		/**
		 * dirty is ignored; each call wraps the same bitmap, so earlier drawing stays in its
		 * pixels.
		 */
		public Canvas lockCanvas(Rect dirty) { return mBitmap == null ? null : new Canvas(mBitmap); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public Rect getSurfaceFrame() { return mBitmap == null ? new Rect() : new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()); }
		public Surface getSurface() { return null; }
	}
}
