// Stand-in written for this app; replaces AdSize of Google Mobile Ads (play-services-ads).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
