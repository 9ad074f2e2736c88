package game.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.ModelController;
import game.golf.control.SoundThread;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.MiniGolf_ALT;
import game.golf.control.activity.pro.R;
import game.golf.control.thread.ShotThread;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the hole screens as Scorecard does, after the launcher, and plays on them: flings, real
 * time for the physics, the looper for the UI thread.
 */
final class HoleScreens
{
	static MainMenu launch(int courseId)
	{
		MainMenu menu = LocalGame.launch();
		// what Scorecard does before its first hole
		GameSettingsSingleton.Instance().setCurrentCourseId(courseId);
		ModelController.Instance().startModelController(menu.getApplicationContext());
		SoundThread.Instance().setContext(menu.getApplicationContext());
		return menu;
	}

	/** The extras Scorecard gives a hole screen. */
	static Intent hole(Activity from, Class<?> screen, int level, boolean multiPlayer)
	{
		Intent i = new Intent(from, screen);
		i.putExtra("current_level", level);
		i.putExtra("current_par", 3);
		i.putExtra("current_ball_color", Color.RED);
		i.putExtra("more_than_one_player", multiPlayer);
		i.putExtra("current_player_name", "Ann");
		i.putExtra("score_of_player_up_till_now", 0);
		i.putExtra("continue_hole_where_you_left_off", false);
		return i;
	}

	/** Starts the screen; for MiniGolf_ALT the host then creates its surface. */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent)
	{
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		if (screen == MiniGolf_ALT.class)
		{
			SurfaceView v = (SurfaceView)c.get().findViewById(R.id.base_view);
			((ShadowBitmapSurfaceView.BitmapHolder)v.getHolder()).create(v.getWidth(), v.getHeight());
			play(c.get(), 150);
		}
		return c;
	}

	static PointF ball()
	{
		return ModelController.Instance().mParticleCtrl.mParticle.mCurrentCenterOfParticle;
	}

	static String text(Activity a, int id)
	{
		return ((TextView)a.findViewById(id)).getText().toString();
	}

	/** A finger swipe toward the target at about rawSpeed px/s (100 to 2000 maps on 80 to 280). */
	static void fling(Activity a, float targetX, float targetY, float rawSpeed)
	{
		PointF p = ball();
		float l = (float)Math.hypot(targetX - p.x, targetY - p.y);
		float dx = (targetX - p.x) / l * rawSpeed / 100, dy = (targetY - p.y) / l * rawSpeed / 100;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		for (int k = 1; k <= 5; k++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, k < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					400 + dx * k, 200 + dy * k, 0));
	}

	static void touch(Activity a, int action, float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * Lets the ball roll in real time until the screen finishes or the time is up. MiniGolf's
	 * update loop runs on delayed messages, so its clock moves on with real time, and the host
	 * draws its HoleView when invalidated, as the phone does; MiniGolf_ALT's ShotThread needs the
	 * UI thread only for its messages.
	 */
	static void play(Activity a, long millis)
	{
		View root = a.getWindow().getDecorView();
		Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		long end = System.currentTimeMillis() + millis;
		while (!a.isFinishing() && System.currentTimeMillis() < end)
		{
			sleep(5);
			if (a instanceof MiniGolf_ALT)
				ShadowLooper.idleMainLooper();
			else
				ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
			if (!(a instanceof MiniGolf_ALT) && a.findViewById(R.id.base_view).isDirty())
				root.draw(frame);
		}
	}

	/** Plays until the ball is at rest and the view has followed it, at most eight seconds. */
	static void playShot(Activity a)
	{
		long end = System.currentTimeMillis() + 8000;
		do
			play(a, 50);
		while ((!ModelController.Instance().isAnimationDone() || ModelController.Instance().isAfterShotPropagationOn())
				&& System.currentTimeMillis() < end);
		play(a, 100);
	}

	static boolean shotThreadRunning()
	{
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof ShotThread && t.isAlive())
				return true;
		return false;
	}

	/** Whether SoundThread has played the raw sound (it plays on its own thread). */
	static boolean played(int rawSound) throws Exception
	{
		Field f = SoundThread.class.getDeclaredField("mSounds");
		f.setAccessible(true);
		Object sounds = f.get(SoundThread.Instance());
		Field p = sounds.getClass().getDeclaredField("soundPool");
		p.setAccessible(true);
		for (int i = 0; i < 100; i++)
		{
			if (shadowOf((SoundPool)p.get(sounds)).wasResourcePlayed(rawSound))
				return true;
			sleep(10);
		}
		return false;
	}

	/** Real time; Robolectric's SystemClock.sleep only moves its own clock. */
	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}
}
