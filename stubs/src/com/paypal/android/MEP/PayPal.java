/*
 * Stand-in for PayPal's mobile payment library (billing; no registry serves it). Only the members
 * the game calls. It makes a plain CheckoutButton; its settings change nothing, as no payment is
 * made here.
 */
package com.paypal.android.MEP;

import android.content.Context;

public class PayPal
{
	private static PayPal sInstance;

	public static PayPal initWithAppID(Context context, String appId, int environment)
	{
		sInstance = new PayPal();
		return sInstance;
	}

	public static PayPal getInstance()
	{
		return sInstance;
	}

	public void setLang(String language)
	{
	}

	public void enableDynamicAmountCalculation()
	{
	}

	public void setShippingEnabled(boolean enabled)
	{
	}

	public CheckoutButton getPaymentButton(int buttonType, Context context, int typeOfGoods)
	{
		return new CheckoutButton(context);
	}
}
