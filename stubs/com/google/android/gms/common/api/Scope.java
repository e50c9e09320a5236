// Stand-in written for this app; replaces Scope of Google Play services (play-services-base).
package com.google.android.gms.common.api;

public final class Scope {
	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}
}
