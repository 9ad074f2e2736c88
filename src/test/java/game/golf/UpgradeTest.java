/*
 * Follows an upgrade purchase from a quick local game's summary through the payment chooser, which
 * opens either a market search or the PayPal item list, on to the order review and the PayPal
 * screen. Each screen is built by hand from the Intent the screen before it started. PayPal
 * answers are fed back with receiveResult: first the answer PayPalActivity gives by itself, then a
 * RESULT_OK with a transaction id.
 */
package game.golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.MEP.PayPalActivity;

import game.golf.control.GameSettingsSingleton;
import game.golf.control.activity.pro.MainMenu;
import game.golf.control.activity.pro.QuickStart_Main;
import game.golf.control.activity.pro.R;
import game.golf.control.activity.pro.paypal.PaymentChooser;
import game.golf.control.activity.pro.paypal.Payment__ChooseItems;
import game.golf.control.activity.pro.paypal.Payment__ReviewOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest
{
	@Test
	public void buyOpensMarketOrPayPalAndPayPalAnswersUnpaid() throws Exception
	{
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ShadowLooper.idleMainLooper();
		QuickStart_Main summary = LocalGame.playNow(menu);
		summary.findViewById(R.id.button_purchase_upgrade).performClick();
		// One chooser Intent serves two fresh screens, so each payment button is tried on a screen
		// of its own.
		Intent chooser = shadowOf(summary).getNextStartedActivity();

		PaymentChooser market = Robolectric.buildActivity(PaymentChooser.class, chooser).setup().get();
		market.findViewById(R.id.pay_android_market).performClick();
		assertEquals("market://search?q=droid+mini+golf", shadowOf(market).getNextStartedActivity().getDataString());

		PaymentChooser payPal = Robolectric.buildActivity(PaymentChooser.class, chooser).setup().get();
		payPal.findViewById(R.id.pay_paypal).performClick();
		Payment__ChooseItems items = Robolectric.buildActivity(Payment__ChooseItems.class,
				shadowOf(payPal).getNextStartedActivity()).setup().get();
		// every pack of this build is already owned
		assertEquals(0, items.getListView().getCount());
		// Slot 0 of the available packs reads -1, and asking for a review with nothing chosen
		// brings up the nothing-selected dialog.
		assertEquals(-1, GameSettingsSingleton.Instance().getAvailableEpAt(0));
		items.findViewById(R.id.button_payment_review).performClick();
		assertEquals(items.getString(R.string.nothing_selected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		Intent order = new Intent(items, Payment__ReviewOrder.class).putExtra("PRO", true);
		Payment__ReviewOrder review = Robolectric.buildActivity(Payment__ReviewOrder.class, order).setup().get();
		assertEquals("Upgrade  to  PRO $3.00", text(review, R.id.description_pro) + " " + text(review, R.id.amount_pro));
		assertEquals(View.GONE, review.findViewById(R.id.description_ep1).getVisibility());
		// Waits up to about a second, idling the main looper every 10 ms, until a view with id
		// 10001 has been added.
		for (int i = 0; i < 100 && review.findViewById(10001) == null; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		review.findViewById(10001).performClick();
		// The started PayPal Intent is built into its activity, and that activity's own result
		// code and data go back to the review screen, which then shows payment_canceled.
		Intent pay = shadowOf(review).getNextStartedActivityForResult().intent;
		Activity payPalScreen = Robolectric.buildActivity(PayPalActivity.class, pay).setup().get();
		shadowOf(review).receiveResult(pay, shadowOf(payPalScreen).getResultCode(), shadowOf(payPalScreen).getResultIntent());
		AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(cancelled.isShowing());
		assertEquals(review.getString(R.string.payment_canceled), shadowOf(cancelled).getTitle());

		// a paid answer, which only a test can give
		review.findViewById(10001).performClick();
		shadowOf(review).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("com.paypal.android.TRANSACTION_ID", "T1"));
		assertTrue(review.isFinishing());
		// The review screen's result code is handed to the item list as request code 1, and the
		// list then shows payment_complete.
		shadowOf(items).callOnActivityResult(1, shadowOf(review).getResultCode(), null);
		assertEquals(items.getString(R.string.payment_complete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView)activity.findViewById(id)).getText().toString();
	}
}
