// Stand-in written for this app; replaces InterstitialAd of Google Mobile Ads (play-services-ads).
// There is no ad network here: load always reports failure at once and never onAdLoaded.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public final class InterstitialAd {

	private InterstitialAd() {
	}

	public static void load(Context context, String adUnitId, AdRequest request,
			InterstitialAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError(3, "No ad network available"));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
	}

	public void show(Activity activity) {
	}
}
