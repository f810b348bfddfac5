/*
 * Enumerates the two version kinds an item can have and lets a constant travel through a Parcel by
 * its name.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Item version type enumeration.
 *
 * @hide
 */

// TODO: add jdoc
public enum ItemVersionType implements Parcelable {
    VERSIONNED, VERSION;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name());
    }

    /**
     * Raw, non-generic creator: createFromParcel rebuilds the constant with valueOf from the name
     * that writeToParcel stored and returns it as Object.
     */
    public static final Creator CREATOR = new Creator();

    public static final class Creator implements android.os.Parcelable.Creator {

        @Override
        public final Object createFromParcel(final Parcel parcel) {
            return ItemVersionType.valueOf(parcel.readString());
        }

        @Override
        public final Object[] newArray(final int size) {
            return new ItemVersionType[size];
        }
    }
}
