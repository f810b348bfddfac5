/*
 * Holds an address-book setting, made of an on/off flag and a nested set of four boolean options,
 * which Gson can fill from JSON and Android can pass between components as a Parcel. Each of the
 * two classes writes its fields to the Parcel in a fixed order, and its Parcel constructor,
 * reached through its CREATOR, reads them back in that same order. The outer class parcels its
 * options object as a nested Parcelable. Equality compares field values, not identity.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ObjectUtils;

import com.google.gson.annotations.SerializedName;

public class AddressBookConfiguration implements Parcelable {

    public boolean enabled;
    public AddressBookOptions options;

    public static class AddressBookOptions implements Parcelable {
        /**
         * "public" is a Java keyword, so this field takes another name and SerializedName binds it
         * to the JSON key "public".
         */
        @SerializedName("public") public boolean isPublic;
        public boolean accessible;
        public boolean crossUser;
        @SerializedName("serverSidePasswordGeneration") public boolean isServerSidePasswordGeneration;

        public AddressBookOptions() {
        }

        @Override public boolean equals(final Object o) {
            // isInstance also accepts subclasses, and it gives false for null or any other type.
            if (o == null || !(AddressBookOptions.class.isInstance(o))) {
                return false;
            }
            final AddressBookOptions config = (AddressBookOptions) o;
            return (isPublic == config.isPublic) && (accessible == config.accessible)
                    && (crossUser == config.crossUser) && (isServerSidePasswordGeneration == config.isServerSidePasswordGeneration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // A Parcel keeps no field names, so these four bytes must be written in exactly the
            // order the Parcel constructor reads them; swapping two lines on one side only would
            // swap the two values on the way back.
            dest.writeByte((byte) (isPublic ? 1 : 0));
            dest.writeByte((byte) (accessible ? 1 : 0));
            dest.writeByte((byte) (crossUser ? 1 : 0));
            dest.writeByte((byte) (isServerSidePasswordGeneration ? 1 : 0));
        }

        protected AddressBookOptions(final Parcel in) {
            // Any non-zero byte reads back as true, so the 1/0 written above round-trips exactly.
            isPublic = in.readByte() != 0;
            accessible = in.readByte() != 0;
            crossUser = in.readByte()!=0;
            isServerSidePasswordGeneration = in.readByte() != 0;
        }

        public static final Creator<AddressBookOptions> CREATOR = new Creator<AddressBookOptions>() {
            @Override
            public AddressBookOptions createFromParcel(final Parcel source) {
                return new AddressBookOptions(source);
            }

            @Override
            public AddressBookOptions[] newArray(final int size) {
                return new AddressBookOptions[size];
            }
        };
    }

    public AddressBookConfiguration() {
    }

    @Override public boolean equals(final Object o) {
        if (o == null || !(AddressBookConfiguration.class.isInstance(o))) {
            return false;
        }
        final AddressBookConfiguration config = (AddressBookConfiguration) o;
        // options is null until it is assigned, so it is compared through ObjectUtils.safeEquals
        // rather than by calling equals on it directly.
        return (enabled == config.enabled) && (ObjectUtils.safeEquals(options, config.options));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        // writeParcelable stores the options' class name before its bytes, and the reading
        // constructor needs a class loader to resolve that name; a null options goes out as null
        // and comes back as null.
        dest.writeParcelable(options, flags);
    }

    protected AddressBookConfiguration(final Parcel in) {
        enabled = in.readByte() != 0;
        options = in.readParcelable(AddressBookOptions.class.getClassLoader());
    }

    public static final Creator<AddressBookConfiguration> CREATOR = new Creator<AddressBookConfiguration>() {
        @Override
        public AddressBookConfiguration createFromParcel(final Parcel source) {
            return new AddressBookConfiguration(source);
        }

        @Override
        public AddressBookConfiguration[] newArray(final int size) {
            return new AddressBookConfiguration[size];
        }
    };
}
