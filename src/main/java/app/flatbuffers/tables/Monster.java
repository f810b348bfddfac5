/*
 * Reads a FlatBuffers monster table in place and builds one through a FlatBufferBuilder. Getters
 * look each field up by vtable offset, where builder slot s sits at offset 4 + 2s, so addTag's
 * slot 12 is read at offset 28. Child data is reached by following stored offsets: getWeapon leads
 * to a Weapon table, and getInventory to Vec3 tables in a vector. createMonster runs the full
 * build sequence, and endMonster insists that label is present.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Monster extends com.google.flatbuffers.Table
{
  public static Monster fromBuffer(ByteBuffer buffer)
  {
    Monster instance = new Monster();

    initRoot(buffer, instance);

    return instance;
  }

  public void init(int position, ByteBuffer buffer)
  {
    this.bb_pos = position;
    this.bb = buffer;

      // __reset puts the vtable at the position minus the int stored there (a position of 40 holding
      // 10 gives 30) and reads its size as the short at 30.
      int i = this.bb_pos;
      __reset(i, this.bb);
  }

  /**
   * Gives null when the vtable has no entry; otherwise __string follows the stored offset to a
   * length-prefixed UTF-8 string.
   */
  public String getName()
  {
      int i = __offset(20);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getIcon()
  {
      int i = __offset(26);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getSound()
  {
      int i = __offset(24);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  /**
   * Allocates a new Vec3 for each element read; the two-argument form reuses a caller's object.
   */
  public Vec3 getInventory(int i)
  {
      return getInventory(new Vec3(), i);
  }
  public String getTag()
  {
      int i = __offset(28);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getColor()
  {
      int i = __offset(14);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getId()
  {
      int i = __offset(8);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  /**
   * Reads 8 bytes in the buffer's byte order, which initRoot sets to little-endian; an absent
   * field gives 0.
   */
  public long getTimestamp()
  {
      int i = __offset(34);
      return (i != 0) ? this.bb.getLong(i + this.bb_pos) : 0;
  }

  public String getPath()
  {
      int i = __offset(4);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getNote()
  {
      int i = __offset(30);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  // Length of the vector stored in the same slot as the inventory
  public int getHitPoints()
  {
      // Gives 0 when absent; the result bounds the index given to getInventory.
      int i = __offset(48);
      return (i != 0) ? __vector_len(i) : 0;
  }

  public String getTitle()
  {
      int i = __offset(52);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getLabel()
  {
      int i = __offset(12);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  /**
   * Any nonzero byte reads as true, and an absent field as false.
   */
  public boolean isFlying()
  {
      int i = __offset(40);
      return (i != 0) ? (bb.get(i + this.bb_pos) != 0) : false;
  }

  public boolean isHostile()
  {
      int i = __offset(46);
      return (i != 0) ? (bb.get(i + this.bb_pos) != 0) : false;
  }

  public boolean isVisible()
  {
      int i = __offset(38);
      return (i != 0) ? (bb.get(i + this.bb_pos) != 0) : false;
  }

  public boolean isEnabled()
  {
      int i = __offset(42);
      return (i != 0) ? (bb.get(i + this.bb_pos) != 0) : false;
  }

  public boolean isHidden()
  {
      int i = __offset(44);
      return (i != 0) ? (bb.get(i + this.bb_pos) != 0) : false;
  }

  public String getOwner()
  {
      int i = __offset(36);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getCategory()
  {
      int i = __offset(6);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getDescription()
  {
      int i = __offset(32);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getSummary()
  {
      int i = __offset(16);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public int getLevel()
  {
      int i = __offset(10);
      // The byte is masked to unsigned, so a stored (byte) 200, which Java holds as -56, reads
      // back as 200.
      return (i != 0) ? ((int)this.bb.get(i + this.bb_pos) & 0xFF) : 0;
  }

  public String getAlias()
  {
      int i = __offset(22);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  /**
   * Like the other tables' initRoot, this switches the caller's buffer to little-endian before
   * reading the root offset at its position.
   */
  public static Monster initRoot(ByteBuffer buffer, Monster instance)
  {
    buffer.order(ByteOrder.LITTLE_ENDIAN);

    int offset = buffer.getInt(buffer.position()) + buffer.position();

    instance.wrap(offset, buffer);

    return instance;
  }

  /**
   * Slot 8 maps to vtable offset 20, where getName reads; each add method's slot must match its
   * getter this way.
   */
  public static void addName(com.google.flatbuffers.FlatBufferBuilder builder, int name)
  {
      builder.addOffset(8, name, 0);
  }

  public static void addIcon(com.google.flatbuffers.FlatBufferBuilder builder, int icon)
  {
      builder.addOffset(11, icon, 0);
  }

  public static void addSound(com.google.flatbuffers.FlatBufferBuilder builder, int sound)
  {
      builder.addOffset(10, sound, 0);
  }

  public static void addTag(com.google.flatbuffers.FlatBufferBuilder builder, int tag)
  {
      builder.addOffset(12, tag, 0);
  }

  public static void addColor(com.google.flatbuffers.FlatBufferBuilder builder, int color)
  {
      builder.addOffset(5, color, 0);
  }

  public static void addId(com.google.flatbuffers.FlatBufferBuilder builder, int id)
  {
      builder.addOffset(2, id, 0);
  }

  public static void addPath(com.google.flatbuffers.FlatBufferBuilder builder, int path)
  {
      builder.addOffset(0, path, 0);
  }

  public static void addNote(com.google.flatbuffers.FlatBufferBuilder builder, int note)
  {
      builder.addOffset(13, note, 0);
  }

  /**
   * Slot 22 maps to vtable offset 48, the vector that getHitPoints measures and getInventory
   * indexes.
   */
  public static void addHitPoints(com.google.flatbuffers.FlatBufferBuilder builder, int hit_points)
  {
      builder.addOffset(22, hit_points, 0);
  }

  public static void addTitle(com.google.flatbuffers.FlatBufferBuilder builder, int title)
  {
      builder.addOffset(24, title, 0);
  }

  public static void addLabel(com.google.flatbuffers.FlatBufferBuilder builder, int label)
  {
      builder.addOffset(4, label, 0);
  }

  public static void addOwner(com.google.flatbuffers.FlatBufferBuilder builder, int owner)
  {
      builder.addOffset(16, owner, 0);
  }

  public static void addCategory(com.google.flatbuffers.FlatBufferBuilder builder, int category)
  {
      builder.addOffset(1, category, 0);
  }

  public static void addDescription(com.google.flatbuffers.FlatBufferBuilder builder, int description)
  {
      builder.addOffset(14, description, 0);
  }

  public static void addSummary(com.google.flatbuffers.FlatBufferBuilder builder, int summary)
  {
      builder.addOffset(6, summary, 0);
  }

  /**
   * The int is cast to one byte, so 300 is stored as 44 and getLevel returns 44.
   */
  public static void addLevel(com.google.flatbuffers.FlatBufferBuilder builder, int level)
  {
      builder.addByte(3, (byte) level, 0);
  }

  public static void addAlias(com.google.flatbuffers.FlatBufferBuilder builder, int alias)
  {
      builder.addOffset(9, alias, 0);
  }

  public static void addVisible(com.google.flatbuffers.FlatBufferBuilder builder, boolean visible)
  {
      builder.addBoolean(17, visible, false);
  }

  public static void addEnabled(com.google.flatbuffers.FlatBufferBuilder builder, boolean enabled)
  {
      builder.addBoolean(19, enabled, false);
  }

  public static void addHidden(com.google.flatbuffers.FlatBufferBuilder builder, boolean hidden)
  {
      builder.addBoolean(20, hidden, false);
  }


  /**
   * Slot 25 maps to vtable offset 54, read by getWeapon.
   */
  public static void addWeapon(com.google.flatbuffers.FlatBufferBuilder builder, int weapon)
  {
      builder.addOffset(25, weapon, 0);
  }

  public Monster wrap(int position, ByteBuffer buffer)
  {
    init(position, buffer);

    return this;
  }
  public String getRole()
  {
      int i = __offset(18);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  /**
   * Element i is an offset found i * 4 bytes past the vector start, and __indirect turns it into
   * the Vec3 table's position; keep i below getHitPoints().
   */
  public Vec3 getInventory(Vec3 ref, int i)
  {
      int o = __offset(48);
      return (o != 0) ? ref.wrap(__indirect(__vector(o) + i * 4), this.bb) : null;
  }

  public String getNickname()
  {
      int i = __offset(50);
      return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public static void addNickname(com.google.flatbuffers.FlatBufferBuilder builder, int nickname)
  {
      builder.addOffset(23, nickname, 0);
  }

  public static void addRole(com.google.flatbuffers.FlatBufferBuilder builder, int role)
  {
      builder.addOffset(7, role, 0);
  }

  public static void addTimestamp(com.google.flatbuffers.FlatBufferBuilder builder, long timestamp)
  {
      builder.addLong(15, timestamp, 0);
  }

  public static void addFlying(com.google.flatbuffers.FlatBufferBuilder builder, boolean flying)
  {
      builder.addBoolean(18, flying, false);
  }

  /**
   * Writes a vector of table offsets for addHitPoints, looping from the end because the builder
   * fills back to front, so data[0] ends first; every entry must be an object already finished on
   * this builder.
   */
  public static int createVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data)
  {
      builder.startVector(4, data.length, 4);
      for (int i = data.length - 1; i >= 0; i--)
      {
          builder.addOffset(data[i]);
      }

      return builder.endVector();
  }
  /**
   * required fails when vtable offset 12, the label field, is missing, and addLabel skips a zero
   * offset, so a label of 0 makes this call fail.
   */
  public static int endMonster(com.google.flatbuffers.FlatBufferBuilder builder) {
    int end = builder.endTable();

    builder.required(end, 12);

    return end;
  }

  /**
   * Every offset argument must come from a string, vector or table finished before this call,
   * because the builder cannot nest an object inside the open table.
   */
  public static int createMonster(com.google.flatbuffers.FlatBufferBuilder builder,
                                    int path,
                                    int category,
                                    int id,
                                    int level,
                                    int label,
                                    int color,
                                     int summary,
                                     int role,
                                     int name,
                                     int alias,
                                     int sound,
                                     int icon,
                                     int tag,
                                     int note,
                                     int description,
                                     long timestamp,
                                     int owner,
                                     boolean visible,
                                     boolean flying,
                                     boolean enabled,
                                     boolean hidden,
                                     boolean hostile,
                                     int hit_points,
                                     int nickname,
                                     int title,
                                     int weapon)
  {
    // 26 slots cover field numbers 0 to 25.
    builder.startTable(26);

      // Fields go in by size, the 8-byte timestamp first, then 4-byte offsets, then booleans and
      // the byte level, which keeps alignment padding down.
      addTimestamp(builder, timestamp);
      addWeapon(builder, weapon);
    addTitle(builder, title);
    addNickname(builder, nickname);
    addHitPoints(builder, hit_points);
    addOwner(builder, owner);
    addDescription(builder, description);
    addNote(builder, note);
    addTag(builder, tag);
    addIcon(builder, icon);
    addSound(builder, sound);
    addAlias(builder, alias);
    addName(builder, name);
    addRole(builder, role);
    addSummary(builder, summary);
    addColor(builder, color);
    addLabel(builder, label);
    addId(builder, id);
    addCategory(builder, category);
    addPath(builder, path);
    addHostile(builder, hostile);
    addHidden(builder, hidden);
    addEnabled(builder, enabled);
    addFlying(builder, flying);
    addVisible(builder, visible);
    addLevel(builder, level);

    return endMonster(builder);
  }

  public static void addHostile(com.google.flatbuffers.FlatBufferBuilder builder, boolean hostile)
  {
      builder.addBoolean(21, hostile, false);
  }

    public Weapon getWeapon()
    {
      return getWeapon(new Weapon());
    }

  /**
   * Follows the stored offset to the Weapon table and rebinds reference to it; when the field is
   * absent it returns null.
   */
  public Weapon getWeapon(Weapon reference)
  {
      int i = __offset(54);
      return (i != 0) ? reference.wrap(__indirect(i + this.bb_pos), this.bb) : null;
  }
}
