// Stand-in written for this app; replaces ConsentRequestParameters of Google's User Messaging
// Platform (UMP).
package com.google.android.ump;

public final class ConsentRequestParameters {

	private ConsentRequestParameters() {
	}

	public static final class Builder {
		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
