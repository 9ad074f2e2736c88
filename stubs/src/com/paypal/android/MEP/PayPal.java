/*
 * Stand-in for PayPal's mobile payment library (billing; no registry serves it). Only the members
 * the game calls. It makes a plain CheckoutButton and remembers its settings; no payment is made.
 */
package com.paypal.android.MEP;

import android.content.Context;

public class PayPal
{
	private static PayPal sInstance;

	private String mAppId;
	private int mEnvironment;
	private String mLanguage;
	private boolean mDynamicAmounts;
	private boolean mShippingEnabled = true;

	private PayPal(String appId, int environment)
	{
		mAppId = appId;
		mEnvironment = environment;
	}

	public static PayPal initWithAppID(Context context, String appId, int environment)
	{
		sInstance = new PayPal(appId, environment);
		return sInstance;
	}

	public static PayPal getInstance()
	{
		return sInstance;
	}

	public void setLang(String language)
	{
		mLanguage = language;
	}

	public void enableDynamicAmountCalculation()
	{
		mDynamicAmounts = true;
	}

	public void setShippingEnabled(boolean enabled)
	{
		mShippingEnabled = enabled;
	}

	public CheckoutButton getPaymentButton(int buttonType, Context context, int typeOfGoods)
	{
		return new CheckoutButton(context);
	}
}
