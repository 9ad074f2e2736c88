package game.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import game.golf.control.QuickStartStorageSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.QuickStart_Main;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.Scorecard;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the local game's tests share: the launcher, a restart of the app's stored choices and the
 * answers a hole screen gives the scorecard.
 */
final class LocalGame
{
	private LocalGame() {}

	/** The launcher as a player starts it; the licence stand-in refuses, so this is the free version. */
	static MainMenu launch()
	{
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
		return menu;
	}

	/** Presses the launcher's play-now button and opens the summary it starts. */
	static QuickStart_Main playNow(MainMenu menu)
	{
		menu.findViewById(R.id.btn_play_now).performClick();
		return Robolectric.buildActivity(QuickStart_Main.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** Drops the quick-start singleton, as a new process of the app would start without it. */
	static void restartStorage() throws Exception
	{
		Field instance = QuickStartStorageSingleton.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** What MiniGolf_ALT.finish() returns for a hole played out in n strokes. */
	static Intent strokes(int n)
	{
		Intent data = new Intent();
		data.putExtra("stroke_count", n);
		return data;
	}

	/** Presses the scorecard's button, answers the hole screen it started and returns its intent. */
	static Intent playHole(Scorecard card, int resultCode, Intent data)
	{
		card.findViewById(R.id.button_next_level).performClick();
		Intent hole = shadowOf(card).getNextStartedActivityForResult().intent;
		shadowOf(card).receiveResult(hole, resultCode, data);
		return hole;
	}

	static String text(Activity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/** The texts of the cells appended to a scorecard row. */
	static String cells(Activity activity, int row)
	{
		ViewGroup group = (ViewGroup)activity.findViewById(row);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++)
			out.append(i == 0 ? "" : " ").append(((TextView)group.getChildAt(i)).getText());
		return out.toString();
	}
}
