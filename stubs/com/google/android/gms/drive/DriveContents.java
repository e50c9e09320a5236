// Stand-in written for this app; replaces DriveContents of Google Drive for Android
// (play-services-drive). The contents are written to a temporary file of the app.
package com.google.android.gms.drive;

import java.io.File;
import java.io.OutputStream;

public final class DriveContents {
	final File file;
	private final OutputStream out;

	DriveContents(File file, OutputStream out) {
		this.file = file;
		this.out = out;
	}

	public OutputStream getOutputStream() {
		return out;
	}
}
