/*
 * Stand-in for PayPal's checkout button (billing stand-in, see PayPal.java): a plain Button.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button
{
	public CheckoutButton(Context context)
	{
		super(context);
		setText("Pay with PayPal");
	}
}
