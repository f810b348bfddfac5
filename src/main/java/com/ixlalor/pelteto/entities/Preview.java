/*
 * Describes one preview of an item: its type, format, dimension, generation status, entity tag and
 * download link, plus a local download state. Gson fills the fields and maps link from "@link",
 * and both nested enums implement UnknownConstantAware with UNKNOWN as their marked constant.
 * equals and hashCode rely on eTag and link, while deepEquals also compares type, format,
 * dimension and status. The Parcel code writes enum names so that the constructor can rebuild them
 * with valueOf.
 */
package com.ixlalor.pelteto.entities;

import static app.util.ObjectUtils.safeEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory.UnknownConstantAware;

/**
 * Preview feature entity.
 *
 * @hide
 */

public class Preview implements Parcelable {

    // File state
    public static final int FLAG_IS_DOWNLOADED = 0x01;

    public static final int FLAG_IS_UP_TO_DATE = 0x02;

    /**
     * Both file state bits set: 0x01 | 0x02 = 3.
     */
    public static final int UP_TO_DATE_DOWNLOADED = FLAG_IS_DOWNLOADED | FLAG_IS_UP_TO_DATE;

    public String type;

    public String format;

    public PreviewDimension dimension;

    public PreviewStatus status;

    public String eTag;

    @SerializedName("@link")
    public String link;

    /**
     * Holds file state built from the FLAG_ bits above; it is not part of equals, hashCode or
     * deepEquals.
     */
    public int downloadState;

    /**
     * Possible dimensions of a preview.
     */
    public enum PreviewDimension implements UnknownConstantAware {
        /**
         * Each constant carries a lowercase value, which toString returns, e.g. XS prints as "xs".
         */
        XS("xs"), M("m"), XL("xl"), UNKNOWN("unknown");

        private final String value;

        PreviewDimension(final String value) {
            this.value = value;
        }

        @Override
        public boolean isUnknownConstant() {
            return this == UNKNOWN;
        }

        @Override
        public String toString() {
            // Returns the lowercase value rather than the constant name, so parcelling uses
            // name(), which valueOf can read back.
            return value;
        }

    }

    /**
     * Possible status values for a preview.
     */
    public enum PreviewStatus implements UnknownConstantAware {
        DONE, ERROR, PENDING, UNKNOWN;

        @Override
        public boolean isUnknownConstant() {
            return this == UNKNOWN;
        }
    }

    /**
     * Empty constructor.
     */
    public Preview() {
    }

    /**
     * Compares everything except downloadState; a null or non-Preview argument yields false.
     */
    public boolean deepEquals(final Object other) {
        boolean result = false;
        if (other != null && other instanceof Preview) {
            final Preview otherPreview = (Preview) other;
            result = safeEquals(type, otherPreview.type)
                    && safeEquals(format, otherPreview.format)
                    && dimension == otherPreview.dimension
                    && status == otherPreview.status
                    && safeEquals(eTag, otherPreview.eTag)
                    && safeEquals(link, otherPreview.link);
        }
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        boolean result = false;
        if (other != null && other instanceof Preview) {
            final Preview otherPreview = (Preview) other;
            // Identity is the entity tag together with the link, the same two fields that hashCode
            // mixes.
            result = safeEquals(eTag, otherPreview.eTag)
                    && safeEquals(link, otherPreview.link);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = eTag != null ? eTag.hashCode() : 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Preview{" +
                "type='" + type + '\'' +
                ", format='" + format + '\'' +
                ", dimension=" + dimension +
                ", status=" + status +
                ", eTag='" + eTag + '\'' +
                ", link='" + link + '\'' +
                ", downloadState" + downloadState + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(type);
        dest.writeString(format);
        // A null dimension is written as null and restored as null.
        dest.writeString(dimension == null ? null : dimension.name());
        // A null status is written as UNKNOWN, so the constructor's valueOf always receives a name
        // and the status comes back as UNKNOWN rather than null.
        dest.writeString(status == null ? PreviewStatus.UNKNOWN.name() : status.name());
        dest.writeString(eTag);
        dest.writeString(link);
        dest.writeInt(downloadState);
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected Preview(final Parcel in) {
        type = in.readString();
        format = in.readString();
        final String dim = in.readString();
        dimension = dim == null ? null : PreviewDimension.valueOf(dim);
        status = PreviewStatus.valueOf(in.readString());
        eTag = in.readString();
        link = in.readString();
        downloadState = in.readInt();
    }

    public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
        @Override
        public Preview createFromParcel(final Parcel source) {
            return new Preview(source);
        }

        @Override
        public Preview[] newArray(final int size) {
            return new Preview[size];
        }
    };
}
