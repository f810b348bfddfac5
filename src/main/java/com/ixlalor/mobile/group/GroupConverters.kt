/*
 * Room type converters that store a Group as a byte array and read it back, with both directions
 * sharing one codec built once in the companion.
 */
package com.ixlalor.mobile.group

import androidx.room.TypeConverter
import app.codec.Codec
import app.codec.binary.CodecFactory
import com.ixlalor.pelteto.entities.Group

class GroupConverters {

    @TypeConverter
    fun toBytes(group: Group): ByteArray {
        return codec.encode(group)
    }

    @TypeConverter
    fun fromBytes(bytes: ByteArray): Group {
        return codec.decode(bytes)
    }

    companion object {
        private val codec: Codec<Group> = CodecFactory().groupCodec()
    }
}
