/*
 * Lists share event kinds, currently only UPLOAD, and makes the enum parcelable by its constant
 * name. writeToParcel stores name() as a string and the Creator turns it back with valueOf. The
 * parcel therefore depends on constant names rather than ordinals.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

public enum ShareEventType implements Parcelable {
    UPLOAD;

    public static final Parcelable.Creator<ShareEventType> CREATOR = new ShareEventType.Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    public static final class Creator implements Parcelable.Creator<ShareEventType> {
        @Override
        public final ShareEventType createFromParcel(Parcel parcel) {
            return ShareEventType.valueOf(parcel.readString());
        }

        @Override
        public final ShareEventType[] newArray(int size) {
            return new ShareEventType[size];
        }
    }
}
