package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Every reader argument equals 4 + 2 × the writer slot. For example, name is slot 1 and is read
 * with 6. Change both sides together when renumbering.
 */
public final class ItemTable extends b.c.b.b_2 {
  public static ItemTable getRootAs(ByteBuffer _bb) { return initRoot(_bb, new ItemTable()); }

  public void initTable(int i, ByteBuffer _bb) {
    a = i;
    b_5 = _bb;
    c = a - b_5.getInt(a);
    d = b_5.getShort(c);
  }

  public String getName() {
    int o = b(6);
    return o != 0 ? c(o + a) : null;
  }

  public String getPath() {
    int o = b(4);
    return o != 0 ? c(o + a) : null;
  }

  public int getFlags() {
    int o = b(14);
    // The field is written as a byte and masked back to 0–255, and an absent field reads 0. A
    // flags value of 300 therefore reads back as 44.
    return o != 0 ? b_5.get(o + a) & 0xFF : 0;
  }

  public String getOwner() {
    int o = b(10);
      return o != 0 ? c(o + a) : null;
  }

  public static ItemTable initRoot(ByteBuffer _bb, ItemTable item)
  {
    // FlatBuffers data is little-endian. This sets the order on the caller's own buffer.
    _bb.order(ByteOrder.LITTLE_ENDIAN);
    // The root offset is relative to the current position. For example, position 8 holding 16 puts
    // the table at 24.
    return item.init(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

    public static void addName(b.c.b.a_2 builder, int name) {
        builder.b(1, name, 0);
    }

    public static void addPath(b.c.b.a_2 builder, int path) {
        builder.b(0, path, 0);
    }

    public static void addFlags(b.c.b.a_2 builder, int flags) {
        builder.a(5, (byte) flags, 0);
    }

    public static void addOwner(b.c.b.a_2 builder, int owner) {
        builder.b(3, owner, 0);
    }

    public ItemTable init(int _i, ByteBuffer _bb) {
        initTable(_i, _bb);
        return this;
    }

    public int getKind() {
    int o = b(8);
    return o != 0 ? b_5.get(o + a) & 0xFF : 0;
  }
    public static int createItem(b.c.b.a_2 builder, int path, int name, int kind, int owner, int checksum, int flags) {
        // The argument 6 covers slots 0 to 5 used below, so a new field needs it raised.
        builder.g(6);
        addChecksum(builder, checksum);
        addOwner(builder, owner);
        addName(builder, name);
        addPath(builder, path);
        addFlags(builder, flags);
        addKind(builder, kind);
        return endItem(builder);
    }

  public String getChecksum() {
    int o = b(12);
    return o != 0 ? c(o + a) : null;
  }

    public static void addChecksum(b.c.b.a_2 builder, int checksum) {
        builder.b(4, checksum, 0);
    }

    public static void addKind(b.c.b.a_2 builder, int kind) {
        builder.a(2, (byte) kind, 0);
    }

    public static int endItem(b.c.b.a_2 builder) {
    int o = builder.a();
    return o;
  }
}
