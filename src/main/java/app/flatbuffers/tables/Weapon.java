package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Two slots: kind is slot 0, read at offset 4, and label is slot 1, read at offset 6.
 */
@SuppressWarnings("unused")
public final class Weapon extends b.c.b.b_2 {
    public static Weapon fromBuffer(ByteBuffer buffer) {
        Weapon instance = new Weapon();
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

    public String getKind() {
        int o = b(4);
        return (o != 0) ? c(this.a + o) : null;
    }

    public static int createWeapon(b.c.b.a_2 builder, int kind, int label) {
        // 2 matches the two slots. Label goes in before kind, the higher slot first, as in the
        // other tables.
        builder.g(2);
        addLabel(builder, label);
        addKind(builder, kind);
        return endWeapon(builder);
    }

    public String getLabel() {
        int o = b(6);
        return (o != 0) ? c(this.a + o) : null;
    }

    public static void addLabel(b.c.b.a_2 builder, int label) {
        builder.b(1, label, 0);
    }

    public static void addKind(b.c.b.a_2 builder, int kind) {
        builder.b(0, kind, 0);
    }

    public static int endWeapon(b.c.b.a_2 builder) {
        // Unlike endMonster and endVec3, no field offset is passed to the builder when closing.
        return builder.a();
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
