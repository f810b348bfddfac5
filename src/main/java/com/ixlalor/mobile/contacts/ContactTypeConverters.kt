package com.ixlalor.mobile.contacts

import androidx.room.TypeConverter
import app.pelteto.client.serializer.flatbuffer.FBSerializerFactory
import com.ixlalor.pelteto.entities.Contact

class ContactTypeConverters {

    companion object {
        /**
         * One serializer, shared by every converter instance.
         */
        private val fbSerializer = FBSerializerFactory().createContactSerializer()
    }

    @TypeConverter
    fun toBytes(contact: Contact): ByteArray = fbSerializer.serializeEntity(contact)

    /**
     * Null bytes go straight to the serializer, though the result is non-null.
     */
    @TypeConverter
    fun fromBytes(bytes: ByteArray?): Contact = fbSerializer.deserializeEntity(bytes)
}
