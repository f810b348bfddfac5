/*
 * Holds whether the Memo feature is on and passes that single flag through a Parcel as one byte.
 * Two configurations are equal when their flags match.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings about the Memo feature.
 *
 * @hide
 */

public class MemoConfiguration implements Parcelable {

    public boolean enabled;

    /**
     * Empty constructor of Memo configuration.
     */
    public MemoConfiguration() {
    }

    @Override
    public boolean equals(final Object other) {
        // Because of instanceof, subclass instances also compare equal when their enabled flags
        // match.
        return other != null && other instanceof MemoConfiguration && enabled == ((MemoConfiguration) other).enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Encodes the boolean as 1 or 0; the Parcel constructor treats any non-zero byte as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    protected MemoConfiguration(final Parcel in) {
        enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MemoConfiguration> CREATOR = new Parcelable.Creator<MemoConfiguration>() {
        @Override
        public MemoConfiguration createFromParcel(final Parcel source) {
            return new MemoConfiguration(source);
        }

        @Override
        public MemoConfiguration[] newArray(final int size) {
            return new MemoConfiguration[size];
        }
    };
}
