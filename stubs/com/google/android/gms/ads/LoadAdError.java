// Stand-in written for this app; replaces LoadAdError of Google Mobile Ads (play-services-ads).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
