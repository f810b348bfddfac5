/*
 * Reads and builds a FlatBuffers table of two strings, kind at vtable offset 4 and label at offset
 * 6. Monster.getWeapon reaches it by following a stored offset, while fromBuffer reads it as a
 * buffer's root.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Weapon extends com.google.flatbuffers.Table {
    public static Weapon fromBuffer(ByteBuffer buffer) {
        Weapon instance = new Weapon();
        initRoot(buffer, instance);
        return instance;
    }

    public void init(int position, ByteBuffer buffer) {
        this.bb_pos = position;
        this.bb = buffer;
        int i = this.bb_pos;
        __reset(i, this.bb);
    }

    public String getKind() {
        int o = __offset(4);
        return (o != 0) ? __string(this.bb_pos + o) : null;
    }

    /**
     * kind and label must be strings already finished on this builder; passing 0 leaves that field
     * absent, and its getter then returns null.
     */
    public static int createWeapon(com.google.flatbuffers.FlatBufferBuilder builder, int kind, int label) {
        builder.startTable(2);
        addLabel(builder, label);
        addKind(builder, kind);
        return endWeapon(builder);
    }

    public String getLabel() {
        int o = __offset(6);
        return (o != 0) ? __string(this.bb_pos + o) : null;
    }

    public static void addLabel(com.google.flatbuffers.FlatBufferBuilder builder, int label) {
        builder.addOffset(1, label, 0);
    }

    public static void addKind(com.google.flatbuffers.FlatBufferBuilder builder, int kind) {
        builder.addOffset(0, kind, 0);
    }

    /**
     * No required check, so a Weapon with neither string set is accepted.
     */
    public static int endWeapon(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static Weapon initRoot(ByteBuffer buffer, Weapon instance) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        instance.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return instance;
    }

    public Weapon wrap(int position, ByteBuffer buffer) {
        init(position, buffer);

        return this;
    }
}
