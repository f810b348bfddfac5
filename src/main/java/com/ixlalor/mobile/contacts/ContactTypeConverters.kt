/*
 * Lets Room store a Contact as a byte column by encoding and decoding it with a contact codec. The
 * companion holds a single codec, which all converter instances share.
 */
package com.ixlalor.mobile.contacts

import androidx.room.TypeConverter
import app.codec.binary.CodecFactory
import com.ixlalor.pelteto.entities.Contact

class ContactTypeConverters {

    companion object {
        private val fbSerializer = CodecFactory().contactCodec()
    }

    @TypeConverter
    fun toBytes(contact: Contact): ByteArray = fbSerializer.encode(contact)

    @TypeConverter
    fun fromBytes(bytes: ByteArray?): Contact = fbSerializer.decode(bytes)
}
