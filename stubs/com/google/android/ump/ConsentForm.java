// Stand-in written for this app; replaces ConsentForm of Google's User Messaging Platform (UMP).
// Only its dismissed-listener type is used.
package com.google.android.ump;

public interface ConsentForm {

	interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}
