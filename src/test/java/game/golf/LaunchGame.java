/*
 * Starts the TournamentServer and then the launcher, through the full create, start and resume
 * lifecycle. Prints each visible non-empty text in the view tree and any showing dialog, then
 * writes a PNG of the screen. NATIVE graphics mode makes draw produce real pixels for the picture.
 */
package game.golf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import game.golf.control.activity.pro.MainMenu;

import host.server.TournamentServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the tournament server stand-in, launches the game's launcher as
 * the phone would, prints what the screen shows and writes a picture of it to target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchGame
{
	@Test
	public void start() throws Exception
	{
		TournamentServer.start();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Runs work the launcher posted to the UI thread, so a dialog it shows that way exists
		// before the checks.
		ShadowLooper.idleMainLooper();

		View root = menu.getWindow().getDecorView();
		System.out.println("== screen ==");
		print(root);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns null when no dialog was ever shown.
		if (dialog != null && dialog.isShowing())
		{
			ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
			System.out.println("== dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
		}

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws FileNotFoundException.
		File png = new File("target/screen-main.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first. A view that is not VISIBLE is skipped along with its whole
	 * subtree. Any TextView subclass with text, buttons included, prints its simple class name and
	 * text.
	 */
	private static void print(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView)view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i));
	}
}
