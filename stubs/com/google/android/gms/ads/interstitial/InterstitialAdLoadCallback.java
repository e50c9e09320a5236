// Stand-in written for this app; replaces InterstitialAdLoadCallback of Google Mobile Ads
// (play-services-ads).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

	public void onAdLoaded(InterstitialAd ad) {
	}

	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}
}
