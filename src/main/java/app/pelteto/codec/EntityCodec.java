/*
 * Base for the entity codecs, pairing a FlatBuffers table type FB with an entity E and turning
 * null strings and dates into 0.
 */
package app.pelteto.codec;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.util.Date;

public abstract class EntityCodec<FB, E> {

    public abstract E read(ByteBuffer buffer);

    public abstract int write(FlatBufferBuilder builder, E e);

    static int writeString(FlatBufferBuilder builder, String helloffset) {
        return helloffset == null ? 0 : builder.createString(helloffset);
    }

    static long writeDate(Date date) {
        return date == null ? 0 : date.getTime();
    }
}
