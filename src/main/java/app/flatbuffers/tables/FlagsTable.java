package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlagsTable extends b.c.b.b_2 {
  public static FlagsTable getRootAs(ByteBuffer _bb) { return initRoot(_bb, new FlagsTable()); }

  public void initTable(int i, ByteBuffer _bb) {
    a = i;
    b_5 = _bb;
    c = a - b_5.getInt(a);
    d = b_5.getShort(c);
  }

  /**
   * Count is written as a byte and masked to 0–255, so a count of 256 reads back as 0.
   */
  public int getCount() {
    int o = b(4);
    return o != 0 ? b_5.get(o + a) & 0xFF : 0;
  }

  public static FlagsTable initRoot(ByteBuffer _bb, FlagsTable flags)
  {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return flags.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

    public FlagsTable init(int _i, ByteBuffer _bb) {
        initTable(_i, _bb);
        return this;
    }

  public boolean isEnabled() {
    int o = b(8);
    // Any nonzero byte reads as true, and an absent field reads false.
    return o != 0 && b_5.get(o + a) != 0;
  }

    public static int createFlags(b.c.b.a_2 builder, int count, int label, boolean enabled) {
        // The argument 3 covers slots 0 to 2: count, label and enabled.
        builder.g(3);
        addLabel(builder, label);
        addEnabled(builder, enabled);
        addCount(builder, count);
        return endFlags(builder);
    }

  public String getLabel() {
    int o = b(6);
    return o != 0 ? c(o + a) : null;
  }

    public static void addCount(b.c.b.a_2 builder, int count) { builder.a(0, (byte) count, 0); }

    public static void addLabel(b.c.b.a_2 builder, int label) { builder.b(1, label, 0); }
    /**
     * Reader argument 8 matches slot 2 (4 + 2 × 2).
     */
    public static void addEnabled(b.c.b.a_2 builder, boolean enabled) { builder.a(2, enabled, false); }
    public static int endFlags(b.c.b.a_2 builder) {
    int o = builder.a();
    return o;
  }
}
