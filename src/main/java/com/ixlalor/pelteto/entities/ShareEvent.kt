/*
 * Holds one share activity record, with Gson mapping the activityId key to id, and flattens it
 * into an Android Parcel and back. writeToParcel and createFromParcel must handle the fields in
 * the same order, because the Parcel carries no field names.
 */
package com.ixlalor.pelteto.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import org.threeten.bp.Instant

data class ShareEvent(
    @SerializedName("activityId")
    val id: String?,
    val type: ShareEventType,
    val itemName: String?,
    val itemId: String?,
    val date: Instant,
    val actor: ShareEventActor,
    var item: Item? = null,
    var isRead: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The type is stored by its enum name, and on read valueOf throws if the name matches no
        // ShareEventType.
        parcel.writeString(type.name)
        parcel.writeString(itemName)
        parcel.writeString(itemId)
        parcel.writeSerializable(date)
        // The actor is written inline without a class header, so the reader calls
        // ShareEventActor.createFromParcel directly rather than readParcelable.
        actor.writeToParcel(parcel, 0)
        parcel.writeParcelable(item, flags)
        parcel.writeInt(if (isRead) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ShareEvent> {
        override fun createFromParcel(parcel: Parcel): ShareEvent {
            return ShareEvent(
                parcel.readString(),
                ShareEventType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Instant,
                ShareEventActor.createFromParcel(parcel),
                parcel.readParcelable(ShareEvent::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ShareEvent?> {
            return arrayOfNulls(size)
        }
    }
}
