// Stand-in written for this app; replaces Result of Google Play services (play-services-base).
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
