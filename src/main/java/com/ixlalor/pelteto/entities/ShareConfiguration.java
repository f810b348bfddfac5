/*
 * Carries a share feature switch and a nested block of option defaults and display values, both
 * parcelable so they can be passed between Android components. The outer writeToParcel emits the
 * flag as a byte and nests Options with writeParcelable. The protected constructor reads them back
 * in that order using the Options class loader. Most options come as a pair of a default value and
 * a display value. The parcel layout of Options differs from its field declaration order, so the
 * write list and the read list must always be changed together.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareConfiguration implements Parcelable {

    public boolean enabled;

    /**
     * Null is allowed: writeParcelable writes a null marker and readParcelable returns null for
     * it.
     */
    public Options options;

    public ShareConfiguration() {
    }

    public static class Options implements Parcelable {
        public boolean alertDownloadDefault;

        public String alertDownloadDisplay;

        public boolean alertViewDefault;

        /**
         * Unlike the other display fields, this one is a boolean and travels as a byte rather than
         * a string.
         */
        public boolean alertViewDisplay;

        public boolean autoDeleteDefault;

        public String autoDeleteDisplay;

        public boolean customizeEmailDefault;

        public String customizeEmailDisplay;

        public String durationDefault;

        public String durationDisplay;

        /**
         * Declared before emailCopyDefault but parcelled after maxDownloadDisplay; see
         * writeToParcel.
         */
        public String maxDuration;

        public String maxDurationDisplay;

        public boolean emailCopyDefault;

        public String emailCopyDisplay;

        /**
         * The only int among the options, written with writeInt and read with readInt.
         */
        public int maxDownloadDefault;

        public String maxDownloadDisplay;

        public String mimeTypeDefault;

        public String mimeTypeDisplay;

        public boolean passwordAccessDefault;

        public String passwordAccessDisplay;

        public Options() {
        }

        public static final Parcelable.Creator<Options> CREATOR = new Parcelable.Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twenty fields in a fixed order. Here maxDuration and maxDurationDisplay come
         * after maxDownloadDisplay, not where they are declared, and the Parcel constructor
         * follows this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.alertDownloadDefault ? 1 : 0));
            dest.writeString(this.alertDownloadDisplay);
            dest.writeByte((byte) (this.alertViewDefault ? 1 : 0));
            dest.writeByte((byte) (this.alertViewDisplay ? 1 : 0));
            dest.writeByte((byte) (this.autoDeleteDefault ? 1 : 0));
            dest.writeString(this.autoDeleteDisplay);
            dest.writeByte((byte) (this.customizeEmailDefault ? 1 : 0));
            dest.writeString(this.customizeEmailDisplay);
            dest.writeString(this.durationDefault);
            dest.writeString(this.durationDisplay);
            dest.writeByte((byte) (this.emailCopyDefault ? 1 : 0));
            dest.writeString(this.emailCopyDisplay);
            dest.writeInt(this.maxDownloadDefault);
            dest.writeString(this.maxDownloadDisplay);
            dest.writeString(this.maxDuration);
            dest.writeString(this.maxDurationDisplay);
            dest.writeString(this.mimeTypeDefault);
            dest.writeString(this.mimeTypeDisplay);
            dest.writeByte((byte) (this.passwordAccessDefault ? 1 : 0));
            dest.writeString(this.passwordAccessDisplay);
        }

        /**
         * Reads in the writeToParcel order; a byte of 0 gives false and any other value gives
         * true.
         */
        protected Options(Parcel in) {
            this.alertDownloadDefault = in.readByte() != 0;
            this.alertDownloadDisplay = in.readString();
            this.alertViewDefault = in.readByte() != 0;
            this.alertViewDisplay = in.readByte() != 0;
            this.autoDeleteDefault = in.readByte() != 0;
            this.autoDeleteDisplay = in.readString();
            this.customizeEmailDefault = in.readByte() != 0;
            this.customizeEmailDisplay = in.readString();
            this.durationDefault = in.readString();
            this.durationDisplay = in.readString();
            this.emailCopyDefault = in.readByte() != 0;
            this.emailCopyDisplay = in.readString();
            this.maxDownloadDefault = in.readInt();
            this.maxDownloadDisplay = in.readString();
            this.maxDuration = in.readString();
            this.maxDurationDisplay = in.readString();
            this.mimeTypeDefault = in.readString();
            this.mimeTypeDisplay = in.readString();
            this.passwordAccessDefault = in.readByte() != 0;
            this.passwordAccessDisplay = in.readString();
        }
    }

    public static final Parcelable.Creator<ShareConfiguration> CREATOR = new Parcelable.Creator<ShareConfiguration>() {
        @Override
        public ShareConfiguration createFromParcel(Parcel in) {
            return new ShareConfiguration(in);
        }

        @Override
        public ShareConfiguration[] newArray(int size) {
            return new ShareConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flag byte, then the nested Options, which the constructor below reads with the Options class
     * loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeParcelable(this.options, flags);
    }

    protected ShareConfiguration(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.options = in.readParcelable(Options.class.getClassLoader());
    }
}
