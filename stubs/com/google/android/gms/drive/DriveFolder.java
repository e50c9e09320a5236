// Stand-in written for this app; replaces DriveFolder of Google Drive for Android (play-services-drive).
// createFile moves the contents' temporary file into this local folder under the change set's title.
// The move keeps the open file, so bytes written to the contents' stream after the call still land in
// the stored file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public final class DriveFolder {
	private final File dir;

	DriveFolder(File dir) {
		this.dir = dir;
	}

	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet,
			DriveContents contents) {
		dir.mkdirs();
		boolean ok = contents.file.renameTo(new File(dir, changeSet.getTitle()));
		return new PendingResult<>(new DriveFileResult(new Status(ok)));
	}

	public static final class DriveFileResult implements Result {
		private final Status status;

		DriveFileResult(Status status) {
			this.status = status;
		}

		@Override
		public Status getStatus() {
			return status;
		}
	}
}
