/*
 * Holds the account-modification setting, made of an on/off flag and a nested options object of
 * sixteen booleans: four access flags and twelve per-field modify flags. Both classes can be
 * passed between Android components as a Parcel. Each writeToParcel writes its fields in a fixed
 * order, and the matching Parcel constructor, reached through CREATOR, reads them back in that
 * order. The outer class nests the options as its own Parcelable. Equality on both classes
 * compares every value, not identity.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ObjectUtils;

public class CanModifyAccountConfiguration implements Parcelable {
    public boolean enabled;
    public CanModifyAccountOptions options;

    /**
     * Every flag declared here appears in the same sequence in equals, writeToParcel and the
     * Parcel constructor; a new flag has to be added to all three, and at the same position in the
     * write and the read.
     */
    public static class CanModifyAccountOptions implements Parcelable {
        public boolean accessToApplications;
        public boolean accessToApplicationsMobile;
        public boolean accessToApplicationsPc;
        public boolean accessToParameters;

        public boolean addressModifyAuthorization;
        public boolean cityModifyAuthorization;
        public boolean companyModifyAuthorization;
        public boolean countryModifyAuthorization;
        public boolean departmentModifyAuthorization;
        public boolean emailModifyAuthorization;
        public boolean firstnameModifyAuthorization;
        public boolean functionModifyAuthorization;
        public boolean lastnameModifyAuthorization;
        public boolean passwordModifyAuthorization;
        public boolean phoneModifyAuthorization;
        public boolean zipcodeModifyAuthorization;

        @Override public boolean equals(final Object o) {
            if (o == null || !(CanModifyAccountOptions.class.isInstance(o))) {
                return false;
            }
            final CanModifyAccountOptions config = (CanModifyAccountOptions) o;

            // Value equality over all sixteen flags: two instances fresh from the no-argument
            // constructor are equal, and two instances that differ only in
            // phoneModifyAuthorization are not.
            return (accessToApplications == config.accessToApplications)
            && (accessToApplicationsMobile == config.accessToApplicationsMobile)
            && (accessToApplicationsPc == config.accessToApplicationsPc)
            && (accessToParameters == config.accessToParameters)
            && (addressModifyAuthorization == config.addressModifyAuthorization)
            && (cityModifyAuthorization == config.cityModifyAuthorization)
            && (companyModifyAuthorization == config.companyModifyAuthorization)
            && (countryModifyAuthorization == config.countryModifyAuthorization)
            && (departmentModifyAuthorization == config.departmentModifyAuthorization)
            && (emailModifyAuthorization == config.emailModifyAuthorization)
            && (firstnameModifyAuthorization == config.firstnameModifyAuthorization)
            && (functionModifyAuthorization == config.functionModifyAuthorization)
            && (lastnameModifyAuthorization == config.lastnameModifyAuthorization)
            && (passwordModifyAuthorization == config.passwordModifyAuthorization)
            && (phoneModifyAuthorization == config.phoneModifyAuthorization)
            && (zipcodeModifyAuthorization == config.zipcodeModifyAuthorization);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Writes sixteen bytes, one per flag, as 1 or 0 in declaration order. For example,
            // with only emailModifyAuthorization set the stream is nine zeros, then a 1, then six
            // zeros, and the reader depends on that exact position.
            dest.writeByte((byte) (accessToApplications ? 1 : 0));
            dest.writeByte((byte) (accessToApplicationsMobile ? 1 : 0));
            dest.writeByte((byte) (accessToApplicationsPc ? 1 : 0));
            dest.writeByte((byte) (accessToParameters ? 1 : 0));
            dest.writeByte((byte) (addressModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (cityModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (companyModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (countryModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (departmentModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (emailModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (firstnameModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (functionModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (lastnameModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (passwordModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (phoneModifyAuthorization ? 1 : 0));
            dest.writeByte((byte) (zipcodeModifyAuthorization ? 1 : 0));
        }

        /**
         * Every flag starts false.
         */
        public CanModifyAccountOptions() {
        }

        protected CanModifyAccountOptions(final Parcel in) {
            // The bytes are read back in the order writeToParcel wrote them, and any non-zero byte
            // becomes true; reading one flag out of order would shift every later flag by one.
            accessToApplications = in.readByte() != 0;
            accessToApplicationsMobile = in.readByte() != 0;
            accessToApplicationsPc = in.readByte() != 0;
            accessToParameters = in.readByte() != 0;
            addressModifyAuthorization = in.readByte() != 0;
            cityModifyAuthorization = in.readByte() != 0;
            companyModifyAuthorization = in.readByte() != 0;
            countryModifyAuthorization = in.readByte() != 0;
            departmentModifyAuthorization = in.readByte() != 0;
            emailModifyAuthorization = in.readByte() != 0;
            firstnameModifyAuthorization = in.readByte() != 0;
            functionModifyAuthorization = in.readByte() != 0;
            lastnameModifyAuthorization = in.readByte() != 0;
            passwordModifyAuthorization = in.readByte() != 0;
            phoneModifyAuthorization = in.readByte() != 0;
            zipcodeModifyAuthorization = in.readByte() != 0;
        }

        /**
         * Android finds this Parcelable's factory through a public static final field named
         * CREATOR, so the field's name and modifiers have to stay as they are.
         */
        public static final Creator<CanModifyAccountOptions> CREATOR = new Creator<CanModifyAccountOptions>() {
            @Override
            public CanModifyAccountOptions createFromParcel(final Parcel source) {
                return new CanModifyAccountOptions(source);
            }

            @Override
            public CanModifyAccountOptions[] newArray(final int size) {
                return new CanModifyAccountOptions[size];
            }
        };
    }

    @Override public boolean equals(final Object o) {
        if (o == null || !(CanModifyAccountConfiguration.class.isInstance(o))) {
            return false;
        }
        final CanModifyAccountConfiguration config = (CanModifyAccountConfiguration) o;
        // options is null until set, so the comparison goes through ObjectUtils.safeEquals instead
        // of options.equals.
        return (enabled == config.enabled) && (ObjectUtils.safeEquals(options, config.options));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        // The nested options go out with their class name, so the reader can rebuild the right
        // type; null is written and read back as null.
        dest.writeParcelable(options, flags);
    }

    public CanModifyAccountConfiguration() {
    }

    protected CanModifyAccountConfiguration(final Parcel in) {
        enabled = in.readByte() != 0;
        // The class loader of the options class resolves the class name stored by writeParcelable.
        options = in.readParcelable(CanModifyAccountOptions.class.getClassLoader());
    }

    /**
     * Android unparcels this class through this field, found by its name CREATOR.
     */
    public static final Creator<CanModifyAccountConfiguration> CREATOR = new Creator<CanModifyAccountConfiguration>() {
        @Override
        public CanModifyAccountConfiguration createFromParcel(final Parcel source) {
            return new CanModifyAccountConfiguration(source);
        }

        @Override
        public CanModifyAccountConfiguration[] newArray(final int size) {
            return new CanModifyAccountConfiguration[size];
        }
    };
}
