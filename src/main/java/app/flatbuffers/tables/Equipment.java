package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slots: name is 0 at offset 4, weight is 1 at 6, equipped is 2 at 8, and slot is 3 at 10.
 */
@SuppressWarnings("unused")
public final class Equipment extends b.c.b.b_2 {
    public static Equipment fromBuffer(ByteBuffer buffer) {
        Equipment instance = new Equipment();
        initRoot(buffer, instance);
        return instance;
    }

    public void init(int position, ByteBuffer buffer) {
        this.a = position;
        this.b_5 = buffer;
        int i = this.a;
        this.c = (i - this.b_5.getInt(i));
        this.d = this.b_5.getShort(this.c);
    }

    public String getName() {
        int o = b(4);
        return (o != 0) ? c(this.a + o) : null;
    }

    public boolean isEquipped() {
        int o = b(8);
        return (o != 0) ? (this.b_5.get(o + this.a) != 0) : false;
    }

    public static int createEquipment(b.c.b.a_2 builder, int name, long weight, boolean equipped, int slot) {
        // 4 equals slots 0 through 3. Weight goes first as the only 8-byte field, and equipped
        // goes last as the only 1-byte one.
        builder.g(4);
        addWeight(builder, weight);
        addSlot(builder, slot);
        addName(builder, name);
        addEquipped(builder, equipped);
        return endEquipment(builder);
    }



    public static void addName(b.c.b.a_2 builder, int name) {
        builder.b(0, name, 0);
    }

    public static void addWeight(b.c.b.a_2 builder, long weight) {
        builder.a(1, weight, 0L);
    }

    public static void addEquipped(b.c.b.a_2 builder, boolean equipped) {
        builder.a(2, equipped, false);
    }

    /**
     * The slot value is added like the string offsets and read back by getSlot as a String.
     */
    public static void addSlot(b.c.b.a_2 builder, int slot) {
        builder.b(3, slot, 0);
    }

    public static int endEquipment(b.c.b.a_2 builder) {
        // No field offset is passed when closing, unlike endVec3 and endMonster.
        return builder.a();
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

    public long getWeight() {
        int i = b(6);
        // Returns 0L both when the field is absent and when 0 was stored.
        return (i != 0) ? this.b_5.getLong(i + this.a) : 0L;
    }

    public String getSlot() {
        int i = b(10);
        return (i != 0) ? c(i + this.a) : null;
    }
}
