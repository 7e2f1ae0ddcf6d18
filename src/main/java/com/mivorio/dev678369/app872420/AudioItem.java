/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance. The private constructor leaves CREATOR as the only way to create instances.
 */
package com.mivorio.dev678369.app872420;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, @SuppressWarnings("unused") int flags) {
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
