// Stand-in written for this app; replaces UserMessagingPlatform of Google's User Messaging Platform
// (UMP). No form is ever shown: the listeners are called at once with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
	private static final ConsentInformation consentInformation = new ConsentInformation();

	private UserMessagingPlatform() {
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return consentInformation;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity,
			ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity activity,
			ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
