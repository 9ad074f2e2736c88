/*
 * Turns the help pages by tapping. The test opens HelpMenu from the menu's help button, using the
 * intent the menu started. It taps six times on the right quarter and six times on the left
 * quarter, and records the selected page after each tap.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import game.golf.control.activity.pro.HelpMenu;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.R;
import game.golf.view.HelpMenuGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest
{
	@Test
	public void tapsOnTheRightAndLeftHalvesTurnThePagesOneByOneAndStopAtTheEnds()
	{
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
		menu.findViewById(R.id.btn_help).performClick();
		HelpMenu help = Robolectric.buildActivity(HelpMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		HelpMenuGallery gallery = (HelpMenuGallery)help.findViewById(R.id.gallery);

		StringBuilder pages = new StringBuilder();
		for (int i = 0; i < 12; i++)
		{
			// From page 0, six right taps give 1, 2, 3, 4 and then stay at 4. Six left taps give
			// 3, 2, 1, 0 and then stay at 0, hence "123444321000". A final tap at the right edge
			// moves to page 1, whose picture is help2.
			tap(gallery, i < 6 ? gallery.getWidth() * 3 / 4 : gallery.getWidth() / 4);
			pages.append(gallery.getSelectedItemPosition());
		}
		assertEquals("123444321000", pages.toString());

		tap(gallery, gallery.getWidth() - 1);
		ImageView page = (ImageView)gallery.getSelectedView();
		assertEquals(R.drawable.help2, shadowOf(page.getDrawable()).getCreatedFromResId());
	}

	private static void tap(HelpMenuGallery gallery, float x)
	{
		long t = SystemClock.uptimeMillis();
		// Down and up come at the same point, 50 ms apart. Idling the main looper lets the gallery
		// settle before its position is read.
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
		ShadowLooper.idleMainLooper();
	}
}
