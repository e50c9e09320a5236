// Stand-in written for this app; replaces Api of Google Play services (play-services-base).
package com.google.android.gms.common.api;

public final class Api {
}
