/*
 * Holds the optional settings of a sharing, such as a password, an end date, a notification rate
 * and a watermark flag, and makes them parcelable. Boolean has-flags sit beside the password and
 * the end date. The Builder sets each flag together with its value, while direct field writes
 * leave that pairing to the caller. equals and hashCode use the same seven fields.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory.UnknownConstantAware;

import org.threeten.bp.Instant;

import java.util.Objects;

public final class SharingOptions implements Parcelable {
    /**
     * Describes how an option is shown; only UNKNOWN reports true from isUnknownConstant.
     */
    public enum OptionDisplay implements UnknownConstantAware {
        VISIBLE,

        READONLY,

        HIDDEN,

        UNKNOWN;

        @Override
        public boolean isUnknownConstant() {
            return this == UNKNOWN;
        }
    }

    /**
     * Activates the autoDeletion period.
     */
    public boolean autoDelete;

    /**
     * The password that is used to secure the sharing.
     */
    public String password;

    /**
     * When true the property password must be filled.
     */
    public boolean hasPassword;

    /**
     * Defines when the Sharing ends.
     */
    public Instant sharingEndDate;

    /**
     * When true, the property sharingEndDate have been set.
     */
    public boolean hasSharingEndDate;

    /**
     * Defines the period of the notifications sent to the sharing owner.
     */
    public OwnerNotificationRate ownerNotificationRate;

    /**
     * Defines if a watermark is added to the files.
     */
    public boolean hasWatermark;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class is final, so the getClass check only rejects null and objects of other types.
        if (o == null || getClass() != o.getClass()) return false;
        SharingOptions that = (SharingOptions) o;
        return autoDelete == that.autoDelete &&
                hasPassword == that.hasPassword &&
                hasSharingEndDate == that.hasSharingEndDate &&
                Objects.equals(password, that.password) &&
                Objects.equals(sharingEndDate, that.sharingEndDate) &&
                ownerNotificationRate == that.ownerNotificationRate &&
                hasWatermark == that.hasWatermark;
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoDelete, hasPassword, password, hasSharingEndDate, sharingEndDate, ownerNotificationRate, hasWatermark);
    }

    public SharingOptions() {
    }

    public static final Parcelable.Creator<SharingOptions> CREATOR = new Parcelable.Creator<SharingOptions>() {
        @Override
        public SharingOptions createFromParcel(Parcel in) {
            return new SharingOptions(in);
        }

        @Override
        public SharingOptions[] newArray(int size) {
            return new SharingOptions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.autoDelete ? 1 : 0));
        dest.writeByte((byte) (this.hasPassword ? 1 : 0));
        dest.writeString(this.password);
        dest.writeByte((byte) (this.hasSharingEndDate ? 1 : 0));
        // A null end date is written as null and readSerializable returns null for it.
        dest.writeSerializable(this.sharingEndDate);
        // A null rate becomes -1; otherwise its ordinal is written. The constructor reads it back
        // through OwnerNotificationRate.values(), so it is tied to that enum's constant order.
        dest.writeInt(this.ownerNotificationRate == null ? -1 : this.ownerNotificationRate.ordinal());
        dest.writeByte((byte) (this.hasWatermark ? 1 : 0));
    }

    /**
     * Must mirror the writeToParcel order, including the serialized Instant read between the end-date
     * flag and the rate int.
     */
    protected SharingOptions(Parcel in) {
        this.autoDelete = in.readByte() != 0;
        this.hasPassword = in.readByte() != 0;
        this.password = in.readString();
        this.hasSharingEndDate = in.readByte() != 0;
        this.sharingEndDate = (Instant) in.readSerializable();
        int tmpOwnerNotificationRate = in.readInt();
        this.ownerNotificationRate = tmpOwnerNotificationRate == -1 ? null : OwnerNotificationRate.values()[tmpOwnerNotificationRate];
        this.hasWatermark = in.readByte() != 0;
    }

    /**
     * Edits one SharingOptions in place. The no-arg form starts from a new instance, and the other
     * edits the instance passed in, so build returns that same object rather than a copy.
     */
    public static final class Builder {
        private SharingOptions sharingOptions;

        public Builder() {
            this.sharingOptions = new SharingOptions();
        }

        public Builder(SharingOptions sharingOptions) {
            this.sharingOptions = sharingOptions;
        }

        /**
         * Returns the instance being edited; later calls on this Builder keep changing it.
         */
        public SharingOptions build() {
            return sharingOptions;
        }

        /**
         * @param endDate The date of the expiration of the sharing.
         * @return Builder
         */
        public Builder endDate(Instant endDate) {
            // Marks the date as set for any argument, so passing null leaves hasSharingEndDate
            // true with a null date.
            sharingOptions.sharingEndDate = endDate;
            sharingOptions.hasSharingEndDate = true;
            return this;
        }

        public Builder hasWatermark(boolean watermark) {
            sharingOptions.hasWatermark = watermark;
            return this;
        }

        public Builder ownerNotificationRate(OwnerNotificationRate ownerNotificationRate) {
            sharingOptions.ownerNotificationRate = ownerNotificationRate;
            return this;
        }

        public Builder password(String password) {
            // As with endDate, hasPassword becomes true for any argument, null included.
            sharingOptions.password = password;
            sharingOptions.hasPassword = true;
            return this;
        }
    }
}
