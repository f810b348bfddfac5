/*
 * Links something to a sharing by id, type and an ownership flag, with a parcel form for Android.
 * equals and hashCode look only at sharingId, so hash-based collections treat two entries with the
 * same id as one. deepEquals also checks type and isMine. The type travels by its name.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ObjectUtils;

public class SharedAs implements Parcelable {

    public SharingType type;

    public String sharingId;

    public boolean isMine;

    public SharedAs() {
    }

    /**
     * Stricter than equals: two entries with the same sharingId but a different type or isMine are
     * equal, yet not deepEquals.
     */
    public boolean deepEquals(Object obj) {
        if (obj != null && obj instanceof SharedAs) {
            SharedAs sharedAs = (SharedAs) obj;
            return ObjectUtils.safeEquals(this.sharingId, sharedAs.sharingId)
                    && ObjectUtils.safeEquals(this.type, sharedAs.type)
                    && this.isMine == sharedAs.isMine;
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof SharedAs) {
            SharedAs sharedAs = (SharedAs) obj;
            return ObjectUtils.safeEquals(this.sharingId, sharedAs.sharingId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only sharingId; a null id hashes to 0.
        return this.sharingId == null ? 0 : this.sharingId.hashCode();
    }

    public static final Parcelable.Creator<SharedAs> CREATOR = new Parcelable.Creator<SharedAs>() {
        @Override
        public SharedAs createFromParcel(Parcel in) {
            return new SharedAs(in);
        }

        @Override
        public SharedAs[] newArray(int size) {
            return new SharedAs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as the name of UNKNOWN, so after a round trip it reads back as
        // SharingType.UNKNOWN rather than null.
        dest.writeString((this.type == null ? SharingType.UNKNOWN : this.type).name());
        dest.writeString(this.sharingId);
        dest.writeByte((byte) (this.isMine ? 1 : 0));
    }

    protected SharedAs(Parcel in) {
        this.type = SharingType.valueOf(in.readString());
        this.sharingId = in.readString();
        this.isMine = in.readByte() != 0;
    }
}
