/*
 * Reads and builds a four-field FlatBuffers table: a name string, an 8-byte weight, an equipped
 * flag and a slot string. Readers start from fromBuffer or wrap, which set the position every
 * getter reads from; builders finish the name and slot strings before calling createEquipment.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Equipment extends com.google.flatbuffers.Table {
    public static Equipment fromBuffer(ByteBuffer buffer) {
        Equipment instance = new Equipment();
        initRoot(buffer, instance);
        return instance;
    }

    public void init(int position, ByteBuffer buffer) {
        this.bb_pos = position;
        this.bb = buffer;
        int i = this.bb_pos;
        __reset(i, this.bb);
    }

    public String getName() {
        int o = __offset(4);
        return (o != 0) ? __string(this.bb_pos + o) : null;
    }

    /**
     * One byte, with nonzero read as true; absent reads as false, matching addEquipped's default.
     */
    public boolean isEquipped() {
        int o = __offset(8);
        return (o != 0) ? (this.bb.get(o + this.bb_pos) != 0) : false;
    }

    /**
     * Adds the 8-byte weight first, then the 4-byte offsets, then the boolean, keeping padding
     * small; name and slot must be finished strings, and 0 leaves the field absent.
     */
    public static int createEquipment(com.google.flatbuffers.FlatBufferBuilder builder, int name, long weight, boolean equipped, int slot) {
        builder.startTable(4);
        addWeight(builder, weight);
        addSlot(builder, slot);
        addName(builder, name);
        addEquipped(builder, equipped);
        return endEquipment(builder);
    }



    public static void addName(com.google.flatbuffers.FlatBufferBuilder builder, int name) {
        builder.addOffset(0, name, 0);
    }

    public static void addWeight(com.google.flatbuffers.FlatBufferBuilder builder, long weight) {
        builder.addLong(1, weight, 0L);
    }

    public static void addEquipped(com.google.flatbuffers.FlatBufferBuilder builder, boolean equipped) {
        builder.addBoolean(2, equipped, false);
    }

    public static void addSlot(com.google.flatbuffers.FlatBufferBuilder builder, int slot) {
        builder.addOffset(3, slot, 0);
    }

    /**
     * No required check, so every field may be absent, and the getters then give null, false or
     * 0L.
     */
    public static int endEquipment(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static Equipment initRoot(ByteBuffer buffer, Equipment instance) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        instance.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return instance;
    }

    public Equipment wrap(int position, ByteBuffer buffer) {
        init(position, buffer);

        return this;
    }

    /**
     * Slot 1 of addWeight maps to vtable offset 6; an absent field gives 0L.
     */
    public long getWeight() {
        int i = __offset(6);
        return (i != 0) ? this.bb.getLong(i + this.bb_pos) : 0L;
    }

    public String getSlot() {
        int i = __offset(10);
        return (i != 0) ? __string(i + this.bb_pos) : null;
    }
}
