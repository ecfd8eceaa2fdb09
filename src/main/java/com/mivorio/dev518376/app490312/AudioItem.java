/*
 * Parcelable type that holds no state, so parcelling writes nothing and reading back yields a new
 * empty instance.
 */
package com.mivorio.dev518376.app490312;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public final AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	/**
	 * Only CREATOR constructs instances.
	 */
	private AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
	}
}
