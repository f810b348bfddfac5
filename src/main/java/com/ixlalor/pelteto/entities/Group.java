/*
 * Describes a contact group with an id, a name, a creation date and a count, and can be passed
 * between Android components as a Parcel. equals and hashCode use only the id, so sets and maps
 * hold one group per id, while deepEquals compares all four fields. writeToParcel and the Parcel
 * constructor handle the fields in the same order, with -1 standing for a missing creation date.
 */
package com.ixlalor.pelteto.entities;

import static app.util.ObjectUtils.safeEquals;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Describes a group of contacts.
 */
public class Group implements Parcelable {

    /** Group id. */
    public String id;

    /** Group name. */
    public String name;

    /** Date of the group creation */
    public Date creationDate;

    public long count;

    public Group() {
    }

    // ------------------------------------------
    // Overrides
    // ------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field-by-field comparison: two groups with the same id but counts 3 and 4 are equal by
     * equals yet not by deepEquals.
     */
    public boolean deepEquals(final Object o) {
        if (o == null || !(o instanceof Group)) {
            return false;
        }
        final Group group = (Group) o;
        return (safeEquals(id, group.id))
                && (safeEquals(name, group.name))
                && (safeEquals(creationDate, group.creationDate))
                && (count == group.count);
    }

    @Override
    public boolean equals(final Object o) {
        // Only the id counts, which is also what list equality in Contact.deepEquals relies on for
        // its groups.
        return (o != null) && (o instanceof Group) && safeEquals(id, ((Group) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // -1 stands for a null creation date; otherwise the date goes out as epoch milliseconds.
        dest.writeLong(creationDate == null ? -1 : creationDate.getTime());
        dest.writeLong(count);
    }

    protected Group(Parcel in) {
        // Reads id, name, date and count in the order writeToParcel wrote them.
        this.id = in.readString();
        this.name = in.readString();
        long tmpCreationDate = in.readLong();
        // A stored -1 becomes null; any other value becomes a Date at those milliseconds.
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        this.count = in.readLong();
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
