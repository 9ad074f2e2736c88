/*
 * Stand-in for the Market licence library's checker. The licence service can't be had here, so it
 * answers like a licence server that always refuses: the callback gets dontAllow, later on the
 * caller's thread, as an answer from the service would come.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;

public class LicenseChecker
{
	private final Handler mHandler = new Handler();

	public LicenseChecker(Context context)
	{
	}

	public void checkAccess(final LicenseCheckerCallback callback)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				callback.dontAllow();
			}
		});
	}
}
