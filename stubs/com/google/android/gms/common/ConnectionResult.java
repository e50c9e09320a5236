// Stand-in written for this app; replaces ConnectionResult of Google Play services (play-services-base).
// The stand-in client never fails to connect, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {

	private ConnectionResult() {
	}
}
