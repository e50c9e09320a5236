// Stand-in written for this app; replaces ConsentInformation of Google's User Messaging Platform
// (UMP). It is a consent service with nothing to ask: updates always succeed and ads may be requested.
// As from a real service, the answer arrives later, on the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

	ConsentInformation() {
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
	}

	public boolean canRequestAds() {
		return true;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}
}
