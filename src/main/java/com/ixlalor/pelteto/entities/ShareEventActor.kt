/*
 * Holds who performed a share event, with Gson mapping the @avatar key to avatar, and flattens it
 * into a Parcel as two nullable strings.
 */
package com.ixlalor.pelteto.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShareEventActor(
    val displayName: String?,
    @SerializedName("@avatar")
    val avatar: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(avatar)
    }

    companion object CREATOR : Parcelable.Creator<ShareEventActor> {
        override fun createFromParcel(parcel: Parcel): ShareEventActor {
            // Reads displayName then avatar, the order writeToParcel writes them, and ShareEvent
            // relies on this when it nests an actor inline.
            return ShareEventActor(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ShareEventActor?> {
            return arrayOfNulls(size)
        }
    }
}
