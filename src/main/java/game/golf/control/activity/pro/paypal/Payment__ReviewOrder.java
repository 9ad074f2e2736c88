/*
 * Shows the items the previous screen passed as extras, with their prices and total, then loads
 * the PayPal library on a background thread behind a spinner. The checkout button is added on the
 * UI thread. Pressing it launches PayPalActivity with a payment for the total. Success returns
 * PAYMENT_APPROVED and finishes; cancel or failure shows a dialog whose button finishes the
 * screen.
 */
package game.golf.control.activity.pro.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

import game.golf.control.activity.pro.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class Payment__ReviewOrder extends Activity implements View.OnClickListener {
	/**
	 * These values are passed unchanged to the PayPal library calls below.
	 */
	private static final int PAYPAL_TYPE_OF_GOODS         = 1;
	private static final int PAYPAL_ENV               = 1;
	private static final String PAYPAL_APP_ID            = "YOUR_PAYPAL_APP_ID";
	private static final String PAYPAL_ACCOUNT_ADDRESS   = "payments@merchant.example";
	private static final String PAYPAL_MERCHANT_NAME     = "Example Studio";
	private static final int PAYPAL_BUTTON               = 3;   
	/**
	 * These dialog ids are local to this activity.
	 */
	private static final int PAYMENT_CANCELED = 0;
	private static final int PAYMENT_FAILED = 1;
	
	
	
	/**
	 * Created with the activity on the main thread, so runnables posted from the loader thread run
	 * on the UI thread.
	 */
	final Handler mHandler = new Handler();
	private ProgressDialog _progressDialog;
	private CheckoutButton _launchPayPalButton;
	private NumberFormat _df;
	/**
	 * Blocks a second launch while PayPalActivity is open; cleared in onActivityResult.
	 */
	private boolean _launchedPayment = false;
	private float mTotalAmount = 0;
	private String mCurrency = "USD";
	private String mItemDescription = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_review);

		// English currency format set to USD, so 4.0 becomes "$4.00".
		_df = (DecimalFormat) DecimalFormat.getCurrencyInstance(Locale.ENGLISH);
		_df.setCurrency(Currency.getInstance(mCurrency)); 
		
		
		Bundle extras = getIntent().getExtras();
		
		// Iterates in pack order, so for PRO plus EP2 the description builds as "PRO, EP2, ".
		for (int i = 0; i < Payment__ChooseItems.mShortDescription.length; i++) {
			if (extras.containsKey(Payment__ChooseItems.mShortDescription[i]))
			{
				turnOnElement(i);
			}
			
		}
		
		TextView totalAmount = (TextView)findViewById(R.id.amount_total);
		
		// Set only after the loop, once turnOnElement has added every chosen price.
		totalAmount.setText(_df.format(mTotalAmount));
		
		
		startPayPalInit();
	}
  
	/**
	 * num is a pack number from 0 to 8. It selects that pack's description and amount views,
	 * reveals them, and adds its price and short code to the running total and description.
	 */
	private void turnOnElement(int num)
	{
		TextView desc = null;
		TextView amount = null;
		
		switch (num) {
		
		case 0: 
			desc = (TextView)findViewById(R.id.description_pro);
			amount = (TextView)findViewById(R.id.amount_pro);
			break;
		case 1: 
			desc = (TextView)findViewById(R.id.description_ep1);
			amount = (TextView)findViewById(R.id.amount_ep1);
			break;
		case 2: 
			desc = (TextView)findViewById(R.id.description_ep2);
			amount = (TextView)findViewById(R.id.amount_ep2);
			break;
		case 3: 
			desc = (TextView)findViewById(R.id.description_ep3);
			amount = (TextView)findViewById(R.id.amount_ep3);
			break;
		case 4: 
			desc = (TextView)findViewById(R.id.description_ep4);
			amount = (TextView)findViewById(R.id.amount_ep4);
			break;
		case 5: 
			desc = (TextView)findViewById(R.id.description_ep5);
			amount = (TextView)findViewById(R.id.amount_ep5);
			break;
		case 6: 
			desc = (TextView)findViewById(R.id.description_ep6);
			amount = (TextView)findViewById(R.id.amount_ep6);
			break;
		case 7: 
			desc = (TextView)findViewById(R.id.description_ep7);
			amount = (TextView)findViewById(R.id.amount_ep7);
			break;
		case 8: 
			desc = (TextView)findViewById(R.id.description_ep8);
			amount = (TextView)findViewById(R.id.amount_ep8);
			break;		
		
		}
		
		// The price is read now from the static list, so EP1 adds 0 when the item list marked it
		// free with PRO.
		mTotalAmount += Payment__ChooseItems.mPriceList[num];
		
		mItemDescription += Payment__ChooseItems.mShortDescription[num] + ", ";
		
		desc.setVisibility(View.VISIBLE);
		desc.setText(Payment__ChooseItems.mUpgrades[num]);
		amount.setVisibility(View.VISIBLE);
		amount.setText(_df.format(Payment__ChooseItems.mPriceList[num]));
	}
	
	
	/**
	 * The spinner cannot be cancelled, which keeps the user waiting until the checkout button
	 * exists.
	 */
	protected void startPayPalInit() 
	{
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage("Loading PayPal Payment Library");
		_progressDialog.setCancelable(false);
		_progressDialog.show();
    	Thread t = new Thread() 
    	{
    		@Override
    		public void run() 
    		{
    			// Library setup runs off the main thread, and the button is added back on the UI
    			// thread through mHandler, because views may only be changed there.
    			initPayPal();
    			mHandler.post(mUpdateResults);
    		}
    	};
    	t.start();                
	}    
	
	final Runnable mUpdateResults = new Runnable() 
	{
        public void run() 
        {
        	updateResultsInUi();
        }
    };
	
	private void updateResultsInUi() 
	{
	    // The checkout button only appears in the layout at this point, after initPayPal has
	    // created it.
	    LinearLayout ll = (LinearLayout)findViewById(R.id.NamePickerView);
		ll.addView(_launchPayPalButton);  	    
		_progressDialog.dismiss();
	}
	
	private void initPayPal () 
	{
		PayPal ppObj = PayPal.initWithAppID(getBaseContext(), PAYPAL_APP_ID, PAYPAL_ENV);
		ppObj.setLang("en_US");
		ppObj.enableDynamicAmountCalculation();             
		_launchPayPalButton = ppObj.getPaymentButton(PAYPAL_BUTTON, this, PAYPAL_TYPE_OF_GOODS);
		// This fixed id lets onClick find the button again with findViewById.
		_launchPayPalButton.setId(10001);
		_launchPayPalButton.setOnClickListener(this); 
	}    

	public void onClick(View view) 
	{
		Button payPalButton = (Button)findViewById(10001);
		if ( view == payPalButton && _launchedPayment == false) 
		{
			_launchedPayment = true;
			PayPal.getInstance().setShippingEnabled(false);
			PayPalPayment newPayment = new PayPalPayment();
			// The formatted total minus its "$" sign becomes the amount string, for example 4.0
			// giving "$4.00" and then "4.00".
			String subTotalString = _df.format(mTotalAmount).replace("$", "" );  
			newPayment.setAmount(subTotalString);
			newPayment.setCurrency(mCurrency);
			newPayment.setRecipient(PAYPAL_ACCOUNT_ADDRESS);
			newPayment.setMerchantName(PAYPAL_MERCHANT_NAME);
			newPayment.setItemDescription(mItemDescription);
			Intent payPalIntent = new Intent(this, PayPalActivity.class);
			// The payment and the AdjustAmounts object travel as extras under these keys for
			// PayPalActivity to read.
			payPalIntent.putExtra("com.paypal.android.PAYPAL_PAYMENT", newPayment);
			AdjustAmounts adjustClass = new AdjustAmounts();
			payPalIntent.putExtra("com.paypal.android.PAYMENT_ADJUSTER", adjustClass);
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(payPalIntent, 1);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Reset first, so the button works again whatever the outcome.
		_launchedPayment = false;
		if (requestCode == 1) 
		{
			switch(resultCode) 
			{
				case Activity.RESULT_OK:
					String transactionID = data.getStringExtra("com.paypal.android.TRANSACTION_ID");
					paymentSucceeded(transactionID);
					break;
	
				case Activity.RESULT_CANCELED:
					paymentCanceled();
					break;
	
				// Result code 2 is handled as a failure, reading the error id and message extras.
				case 2:
					String errorID = data.getStringExtra("com.paypal.android.ERROR_ID");
					String errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
					paymentFailed(errorID,errorMessage);
			}
		}    	      	
	}

	/**
	 * Shows the failure dialog, whose button closes this screen.
	 */
	public void paymentFailed(String errorID, String errorMessage) 
	{
		showDialog(PAYMENT_FAILED);
	}

	/**
	 * PAYMENT_APPROVED is the result that makes Payment__ChooseItems mark each selected pack as
	 * paid.
	 */
	public void paymentSucceeded(String transactionID) 
	{
		//successful payment, now update the game settings and return to the menu ( with a thank you for supporting message )
		
		setResult(Payment__ChooseItems.PAYMENT_APPROVED); 
        finish();		
	}

	/**
	 * The cancel dialog's button finishes without a result, so the item list receives a cancelled
	 * result and closes as well.
	 */
	public void paymentCanceled() 
	{
		showDialog(PAYMENT_CANCELED);
	}    
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog alert = null;
		
		switch (id) {
			
			case PAYMENT_FAILED:
				alert = new AlertDialog.Builder(Payment__ReviewOrder.this)					
					.setTitle(R.string.payment_failed)
					.setMessage(R.string.payment_failed_desc)
					.setPositiveButton(R.string.payment_failed_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {					
							finish();
						}
					})
					.create();
				break;
							
			case PAYMENT_CANCELED:
				alert = new AlertDialog.Builder(Payment__ReviewOrder.this)					
					.setTitle(R.string.payment_canceled)
					.setMessage(R.string.payment_canceled_desc)
					.setPositiveButton(R.string.payment_canceled_button, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {					
							finish();
						}
					})
					.create();
				break;
		}		
		return alert;
	}	
}
