package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slots: x is 0 at offset 4, y is 1 at 6, w is 2 at 8, and z is 3 at 10. getZ reads 10 and getW
 * reads 8, matching addZ slot 3 and addW slot 2.
 */
public final class Vec3 extends b.c.b.b_2 {
    public static Vec3 fromBuffer(ByteBuffer buffer) {
        Vec3 instance = new Vec3();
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

    public String getX() {
        int o = b(4);
        return (o != 0) ? c(this.a + o) : null;
    }

    public String getY() {
        int o = b(6);
        return (o != 0) ? c(this.a + o) : null;
    }

    public long getZ() {
        int o = b(10);
        return (o != 0) ? this.b_5.getLong(this.a + o) : 0L;
    }

    public long getW() {
        int o = b(8);
        return (o != 0) ? this.b_5.getLong(this.a + o) : 0L;
    }

    /**
     * Parameters run x, y, w, z, but the two longs go in first, z before w, then y and x. Keep the
     * 8-byte values ahead of the 4-byte ones.
     */
    public static int createVec3(b.c.b.a_2 builder, int x, int y, long w, long z) {
        builder.g(4);
        addZ(builder, z);
        addW(builder, w);
        addY(builder, y);
        addX(builder, x);
        return endVec3(builder);
    }

    public static void addY(b.c.b.a_2 builder, int y) {
        builder.b(1, y, 0);
    }

    public static void addW(b.c.b.a_2 builder, long w) {
        builder.a(2, w, 0L);
    }

    public static void addX(b.c.b.a_2 builder, int x) {
        builder.b(0, x, 0);
    }

    public static void addZ(b.c.b.a_2 builder, long z) {
        builder.a(3, z, 0L);
    }

    public static int endVec3(b.c.b.a_2 builder) {
        int end = builder.a();
        // 4 is the getter offset of x (slot 0).
        builder.b(end, 4);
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
