/*
 * Holds an on/off flag and a nested block of secure-mobile settings, and lets both pass through an
 * Android Parcel. The outer class writes its flag as one byte, then hands the nested
 * SecureMobileOptions to writeParcelable. Reading goes back through the nested CREATOR via
 * readParcelable, using that class's loader. Each parcel constructor reads fields in exactly the
 * order its writeToParcel emits them, because a Parcel carries no field names: moving one write
 * without its read shifts every later value. Equality is checked field by field at both levels.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ObjectUtils;

public class SecureMobileConfiguration implements Parcelable {

    /**
     * Parcelled as a single byte, 1 for true and 0 for false, ahead of the options.
     */
    public boolean enabled;

    /**
     * May be null; writeParcelable records a null marker and readParcelable then returns null, so
     * a null block survives a round trip.
     */
    public SecureMobileOptions options;

    public SecureMobileConfiguration() {
    }

    @Override
    public boolean equals(Object obj) {
        // Only another SecureMobileConfiguration can be equal. The flags must match, and the two
        // option sets are compared through ObjectUtils.safeEquals.
        if (obj != null && obj instanceof SecureMobileConfiguration) {
            SecureMobileConfiguration configuration = (SecureMobileConfiguration) obj;
            return this.enabled == configuration.enabled
                    && ObjectUtils.safeEquals(this.options, configuration.options);
        }
        return false;
    }

    /**
     * Two option sets are equal only when all sixteen fields match: primitives by ==, and the four
     * strings through ObjectUtils.safeEquals.
     */
    public static class SecureMobileOptions implements Parcelable {
        public boolean allowFingerprintAuthentication;

        public int attempts;

        public boolean autoDelete;

        public boolean blocked;

        public boolean cipher;

        public boolean disallow3GConnection;

        public boolean forceCacheRetentionTime;

        public boolean forceOfflineRetentionTime;

        public boolean forceWipeAfterDisconnect;

        public String pinDuration;

        public boolean pinForced;

        public int pinLength;

        public String pinType;

        public boolean read;

        public String retentionTime;

        public String timeoutDisconnect;

        public SecureMobileOptions() {
        }

        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null, so a null argument returns false here without a
            // separate check.
            if (!(obj instanceof SecureMobileOptions)) {
                return false;
            }

            SecureMobileOptions options = (SecureMobileOptions) obj;

            return this.allowFingerprintAuthentication == options.allowFingerprintAuthentication
                    && this.attempts == options.attempts
                    && this.autoDelete == options.autoDelete
                    && this.blocked == options.blocked
                    && this.cipher == options.cipher
                    && this.disallow3GConnection == options.disallow3GConnection
                    && this.forceCacheRetentionTime == options.forceCacheRetentionTime
                    && this.forceOfflineRetentionTime == options.forceOfflineRetentionTime
                    && this.forceWipeAfterDisconnect == options.forceWipeAfterDisconnect
                    && ObjectUtils.safeEquals(this.pinDuration, options.pinDuration)
                    && this.pinForced == options.pinForced
                    && this.pinLength == options.pinLength
                    && ObjectUtils.safeEquals(this.pinType, options.pinType)
                    && this.read == options.read
                    && ObjectUtils.safeEquals(this.retentionTime, options.retentionTime)
                    && ObjectUtils.safeEquals(this.timeoutDisconnect, options.timeoutDisconnect);
        }

        /**
         * The outer class's readParcelable finds this creator to rebuild the nested options.
         */
        public static final Parcelable.Creator<SecureMobileOptions> CREATOR = new Parcelable.Creator<SecureMobileOptions>() {
            @Override
            public SecureMobileOptions createFromParcel(Parcel in) {
                return new SecureMobileOptions(in);
            }

            @Override
            public SecureMobileOptions[] newArray(int size) {
                return new SecureMobileOptions[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Booleans go out as one byte each, ints through writeInt and strings through writeString;
         * this sequence is the layout that the Parcel constructor below must read back in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.allowFingerprintAuthentication ? 1 : 0));
            dest.writeInt(this.attempts);
            dest.writeByte((byte) (this.autoDelete ? 1 : 0));
            dest.writeByte((byte) (this.blocked ? 1 : 0));
            dest.writeByte((byte) (this.cipher ? 1 : 0));
            dest.writeByte((byte) (this.disallow3GConnection ? 1 : 0));
            dest.writeByte((byte) (this.forceCacheRetentionTime ? 1 : 0));
            dest.writeByte((byte) (this.forceOfflineRetentionTime ? 1 : 0));
            dest.writeByte((byte) (this.forceWipeAfterDisconnect ? 1 : 0));
            dest.writeString(this.pinDuration);
            dest.writeByte((byte) (this.pinForced ? 1 : 0));
            dest.writeInt(this.pinLength);
            dest.writeString(this.pinType);
            dest.writeByte((byte) (this.read ? 1 : 0));
            dest.writeString(this.retentionTime);
            dest.writeString(this.timeoutDisconnect);
        }

        /**
         * Rebuilds the options from what writeToParcel wrote; any nonzero byte reads as true, so a
         * stored 1 becomes true and 0 becomes false.
         */
        protected SecureMobileOptions(Parcel in) {
            this.allowFingerprintAuthentication = in.readByte() != 0;
            this.attempts = in.readInt();
            this.autoDelete = in.readByte() != 0;
            this.blocked = in.readByte() != 0;
            this.cipher = in.readByte() != 0;
            this.disallow3GConnection = in.readByte() != 0;
            this.forceCacheRetentionTime = in.readByte() != 0;
            this.forceOfflineRetentionTime = in.readByte() != 0;
            this.forceWipeAfterDisconnect = in.readByte() != 0;
            this.pinDuration = in.readString();
            this.pinForced = in.readByte() != 0;
            this.pinLength = in.readInt();
            this.pinType = in.readString();
            this.read = in.readByte() != 0;
            this.retentionTime = in.readString();
            this.timeoutDisconnect = in.readString();
        }
    }

    public static final Parcelable.Creator<SecureMobileConfiguration> CREATOR = new Parcelable.Creator<SecureMobileConfiguration>() {
        @Override
        public SecureMobileConfiguration createFromParcel(Parcel in) {
            return new SecureMobileConfiguration(in);
        }

        @Override
        public SecureMobileConfiguration[] newArray(int size) {
            return new SecureMobileConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flag first, then the nested options; the Parcel constructor at the bottom reads them in that
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeParcelable(this.options, flags);
    }

    protected SecureMobileConfiguration(Parcel in) {
        this.enabled = in.readByte() != 0;
        // The SecureMobileOptions class loader lets readParcelable resolve the class name written
        // with the object and reach its CREATOR.
        this.options = in.readParcelable(SecureMobileOptions.class.getClassLoader());
    }
}
