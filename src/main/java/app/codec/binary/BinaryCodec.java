/*
 * Adapts an entity codec to the byte-array Codec contract using FlatBuffers: encoding builds a
 * fresh builder on each call, and decoding hands the wrapped bytes to the entity codec's read.
 */
package app.codec.binary;

import app.codec.Codec;
import app.pelteto.codec.EntityCodec;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;

final class BinaryCodec<E> implements Codec<E> {
    private final EntityCodec<?, E> serializer;

    BinaryCodec(EntityCodec<?, E> serializer) {
        this.serializer = serializer;
    }

    @Override
    public byte[] encode(E value) throws IOException {
        FlatBufferBuilder serializer = new FlatBufferBuilder();
        // The local builder shadows the field, so this.serializer is the entity codec here; finish
        // must run before sizedByteArray, which returns a new array holding just the finished
        // bytes.
        serializer.finish(this.serializer.write(serializer, value));
        return serializer.sizedByteArray();
    }

    @Override
    public E decode(byte[] encoded) throws IOException {
        // wrap shares the input array instead of copying it.
        ByteBuffer buffer = ByteBuffer.wrap(encoded);
        return serializer.read(buffer);
    }
}
