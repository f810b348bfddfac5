/*
 * Holds whether the SMS feature is on, compares configurations by that flag alone and parcels it
 * as a single byte.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings about the SMS feature.
 *
 * @hide
 */

public class SMSConfiguration implements Parcelable {

    public boolean enabled;

    /**
     * Empty constructor of SMS configuration.
     */
    public SMSConfiguration() {
    }

    @Override
    public boolean equals(final Object other) {
        return other != null && other instanceof SMSConfiguration && enabled == ((SMSConfiguration) other).enabled;
    }

    @Override
    public int hashCode() {
        // Returns 1 or 0 to match equals, so equal configurations share a hash.
        return enabled ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes 1 for enabled and 0 otherwise; the constructor reads any non-zero byte back as
        // true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    protected SMSConfiguration(final Parcel in) {
        enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SMSConfiguration> CREATOR = new Parcelable.Creator<SMSConfiguration>() {
        @Override
        public SMSConfiguration createFromParcel(final Parcel source) {
            return new SMSConfiguration(source);
        }

        @Override
        public SMSConfiguration[] newArray(final int size) {
            return new SMSConfiguration[size];
        }
    };
}
