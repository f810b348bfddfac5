/*
 * Models one sharing with its items, counts, creation date, link, options and email text, and
 * copies it through an Android Parcel. writeToParcel and the protected constructor walk the fields
 * in the same order. The two enums are encoded as ordinals, with -1 for null. The item list goes
 * as a typed list rebuilt by Item.CREATOR, the creation instant through Java serialization, and
 * the options as a nested parcelable. equals and hashCode cover the same fourteen fields and must
 * stay consistent.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;

import java.util.List;
import java.util.Objects;

public class Sharing implements Parcelable {
    /**
     * Sharing id.
     */
    public String id;

    /**
     * Type of the sharing (Classic, Collaborative, DropBox...)
     */
    public SharingType type;

    /**
     * Mode of distribution of the sharing (MAIL mode => mail / LINK mode => url)
     */
    public SharingMode mode;

    /**
     * Items contained by the sharing.
     */
    @SerializedName("$items")
    public List<Item> items;

    /**
     * Number of Items contained by the sharing.
     */
    public int itemCount;

    /**
     * Number of recipient for this sharing
     */
    public int recipientCount;

    /**
     * Creation date of the sharing.
     */
    public Instant creationDate;

    /**
     * Current state of the Sharing.
     */
    public boolean isActive;

    /**
     * URL allowing the direct access to Sharing content.
     */
    public String link;

    /**
     * Sharing custom options.
     */
    public SharingOptions options;

    /**
     * Compared in equals and hashed like the other fields; parcelled as an int right after the
     * options.
     */
    public int overallDownloads;

    /**
     * Travels as one byte, 1 for true and 0 for false.
     */
    public boolean invitationsSent;

    /**
     * Subject of the email
     */
    public String subject;

    /**
     * Body of the email
     */
    public String message;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain Sharing,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        Sharing sharing = (Sharing) o;
        // Enum fields compare by identity; lists, instants, options and strings go through
        // Objects.equals, which treats two nulls as equal.
        return itemCount == sharing.itemCount &&
                recipientCount == sharing.recipientCount &&
                isActive == sharing.isActive &&
                overallDownloads == sharing.overallDownloads &&
                invitationsSent == sharing.invitationsSent &&
                Objects.equals(id, sharing.id) &&
                type == sharing.type &&
                mode == sharing.mode &&
                Objects.equals(items, sharing.items) &&
                Objects.equals(creationDate, sharing.creationDate) &&
                Objects.equals(link, sharing.link) &&
                Objects.equals(options, sharing.options) &&
                Objects.equals(subject, sharing.subject) &&
                Objects.equals(message, sharing.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, mode, items, itemCount, recipientCount, creationDate, isActive, link, options, overallDownloads, invitationsSent, subject, message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Ordinal encoding: CLASSIC, declared third, writes 2 and reads back as values()[2], while
        // null writes -1. Both sides rely on the constant order of SharingType and SharingMode
        // staying the same.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        // A null list is written as -1 and createTypedArrayList returns null for it, so null and
        // empty lists stay distinct after a round trip.
        dest.writeTypedList(this.items);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.recipientCount);
        // creationDate goes through Java serialization and is cast back to Instant on read.
        dest.writeSerializable(this.creationDate);
        dest.writeByte((byte) (this.isActive ? 1 : 0));
        dest.writeString(this.link);
        // Null options are written as a null marker and read back as null.
        dest.writeParcelable(this.options, flags);
        dest.writeInt(this.overallDownloads);
        dest.writeByte((byte) (this.invitationsSent ? 1 : 0));
        dest.writeString(this.subject);
        dest.writeString(this.message);
    }

    public Sharing() {
    }

    protected Sharing(Parcel in) {
        this.id = in.readString();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : SharingType.values()[tmpType];
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : SharingMode.values()[tmpMode];
        // Each element is rebuilt through Item.CREATOR, the counterpart of the per-item
        // writeToParcel calls that writeTypedList made.
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.itemCount = in.readInt();
        this.recipientCount = in.readInt();
        this.creationDate = (Instant) in.readSerializable();
        this.isActive = in.readByte() != 0;
        this.link = in.readString();
        this.options = in.readParcelable(SharingOptions.class.getClassLoader());
        this.overallDownloads = in.readInt();
        this.invitationsSent = in.readByte() != 0;
        this.subject = in.readString();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<Sharing> CREATOR = new Parcelable.Creator<Sharing>() {
        @Override
        public Sharing createFromParcel(Parcel source) {
            return new Sharing(source);
        }

        @Override
        public Sharing[] newArray(int size) {
            return new Sharing[size];
        }
    };
}
