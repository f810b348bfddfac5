/*
 * Reads and writes a FlatBuffers item record with four strings (path, name, owner, checksum) and
 * two one-byte values (kind, flags). Getters map vtable offsets 4 through 14 to slots 0 through 5,
 * and each add method writes the matching slot. createItem opens a six-slot table, adds every
 * field and closes it with endItem.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ItemTable extends com.google.flatbuffers.Table {
  public static ItemTable getRootAs(ByteBuffer _bb) { return initRoot(_bb, new ItemTable()); }

  public void initTable(int i, ByteBuffer _bb) {
    bb_pos = i;
    bb = _bb;
    __reset(bb_pos, bb);
  }

  public String getName() {
    int o = __offset(6);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public String getPath() {
    int o = __offset(4);
    return o != 0 ? __string(o + bb_pos) : null;
  }

  public int getFlags() {
    // Offset 14 is slot 5, the slot addFlags writes. An absent field reads as 0, and a present one
    // reads unsigned in the range 0..255.
    int o = __offset(14);
    return o != 0 ? bb.get(o + bb_pos) & 0xFF : 0;
  }

  public String getOwner() {
    int o = __offset(10);
      return o != 0 ? __string(o + bb_pos) : null;
  }

  public static ItemTable initRoot(ByteBuffer _bb, ItemTable item)
  {
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    return item.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

    public static void addName(com.google.flatbuffers.FlatBufferBuilder builder, int name) {
        builder.addOffset(1, name, 0);
    }

    public static void addPath(com.google.flatbuffers.FlatBufferBuilder builder, int path) {
        builder.addOffset(0, path, 0);
    }

    public static void addFlags(com.google.flatbuffers.FlatBufferBuilder builder, int flags) {
        // Only the low 8 bits are kept, so 300 is stored as 44. A value of 0 equals the default,
        // so the field is skipped unless the builder forces defaults, and it then reads back as 0
        // through the absent-field branch.
        builder.addByte(5, (byte) flags, 0);
    }

    public static void addOwner(com.google.flatbuffers.FlatBufferBuilder builder, int owner) {
        builder.addOffset(3, owner, 0);
    }

    public ItemTable init(int _i, ByteBuffer _bb) {
        initTable(_i, _bb);
        return this;
    }

    public int getKind() {
    int o = __offset(8);
    return o != 0 ? bb.get(o + bb_pos) & 0xFF : 0;
  }
    /**
     * path, name, owner and checksum are offsets of strings that must already exist in the
     * builder, because no other object may be built while this table is open. The offset fields
     * are added before the byte fields.
     */
    public static int createItem(com.google.flatbuffers.FlatBufferBuilder builder, int path, int name, int kind, int owner, int checksum, int flags) {
        builder.startTable(6);
        addChecksum(builder, checksum);
        addOwner(builder, owner);
        addName(builder, name);
        addPath(builder, path);
        addFlags(builder, flags);
        addKind(builder, kind);
        return endItem(builder);
    }

  public String getChecksum() {
    int o = __offset(12);
    return o != 0 ? __string(o + bb_pos) : null;
  }

    public static void addChecksum(com.google.flatbuffers.FlatBufferBuilder builder, int checksum) {
        builder.addOffset(4, checksum, 0);
    }

    public static void addKind(com.google.flatbuffers.FlatBufferBuilder builder, int kind) {
        builder.addByte(2, (byte) kind, 0);
    }

    public static int endItem(com.google.flatbuffers.FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
