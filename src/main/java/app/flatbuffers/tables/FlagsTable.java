/*
 * Reads and writes a FlatBuffers table with three fields: a one-byte count, a string label and a
 * boolean flag. Readers find the root through initRoot, then each getter looks up its vtable slot
 * and returns a default when the field is absent. Writers open a table, add fields by slot index
 * and close it with endFlags.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlagsTable extends com.google.flatbuffers.Table {
  public static FlagsTable getRootAs(ByteBuffer _bb) { return initRoot(_bb, new FlagsTable()); }

  public void initTable(int i, ByteBuffer _bb) {
    bb_pos = i;
    bb = _bb;
    __reset(bb_pos, bb);
  }

  /**
   * Vtable offset 4 is slot 0, the slot addCount writes. The byte is masked to 0..255, and an
   * absent field reads as 0.
   */
  public int getCount() {
    int o = __offset(4);
    return o != 0 ? bb.get(o + bb_pos) & 0xFF : 0;
  }

  public static FlagsTable initRoot(ByteBuffer _bb, FlagsTable flags)
  {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The first little-endian int at the buffer position is the offset of the root table, counted
    // from that position.
    return flags.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

    public FlagsTable init(int _i, ByteBuffer _bb) {
        initTable(_i, _bb);
        return this;
    }

  public boolean isEnabled() {
    int o = __offset(8);
    return o != 0 && bb.get(o + bb_pos) != 0;
  }

    /**
     * label must be the offset of a string already built on this builder, because no other object
     * may be built while the table is open.
     */
    public static int createFlags(com.google.flatbuffers.FlatBufferBuilder builder, int count, int label, boolean enabled) {
        builder.startTable(3);
        addLabel(builder, label);
        addEnabled(builder, enabled);
        addCount(builder, count);
        return endFlags(builder);
    }

  public String getLabel() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

    public static void addCount(com.google.flatbuffers.FlatBufferBuilder builder, int count) { builder.addByte(0, (byte) count, 0); }

    public static void addLabel(com.google.flatbuffers.FlatBufferBuilder builder, int label) { builder.addOffset(1, label, 0); }
    public static void addEnabled(com.google.flatbuffers.FlatBufferBuilder builder, boolean enabled) { builder.addBoolean(2, enabled, false); }
    public static int endFlags(com.google.flatbuffers.FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
