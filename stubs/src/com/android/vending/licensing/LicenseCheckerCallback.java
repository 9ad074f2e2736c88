/*
 * Stand-in for the Market licence library's callback (the library is not served by any registry);
 * see LicenseChecker.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
	void allow();

	void dontAllow();
}
