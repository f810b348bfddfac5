/*
 * Describes a lock held on an item: its id, the holder's full name, when it was taken and whether
 * the current user owns it, in a form that can be parcelled. equals and hashCode use the id only,
 * while deepEquals also compares name, date and ownership.
 */
package com.ixlalor.pelteto.entities;

import static app.util.ObjectUtils.safeEquals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Lock feature representation.
 *
 * @hide
 */

// TODO: add javadoc
public class Lock implements Parcelable {
    public String id;

    public boolean isMine;

    public Date creationDate;

    public String fullName;

    public Lock() {
    }

    /**
     * Content comparison across all four fields; a null or non-Lock argument yields false.
     */
    public boolean deepEquals(final Object other) {
        boolean result = false;
        if (other != null && other instanceof Lock) {
            Lock otherLock = (Lock) other;

            result = safeEquals(id, otherLock.id)
                    && safeEquals(fullName, otherLock.fullName)
                    && safeEquals(creationDate, otherLock.creationDate)
                    && isMine == otherLock.isMine;
        }

        return result;
    }

    @Override
    public boolean equals(final Object other) {
        return other != null && other instanceof Lock && safeEquals(id, ((Lock) other).id);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(fullName);
        // Stores the date as epoch milliseconds, with -1 standing for a null date; the constructor
        // maps -1 back to null.
        dest.writeLong(creationDate != null ? creationDate.getTime() : -1);
        dest.writeByte((byte) (isMine ? 1 : 0));
    }

    /**
     * Must read in the same order writeToParcel writes: id, fullName, date, isMine.
     */
    protected Lock(final Parcel in) {
        id = in.readString();
        fullName = in.readString();
        long date = in.readLong();
        creationDate = date == -1 ? null : new Date(date);
        isMine = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Lock> CREATOR = new Parcelable.Creator<Lock>() {
        @Override
        public Lock createFromParcel(final Parcel source) {
            return new Lock(source);
        }

        @Override
        public Lock[] newArray(final int size) {
            return new Lock[size];
        }
    };
}
