// Stand-in written for this app; replaces AdRequest of Google Mobile Ads (play-services-ads).
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
