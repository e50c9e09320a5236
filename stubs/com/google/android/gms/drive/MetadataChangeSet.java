// Stand-in written for this app; replaces MetadataChangeSet of Google Drive for Android
// (play-services-drive). Only the title is used; it names the stored file.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
	private final String title;

	private MetadataChangeSet(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public static final class Builder {
		private String title;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMimeType(String mimeType) {
			return this;
		}

		public Builder setStarred(boolean starred) {
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title);
		}
	}
}
