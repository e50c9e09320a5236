// Stand-in written for this app; replaces ResultCallback of Google Play services (play-services-base).
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
