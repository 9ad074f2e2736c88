/*
 * Stand-in for PayPal's payment description (billing stand-in, see PayPal.java): the values the
 * game sets, carried as an Intent extra.
 */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalPayment implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String mAmount;
	private String mCurrency;
	private String mRecipient;
	private String mMerchantName;
	private String mItemDescription;

	public void setAmount(String amount)
	{
		mAmount = amount;
	}

	public void setCurrency(String currency)
	{
		mCurrency = currency;
	}

	public void setRecipient(String recipient)
	{
		mRecipient = recipient;
	}

	public void setMerchantName(String merchantName)
	{
		mMerchantName = merchantName;
	}

	public void setItemDescription(String itemDescription)
	{
		mItemDescription = itemDescription;
	}
}
