package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read accessors and builders for one Monster record. Each getter's offset is 4 + 2 × the slot
 * index its add method passes. For example, name is slot 8, so it is read at 4 + 2·8 = 20. Keep
 * both sides in step when adding a field.
 */
@SuppressWarnings("unused")
public final class Monster extends b.c.b.b_2
{
  /**
   * Reads the record from the buffer's current position. The position is not moved, but the byte
   * order is changed (see initRoot).
   */
  public static Monster fromBuffer(ByteBuffer buffer)
  {
    Monster instance = new Monster();

    initRoot(buffer, instance);

    return instance;
  }

  public void init(int position, ByteBuffer buffer)
  {
    this.a = position;
    this.b_5 = buffer;

      // this.c is the position minus the int stored there. A position of 40 holding 10 gives 30,
      // and this.d is then the short read at 30.
      int i = this.a;
      this.c = i - this.b_5.getInt(i);
      this.d = this.b_5.getShort(this.c);
  }

  public String getName()
  {
      int i = b(20);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getIcon()
  {
      int i = b(26);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getSound()
  {
      int i = b(24);
      return (i != 0) ? c(i + this.a) : null;
  }

  /**
   * Allocates a new Vec3 on every call. In loops, use the two-argument form so one instance is
   * reused.
   */
  public Vec3 getInventory(int i)
  {
      return getInventory(new Vec3(), i);
  }
  public String getTag()
  {
      int i = b(28);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getColor()
  {
      int i = b(14);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getId()
  {
      int i = b(8);
      return (i != 0) ? c(i + this.a) : null;
  }

  /**
   * Returns 0 both when the field is absent and when 0 was stored.
   */
  public long getTimestamp()
  {
      int i = b(34);
      return (i != 0) ? this.b_5.getLong(i + this.a) : 0;
  }

  public String getPath()
  {
      int i = b(4);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getNote()
  {
      int i = b(30);
      return (i != 0) ? c(i + this.a) : null;
  }

  // Length of the vector stored in the same slot as the inventory
  public int getHitPoints()
  {
      int i = b(48);
      return (i != 0) ? e(i) : 0;
  }

  public String getTitle()
  {
      int i = b(52);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getLabel()
  {
      int i = b(12);
      return (i != 0) ? c(i + this.a) : null;
  }

  public boolean isFlying()
  {
      int i = b(40);
      // Any nonzero byte reads as true, and an absent field reads as false.
      return (i != 0) ? (b_5.get(i + this.a) != 0) : false;
  }

  public boolean isHostile()
  {
      int i = b(46);
      return (i != 0) ? (b_5.get(i + this.a) != 0) : false;
  }

  public boolean isVisible()
  {
      int i = b(38);
      return (i != 0) ? (b_5.get(i + this.a) != 0) : false;
  }

  public boolean isEnabled()
  {
      int i = b(42);
      return (i != 0) ? (b_5.get(i + this.a) != 0) : false;
  }

  public boolean isHidden()
  {
      int i = b(44);
      return (i != 0) ? (b_5.get(i + this.a) != 0) : false;
  }

  public String getOwner()
  {
      int i = b(36);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getCategory()
  {
      int i = b(6);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getDescription()
  {
      int i = b(32);
      return (i != 0) ? c(i + this.a) : null;
  }

  public String getSummary()
  {
      int i = b(16);
      return (i != 0) ? c(i + this.a) : null;
  }

  public int getLevel()
  {
      int i = b(10);
      // Masking with 0xFF reads the byte as unsigned, 0 to 255. A level of 300 given to addLevel
      // comes back as 44, and -1 comes back as 255.
      return (i != 0) ? ((int)this.b_5.get(i + this.a) & 0xFF) : 0;
  }

  public String getAlias()
  {
      int i = b(22);
      return (i != 0) ? c(i + this.a) : null;
  }

  public static Monster initRoot(ByteBuffer buffer, Monster instance)
  {
    // This sets the order on the caller's buffer, so it stays little-endian after return.
    buffer.order(ByteOrder.LITTLE_ENDIAN);

    // This is an absolute read, so the position is unchanged. Position 8 holding 16 puts the
    // record at 24.
    int offset = buffer.getInt(buffer.position()) + buffer.position();

    instance.wrap(offset, buffer);

    return instance;
  }

  public static void addName(b.c.b.a_2 builder, int name)
  {
      builder.b(8, name, 0);
  }

  public static void addIcon(b.c.b.a_2 builder, int icon)
  {
      builder.b(11, icon, 0);
  }

  public static void addSound(b.c.b.a_2 builder, int sound)
  {
      builder.b(10, sound, 0);
  }

  public static void addTag(b.c.b.a_2 builder, int tag)
  {
      builder.b(12, tag, 0);
  }

  public static void addColor(b.c.b.a_2 builder, int color)
  {
      builder.b(5, color, 0);
  }

  public static void addId(b.c.b.a_2 builder, int id)
  {
      builder.b(2, id, 0);
  }

  public static void addPath(b.c.b.a_2 builder, int path)
  {
      builder.b(0, path, 0);
  }

  public static void addNote(b.c.b.a_2 builder, int note)
  {
      builder.b(13, note, 0);
  }

  public static void addHitPoints(b.c.b.a_2 builder, int hit_points)
  {
      builder.b(22, hit_points, 0);
  }

  public static void addTitle(b.c.b.a_2 builder, int title)
  {
      builder.b(24, title, 0);
  }

  public static void addLabel(b.c.b.a_2 builder, int label)
  {
      builder.b(4, label, 0);
  }

  public static void addOwner(b.c.b.a_2 builder, int owner)
  {
      builder.b(16, owner, 0);
  }

  public static void addCategory(b.c.b.a_2 builder, int category)
  {
      builder.b(1, category, 0);
  }

  public static void addDescription(b.c.b.a_2 builder, int description)
  {
      builder.b(14, description, 0);
  }

  public static void addSummary(b.c.b.a_2 builder, int summary)
  {
      builder.b(6, summary, 0);
  }

  public static void addLevel(b.c.b.a_2 builder, int level)
  {
      // The cast keeps only the low 8 bits. See getLevel for how the value reads back.
      builder.a(3, (byte) level, 0);
  }

  public static void addAlias(b.c.b.a_2 builder, int alias)
  {
      builder.b(9, alias, 0);
  }

  public static void addVisible(b.c.b.a_2 builder, boolean visible)
  {
      builder.a(17, visible, false);
  }

  public static void addEnabled(b.c.b.a_2 builder, boolean enabled)
  {
      builder.a(19, enabled, false);
  }

  public static void addHidden(b.c.b.a_2 builder, boolean hidden)
  {
      builder.a(20, hidden, false);
  }


  public static void addWeapon(b.c.b.a_2 builder, int weapon)
  {
      builder.b(25, weapon, 0);
  }

  public Monster wrap(int position, ByteBuffer buffer)
  {
    init(position, buffer);

    return this;
  }
  public String getRole()
  {
      int i = b(18);
      return (i != 0) ? c(i + this.a) : null;
  }

  /**
   * Rewraps ref and returns it. When slot 48 reads zero, it returns null and leaves ref untouched.
   * i is not checked; entry i starts i * 4 bytes in, so i = 3 reads 12 bytes past the start.
   */
  public Vec3 getInventory(Vec3 ref, int i)
  {
      int o = b(48);
      return (o != 0) ? ref.wrap(a(d(o) + i * 4), this.b_5) : null;
  }

  public String getNickname()
  {
      int i = b(50);
      return (i != 0) ? c(i + this.a) : null;
  }

  public static void addNickname(b.c.b.a_2 builder, int nickname)
  {
      builder.b(23, nickname, 0);
  }

  public static void addRole(b.c.b.a_2 builder, int role)
  {
      builder.b(7, role, 0);
  }

  public static void addTimestamp(b.c.b.a_2 builder, long timestamp)
  {
      builder.a(15, timestamp, 0);
  }

  public static void addFlying(b.c.b.a_2 builder, boolean flying)
  {
      builder.a(18, flying, false);
  }

  public static int createVector(b.c.b.a_2 builder, int[] data)
  {
      // The 4 here matches the i * 4 stride that getInventory reads with.
      builder.c(4, data.length, 4);
      // Elements are pushed from last to first. An empty array runs no iterations, and a null
      // array throws NullPointerException at data.length.
      for (int i = data.length - 1; i >= 0; i--)
      {
          builder.b(data[i]);
      }

      return builder.b();
  }
  public static int endMonster(b.c.b.a_2 builder) {
    int end = builder.a();

    // 12 is the getter offset of label (slot 4).
    builder.b(end, 12);

    return end;
  }

  public static int createMonster(b.c.b.a_2 builder,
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
    // 26 equals the slot count, 0 through 25, the highest being weapon.
    builder.g(26);

      // Fields go in widest first: the 8-byte timestamp, then the 4-byte values in descending slot
      // order, then the booleans, then the one-byte level. Keep new fields in this order.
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

  public static void addHostile(b.c.b.a_2 builder, boolean hostile)
  {
      builder.a(21, hostile, false);
  }

    /**
     * Allocates a new Weapon on every call. getWeapon(Weapon) lets a caller reuse one.
     */
    public Weapon getWeapon()
    {
      return getWeapon(new Weapon());
    }

  public Weapon getWeapon(Weapon reference)
  {
      int i = b(54);
      // Slot 25 is read at offset 54. When it is absent, this returns null and leaves reference
      // unchanged.
      return (i != 0) ? reference.wrap(a(i + this.a), this.b_5) : null;
  }
}
