// Stand-in written for this app; replaces DriveApi of Google Drive for Android (play-services-drive).
// New contents go to a temporary file in the app's cache folder; the app folder is the local folder
// getFilesDir()/drive_appfolder. Results are delivered at once.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DriveApi {

	DriveApi() {
	}

	public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
		DriveContents contents = null;
		try {
			File tmp = File.createTempFile("drive_contents", ".tmp", client.getContext().getCacheDir());
			contents = new DriveContents(tmp, new FileOutputStream(tmp));
		} catch (IOException e) {
		}
		return new PendingResult<>(new DriveContentsResult(new Status(contents != null), contents));
	}

	public DriveFolder getAppFolder(GoogleApiClient client) {
		return new DriveFolder(new File(client.getContext().getFilesDir(), "drive_appfolder"));
	}

	public static final class DriveContentsResult implements Result {
		private final Status status;
		private final DriveContents contents;

		DriveContentsResult(Status status, DriveContents contents) {
			this.status = status;
			this.contents = contents;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public DriveContents getDriveContents() {
			return contents;
		}
	}
}
