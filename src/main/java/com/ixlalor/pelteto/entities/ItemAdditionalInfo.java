/*
 * Carries the file and folder counts and total size for an item, together with the list of Items
 * forming its path, with Gson mapping the JSON fields and Parcel moving it between Android
 * components. Equality takes in all four fields, and hashCode mixes the same fields, so equal
 * objects hash alike.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Item additional information representation.
 *
 * @hide
 */

// TODO: add javadoc
public class ItemAdditionalInfo implements Parcelable {

    @SerializedName("fileCount")
    public int fileCount;

    @SerializedName("folderCount")
    public int folderCount;

    @SerializedName("totalSize")
    public long totalSize;

    /**
     * Path entries as Item objects; list equality relies on Item.equals, so entries compare by id
     * only.
     */
    @SerializedName("$path")
    public List<Item> pathComponent;

    /**
     * Various equals.
     *
     * @param other Other object to compare to.
     * @return boolean true if both are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (other == null || ItemAdditionalInfo.class != other.getClass()) return false;

        final ItemAdditionalInfo that = (ItemAdditionalInfo) other;

        if (fileCount != that.fileCount) return false;
        if (folderCount != that.folderCount) return false;
        // The path comparison is null-safe: two null lists are equal, while a null and a non-null
        // list are not.
        return totalSize == that.totalSize
                && (pathComponent != null ? pathComponent.equals(that.pathComponent) : that.pathComponent == null);

    }

    @Override
    public int hashCode() {
        int result = fileCount;
        result = 31 * result + folderCount;
        // Folds the 64-bit size into an int by XORing its two halves, e.g. 2^32 + 5 gives 5 ^ 1 =
        // 4.
        result = 31 * result + (int) (totalSize ^ (totalSize >>> 32));
        result = 31 * result + (pathComponent != null ? pathComponent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "fileCount " + fileCount + "\n"
                + "folderCount " + folderCount + "\n"
                + "totalSize " + totalSize + " \n"
                + "pathComponent " + pathComponent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(fileCount);
        dest.writeInt(folderCount);
        dest.writeLong(totalSize);
        dest.writeList(pathComponent);
    }

    public ItemAdditionalInfo() {
    }

    protected ItemAdditionalInfo(final Parcel in) {
        fileCount = in.readInt();
        folderCount = in.readInt();
        totalSize = in.readLong();
        // A list is allocated before readList fills it, so pathComponent is non-null after
        // unparcelling.
        pathComponent = new ArrayList<>();
        in.readList(pathComponent, Item.class.getClassLoader());
    }

    public static final Creator<ItemAdditionalInfo> CREATOR = new Creator<ItemAdditionalInfo>() {
        public ItemAdditionalInfo createFromParcel(final Parcel source) {
            return new ItemAdditionalInfo(source);
        }

        public ItemAdditionalInfo[] newArray(final int size) {
            return new ItemAdditionalInfo[size];
        }
    };
}
