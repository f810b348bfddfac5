/*
 * Holds whether a watermark is on and its optional settings, and flattens both into a Parcel. The
 * outer writer emits enabled, then a presence int, then the nested Options inline, and the outer
 * creator reads them back in that same order.
 */
package com.ixlalor.pelteto.entities

import android.os.Parcel
import android.os.Parcelable

data class WatermarkConfiguration(
    val enabled: Boolean,
    val options: Options?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
        // presence flag, followed by the options when present
        if (options != null) {
            parcel.writeInt(1)
            // Options goes in without a class header, so the reader must call
            // Options.createFromParcel rather than readParcelable.
            options.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    data class Options(
        val canUserDisableWatermark: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (canUserDisableWatermark) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Options> {
            override fun createFromParcel(parcel: Parcel): Options {
                return Options(
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Options?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WatermarkConfiguration> {
        override fun createFromParcel(parcel: Parcel): WatermarkConfiguration {
            // For enabled=true with null options the Parcel holds ints 1 then 0, which read back
            // as enabled true and options null, and any nonzero int reads as true.
            return WatermarkConfiguration(
                parcel.readInt() != 0,
                if (parcel.readInt() != 0)
                    Options.createFromParcel(parcel)
                else
                    null
            )
        }

        override fun newArray(size: Int): Array<WatermarkConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
