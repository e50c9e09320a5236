// Stand-in written for this app; replaces PendingResult of Google Play services (play-services-base).
// The result is already known when this is made, so setResultCallback delivers it at once, on the
// caller's thread.
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
