// Stand-in written for this app; replaces the banner AdView of Google Mobile Ads (play-services-ads).
// There is no ad network here: the view stays empty and its setters and loadAd do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}
}
