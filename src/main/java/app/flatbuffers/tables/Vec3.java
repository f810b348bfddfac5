/*
 * Reads and builds a four-field FlatBuffers table: strings x and y, and longs w and z. Getters
 * read in place from the buffer bound by wrap or fromBuffer, and createVec3 writes all four fields
 * once the x and y strings are finished.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Vec3 extends com.google.flatbuffers.Table {
    public static Vec3 fromBuffer(ByteBuffer buffer) {
        Vec3 instance = new Vec3();
        initRoot(buffer, instance);
        return instance;
    }

    public void init(int position, ByteBuffer buffer) {
        this.bb_pos = position;
        this.bb = buffer;
        int i = this.bb_pos;
        __reset(i, this.bb);
    }

    public String getX() {
        int o = __offset(4);
        return (o != 0) ? __string(this.bb_pos + o) : null;
    }

    public String getY() {
        int o = __offset(6);
        return (o != 0) ? __string(this.bb_pos + o) : null;
    }

    /**
     * z uses slot 3, at vtable offset 10, while w uses slot 2, at 8; the getters' order here does
     * not follow the layout.
     */
    public long getZ() {
        int o = __offset(10);
        return (o != 0) ? this.bb.getLong(this.bb_pos + o) : 0L;
    }

    public long getW() {
        int o = __offset(8);
        return (o != 0) ? this.bb.getLong(this.bb_pos + o) : 0L;
    }

    /**
     * Arguments arrive as x, y, w, z, but the two longs are added first to limit padding.
     */
    public static int createVec3(com.google.flatbuffers.FlatBufferBuilder builder, int x, int y, long w, long z) {
        builder.startTable(4);
        addZ(builder, z);
        addW(builder, w);
        addY(builder, y);
        addX(builder, x);
        return endVec3(builder);
    }

    public static void addY(com.google.flatbuffers.FlatBufferBuilder builder, int y) {
        builder.addOffset(1, y, 0);
    }

    public static void addW(com.google.flatbuffers.FlatBufferBuilder builder, long w) {
        builder.addLong(2, w, 0L);
    }

    public static void addX(com.google.flatbuffers.FlatBufferBuilder builder, int x) {
        builder.addOffset(0, x, 0);
    }

    public static void addZ(com.google.flatbuffers.FlatBufferBuilder builder, long z) {
        builder.addLong(3, z, 0L);
    }

    /**
     * required fails when vtable offset 4, the x string, is missing, so passing 0 for x makes this
     * call fail.
     */
    public static int endVec3(com.google.flatbuffers.FlatBufferBuilder builder) {
        int end = builder.endTable();
        builder.required(end, 4);
        return end;
    }

    public static Vec3 initRoot(ByteBuffer buffer, Vec3 instance) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        instance.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return instance;
    }

    public Vec3 wrap(int position, ByteBuffer buffer) {
        init(position, buffer);

        return this;
    }
}
