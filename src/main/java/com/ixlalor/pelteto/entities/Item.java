/*
 * Holds one file or folder as delivered by the webservice, with Gson filling the fields (some
 * renamed through SerializedName, permissions through a dedicated adapter) and Android's Parcel
 * carrying it between components. Identity is the id alone: equals and hashCode look only at it,
 * while deepEquals compares most fields to detect changed content. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with dates turned into ISO-8601
 * strings and the version into its enum name. Permission codes live in the permissions array and
 * are tested with hasPermission, while syncState carries a separate numeric state code.
 */
package com.ixlalor.pelteto.entities;

import static app.util.ObjectUtils.safeEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.serializers.json.adapters.ItemPermissionTypeAdapter;

import org.threeten.bp.Instant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Items (files and folders) representation.
 *
 * @hide
 */

// TODO: add javadoc
public class Item implements Parcelable {
    /**
     * Marker for int values holding permission codes; source retention means it is dropped at
     * compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemPermission {
    }

    /**
     * Permission codes that hasPermission matches against the permissions array; their numbers
     * overlap with the sync state codes below, so the two sets belong to different fields.
     */
    public static final int READ = 0;

    public static final int WRITE = 1;

    public static final int DELETE = 3;

    public static final int PRINT = 5;

    public static final int MODIFY = 2;

    public static final int UNKNOWN = -1;

    /**
     * Sync state codes are sums of the private flag bits further down: 7 is in sync (1), up to
     * date (2) and downloaded (4) together.
     */
    public static final int IN_SYNC_UP_TO_DATE_DOWNLOADED = 7;

    public static final int SHARE = 4;

    /**
     * 3 is in sync (1) plus up to date (2).
     */
    public static final int IN_SYNC_UP_TO_DATE = 3;

    public static final int IN_SYNC = 1;

    public static final int UP_TO_DATE = 2;
    /**
     * 5 is in sync (1) plus downloaded (4).
     */
    public static final int IN_SYNC_DOWNLOADED = 5;
    public static final int DOWNLOADED = 4;
    public static final int IN_ERROR = 8;
    /**
     * 9 is in sync (1) plus in error (8).
     */
    public static final int IN_SYNC_IN_ERROR = 9;
    /**
     * 6 is up to date (2) plus downloaded (4).
     */
    public static final int UP_TO_DATE_DOWNLOADED = 6;

    /**
     * Single-bit flags whose OR gives the combined state codes above; being private, outside code
     * sees only the combined values.
     */
    private static final int FLAG_IN_SYNC = 0x01;

    private static final int FLAG_IS_UP_TO_DATE = 0x02;

    private static final int FLAG_IS_IN_ERROR = 0x08;

    private static final int FLAG_IS_DOWNLOADED = 0x04;

    // MIME types
    public static final String CONTENT_TYPE_AUDIO = "audio/";

    public static final String CONTENT_TYPE_IMAGE = "image/";

    public static final String CONTENT_TYPE_VIDEO = "video/";

    public static final String CONTENT_TYPE_FOLDER = "application/vnd.ixlalor.folder";

    public static final String CONTENT_TYPE_MY_FILES = "application/vnd.ixlalor.folder.myFiles";

    public static final String CONTENT_TYPE_BIN = "application/vnd.ixlalor.folder.bin";

    public static final String CONTENT_TYPE_COLLABORATIVE = "application/vnd.ixlalor.folder.collaborative";

    public static final String CONTENT_TYPE_DROPBOX = "application/vnd.ixlalor.folder.dropbox";

    // Collaborative identifier
    public static final String COLLABORATIVE_ID = "collaborative";
    // Dropbox identifier
    public static final String DROPBOX_ID = "dropbox";
    // In sync identifier
    public static final String IN_SYNC_ID = "in_sync";
    // Root folder identifier
    public static final String ROOT_ID = "root";
    // Search
    public static final String SEARCH_ID = "search";
    // Moved
    public static final String MOVED_ID = "moved";

    /**
     * Sole key for equals and hashCode; two items with the same id are equal even if every other
     * field differs.
     */
    public String id;

    public String name;

    public Instant creationDate;

    public Instant lastModificationDate;

    public String contentType;

    public String description;

    public long size;

    public String parentId;

    public boolean isMine;

    public boolean isDir;

    public boolean isComplete;

    public int childFileCount;

    public int childFolderCount;

    public String md5;

    public String sha1;

    public String path;

    public String comments;

    public Lock lock;

    public List<SharedAs> sharedAs;

    @SerializedName("$previews")
    public List<Preview> previews;

    @SerializedName("$creator")
    public Contact creator;

    @SerializedName("$owner")
    public Contact owner;

    @SerializedName("@creator")
    public String creatorLink;

    @SerializedName("@owner")
    public String ownerLink;

    /**
     * As returned by the webservice.
     */
    @ItemPermission
    @JsonAdapter(ItemPermissionTypeAdapter.class)
    public int[] permissions;

    // State of the item in sync. Not part of the item model
    public int syncState;

    /**
     * Written to the parcel as its constant name, or as null when absent.
     */
    public ItemVersionType version;

    public boolean isFavorite;

    /**
     * Empty constructor.
     */
    public Item() {
    }

    /**
     * Field-by-field comparison for spotting changed content, unlike equals, which checks only the
     * id. It accepts subclasses through instanceof, compares permissions element by element with
     * Arrays.equals, and leaves out description, sharedAs and previews.
     */
    public boolean deepEquals(final Object other) {
        if (!(other instanceof Item)) {
            return false;
        }

        final Item otherItem = (Item) other;

        return safeEquals(id, otherItem.id)
                && safeEquals(name, otherItem.name)
                && safeEquals(creationDate, otherItem.creationDate)
                && safeEquals(lastModificationDate, otherItem.lastModificationDate)
                && safeEquals(contentType, otherItem.contentType)
                && size == otherItem.size
                && safeEquals(parentId, otherItem.parentId)
                && isMine == otherItem.isMine
                && isDir == otherItem.isDir
                && isComplete == otherItem.isComplete
                && childFileCount == otherItem.childFileCount
                && childFolderCount == otherItem.childFolderCount
                && safeEquals(md5, otherItem.md5)
                && safeEquals(sha1, otherItem.sha1)
                && safeEquals(path, otherItem.path)
                && safeEquals(comments, otherItem.comments)
                && Arrays.equals(permissions, otherItem.permissions)
                && safeEquals(lock, otherItem.lock)
                && safeEquals(creator, otherItem.creator)
                && safeEquals(owner, otherItem.owner)
                && safeEquals(creatorLink, otherItem.creatorLink)
                && safeEquals(ownerLink, otherItem.ownerLink)
                && syncState == otherItem.syncState
                && version == otherItem.version
                && isFavorite == otherItem.isFavorite
                ;

    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        // Requires the exact class, so a subclass instance is never equal to an Item, even with
        // the same id.
        if (other == null || Item.class != other.getClass()) return false;

        final Item otherItem = (Item) other;

        return Objects.equals(id, otherItem.id);

    }

    /**
     * Linear scan of the permissions array; a null array means no permissions, so every code, READ
     * included, yields false.
     */
    public boolean hasPermission(final int permission) {
        if (permissions == null) {
            return false;
        }
        for (final int p : permissions) {
            // permissions[i] is an annotation !!!
            // noinspection ResourceType
            if (p == permission) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Joins the permission codes with comma separators, e.g. {0, 1} becomes "0, 1"; a null
        // array leaves the text empty.
        final StringBuilder perms = new StringBuilder();
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (i != 0) {
                    perms.append(", ");
                }
                perms.append(permissions[i]);
            }
        }
        return "id : " + id + '\n'
                + "name : " + name + '\n'
                + "creationDate : " + creationDate + '\n'
                + "lastModificationDate : " + lastModificationDate + '\n'
                + "contentType : " + contentType + '\n'
                + "description : " + description + '\n'
                + "size : " + size + '\n'
                + "parentId : " + parentId + '\n'
                + "isMine : " + isMine + '\n'
                + "isDir :" + isDir + '\n'
                + "isComplete : " + isComplete + '\n'
                + "permissions : " + perms.toString() + '\n'
                + "creatorLink : " + creatorLink + '\n'
                + "version : " + version + '\n'
                + "isFavorite : " + isFavorite;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // A null date is written as an empty string, because the constructor treats "" as null and
        // otherwise parses the ISO-8601 text back with Instant.parse.
        dest.writeString(creationDate != null ? creationDate.toString() : "");
        dest.writeString(lastModificationDate != null ? lastModificationDate.toString() : "");
        dest.writeString(contentType);
        dest.writeString(description);
        dest.writeLong(size);
        dest.writeString(parentId);
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeByte((byte) (isDir ? 1 : 0));
        dest.writeByte((byte) (isComplete ? 1 : 0));
        dest.writeInt(childFileCount);
        dest.writeInt(childFolderCount);
        dest.writeString(md5);
        dest.writeString(sha1);
        dest.writeString(path);
        dest.writeString(comments);
        dest.writeIntArray(permissions);
        dest.writeParcelable(lock, flags);
        dest.writeList(sharedAs);
        dest.writeList(previews);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(owner, flags);
        dest.writeString(creatorLink);
        dest.writeString(ownerLink);
        dest.writeInt(syncState);
        // Stored as the constant name so the constructor can rebuild it with valueOf; null stays
        // null.
        dest.writeString(version == null ? null : version.name());
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is misread.
     */
    protected Item(final Parcel in) {
        id = in.readString();
        name = in.readString();
        String creationDateParcel = in.readString();
        // Reverses the empty-string convention used for null dates.
        creationDate = Objects.equals(creationDateParcel, "") ? null : Instant.parse(creationDateParcel);
        String lastModificationDateParcel = in.readString();
        lastModificationDate = Objects.equals(lastModificationDateParcel, "") ? null : Instant.parse(lastModificationDateParcel);
        contentType = in.readString();
        description = in.readString();
        size = in.readLong();
        parentId = in.readString();
        isMine = in.readByte() != 0;
        isDir = in.readByte() != 0;
        isComplete = in.readByte() != 0;
        childFileCount = in.readInt();
        childFolderCount = in.readInt();
        md5 = in.readString();
        sha1 = in.readString();
        path = in.readString();
        comments = in.readString();
        permissions = in.createIntArray();
        lock = in.readParcelable(Lock.class.getClassLoader());
        // The lists are allocated before readList fills them, so sharedAs and previews are
        // non-null on an unparcelled item.
        sharedAs = new ArrayList<>();
        in.readList(sharedAs, SharedAs.class.getClassLoader());
        previews = new ArrayList<>();
        in.readList(previews, Item.class.getClassLoader());
        creator = in.readParcelable(Item.class.getClassLoader());
        owner = in.readParcelable(Item.class.getClassLoader());
        creatorLink = in.readString();
        ownerLink = in.readString();
        syncState = in.readInt();
        String versionStr = in.readString();
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        version = versionStr != null ? ItemVersionType.valueOf(versionStr) : null;
        isFavorite = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild Items from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(final Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(final int size) {
            return new Item[size];
        }
    };

}
