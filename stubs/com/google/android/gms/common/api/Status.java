// Stand-in written for this app; replaces Status of Google Play services (play-services-base).
package com.google.android.gms.common.api;

public final class Status {
	private final boolean success;

	public Status(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
