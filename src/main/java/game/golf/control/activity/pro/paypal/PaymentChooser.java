/*
 * Offers two ways to buy the upgrade: one button opens the pro URL through CommonGameFunctions,
 * the other starts the in-app PayPal flow in Payment__ChooseItems. Either way, this screen
 * finishes once the user has chosen.
 */
package game.golf.control.activity.pro.paypal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import game.golf.control.CommonGameFunctions;
import game.golf.control.activity.pro.R;

public class PaymentChooser extends Activity  {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_select_method);		
		
		// Build.VERSION.SDK is the API level as a string. On level 3 or lower, the pro URL is
		// opened straight away instead of waiting for a button press.
		if (Integer.parseInt(Build.VERSION.SDK) <= 3){
			CommonGameFunctions.openProURL(getApplicationContext());
			finish();
		}
		
		// The font is loaded from the app's assets and applies only to the title view.
		Typeface face=Typeface.createFromAsset(getAssets(), "HARLOWSI.TTF");
		TextView newFont = (TextView) findViewById(R.id.pay_title);
		newFont.setTypeface(face);
		
		Button android_market = (Button) findViewById(R.id.pay_android_market);
		android_market.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonGameFunctions.openProURL(getApplicationContext());
				finish();
			}        								
		});
		
		Button paypal = (Button) findViewById(R.id.pay_paypal);
		paypal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// finish() removes the chooser from the back stack, so backing out of the item
				// list does not return here.
				Intent intent = new Intent(PaymentChooser.this, Payment__ChooseItems.class);
				startActivity(intent);
		        finish();
			}        								
		});
	}
}
