/*
 * Room converters: Items are stored as bytes from a codec built once with the object, and Instants
 * as ISO-8601 text.
 */
package com.ixlalor.mobile.items

import androidx.room.TypeConverter
import app.codec.Codec
import app.codec.binary.CodecFactory
import com.ixlalor.pelteto.entities.Item
import org.threeten.bp.Instant

object ItemConverters {
    private val serializer: Codec<Item> = CodecFactory().itemCodec()

    @JvmStatic
    @TypeConverter
    fun serializeItem(item: Item): ByteArray =
        serializer.encode(item)

    @JvmStatic
    @TypeConverter
    fun deserializeItem(serialized: ByteArray?): Item =
        serializer.decode(serialized)

    /**
     * Instant.parse reads back exactly the text formatInstant writes, so stored instants
     * round-trip.
     */
    @JvmStatic
    @TypeConverter
    fun parseInstant(value: String): Instant = Instant.parse(value)

    @JvmStatic
    @TypeConverter
    fun formatInstant(date: Instant): String = date.toString()
}
