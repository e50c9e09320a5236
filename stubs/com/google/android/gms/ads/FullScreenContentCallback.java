// Stand-in written for this app; replaces FullScreenContentCallback of Google Mobile Ads
// (play-services-ads). It is never called, since no ad ever loads.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdShowedFullScreenContent() {
	}
}
