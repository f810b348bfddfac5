/*
 * Gives in-place read access to a FlatBuffers character table, plus static helpers that build one
 * with a FlatBufferBuilder. Reading starts at fromBuffer or initRoot, which set the bb and bb_pos
 * that every getter uses to find its field through the table's vtable. A builder slot number s
 * matches the getter's vtable offset 4 + 2s, so addName's slot 8 is read by getName at offset 20.
 * To build a table, first finish its strings, vectors and child tables, then call startTable, the
 * add methods and endCharacter, as createCharacter does.
 */
package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public final class Character extends com.google.flatbuffers.Table {

  /**
   * Treats the buffer as holding a finished FlatBuffers root, so its position must be at the start
   * of that data, because initRoot reads the root offset there.
   */
  public static Character fromBuffer(ByteBuffer buffer) {

    Character instance = new Character();

    initRoot(buffer, instance);

    return instance;
  }

  /**
   * Every getter reads relative to bb_pos and through the vtable located by __reset, so calling
   * this again, as wrap does, rebinds the same object to another table.
   */
  public void init(int position, ByteBuffer buffer) {
    this.bb_pos = position;
    this.bb = buffer;

      int i = this.bb_pos;
      // __reset puts the vtable at the position minus the int stored there (a position of 40 holding
      // 10 gives 30) and reads its size as the short at 30.
      __reset(i, this.bb);
  }

  /**
   * All string getters follow this pattern: __offset gives 0 when the vtable has no entry for the
   * field, which yields null; otherwise the slot holds an offset that __string follows to a
   * length-prefixed UTF-8 string.
   */
  public String getName() {
    int i = __offset(20);

    return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getIcon() {
    int i = __offset(18);

    return (i != 0) ? __string(i + this.bb_pos) : null;
  }

  public String getSound() {
    int i = __offset(14);

    return (i != 0) ? __string(i + this.bb_pos) : null;
  }

    /**
     * Allocates a new Monster on each call, while getEquipment(Monster) lets a caller reuse one
     * accessor across reads.
     */
    public Monster getEquipment() {
        return getEquipment(new Monster());
    }

    public String getTag() {
    int i = __offset(4);
    return (i != 0) ? __string(i + this.bb_pos) : null;
  }

    /**
     * Booleans take one byte, so any nonzero value reads as true, and an absent field reads as
     * false, the same as the builder's default.
     */
    public boolean isDead() {
        int i = __offset(28);
        return (i != 0) ? (this.bb.get(i + this.bb_pos) != 0) : false;
    }
    public boolean isActive() {
        int i = __offset(12);
        return (i != 0) ? (this.bb.get(i + this.bb_pos) != 0) : false;
    }

    public boolean isSleeping() {
        int i = __offset(48);
        return (i != 0) ? (this.bb.get(i + this.bb_pos) != 0) : false;
    }

    public boolean isHostile() {
      int i = __offset(30);
      return (i != 0) ? (this.bb.get(i + this.bb_pos) != 0) : false;
    }

  public String getBio() {
    int i = __offset(16);
    return (i != 0) ? __string(i + this.bb_pos) : null;
  }

    public Equipment getArmor() {
        return getArmor(new Equipment());
    }

    public String getTitle() {
        int i = __offset(24);
        return (i != 0) ? __string(i + this.bb_pos) : null;
    }

    public String getRank() {
        int i = __offset(8);
        return (i != 0) ? __string(i + this.bb_pos) : null;
    }

    public Monster getMount() {
        return getMount(new Monster());
    }

    public String getAlias() {
      int i = __offset(6);
      return (i != 0) ? __string(i + this.bb_pos) : null;
    }

    public String getNote() {
        int i = __offset(22);
        return (i != 0) ? __string(i + this.bb_pos) : null;
    }

    // Length of the bonus vector
    public int getStrength() {
        // An absent vector reports length 0; the result is the exclusive upper bound for the index
        // given to getBonus.
        int i = __offset(42);
        return (i != 0) ? __vector_len(i) : 0;
    }

    public String getSummary() {
        int i = __offset(26);
        return (i != 0) ? __string(i + this.bb_pos) : null;
    }

    // Length of the flags vector
    public int getAgility() {
        // Gives the count that bounds the index passed to getFlags, and 0 when the field is
        // absent.
        int i = __offset(44);
        return (i != 0) ? __vector_len(i) : 0;
    }

    public long getExperience() {
      int i = __offset(10);
      return (i != 0) ? this.bb.getLong(i + this.bb_pos) : 0L;
    }
    /**
     * Element i lies i * 4 bytes past the vector's first element, so i = 2 reads the int 8 bytes
     * in; the caller must keep i below getStrength(), and an absent vector gives 0 for any i.
     */
    public int getBonus(int i) {
        int i_ = __offset(42);
        return (i_ != 0) ? this.bb.getInt(__vector(i_) + i * 4) : 0;
    }

    public FlagsTable getFlags(int i) {
        return getFlags(new FlagsTable(), i);
    }

    /**
     * The builder fills its buffer from the end toward the start, so looping from the last element
     * down leaves data[0] first; startVector takes the 4-byte element size, the count and a 4-byte
     * alignment.
     */
    public static int createBonusVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
        return builder.endVector();
    }
    /**
     * Uses the same layout as createBonusVector, but addOffset turns each entry into a relative
     * offset, so each must be the offset of an object already finished on this builder.
     */
    public static int createFlagsVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
        return builder.endVector();
    }

    /**
     * required fails when the vtable entry at 4 (tag) or 8 (rank) is missing, and addOffset skips
     * a zero offset as the default, so passing 0 for either makes this call fail.
     */
    public static int endCharacter(com.google.flatbuffers.FlatBufferBuilder builder) {
        int end = builder.endTable();
        builder.required(end, 4);
        builder.required(end, 8);
        return end;
    }

    /**
     * The builder cannot build a string, vector or table while this one is open, so every offset
     * argument must come from an object already finished. Fields go in largest first (the 8-byte
     * experience, then 4-byte offsets and ints, then 1-byte booleans), which keeps alignment
     * padding down.
     */
    public static int createCharacter(com.google.flatbuffers.FlatBufferBuilder builder,
                                      int tag,
                                      int alias,
                                      int rank,
                                      long experience,
                                      boolean active,
                                      int sound,
                                      int bio,
                                      int icon,
                                      int name,
                                      int note,
                                      int title,
                                      int summary,
                                      boolean dead,
                                      boolean hostile,
                                      int level,
                                      int health,
                                      int equipment,
                                      int mount,
                                      int armor,
                                      int strength,
                                      int agility,
                                      boolean sleeping
    ) {
        // 23 slots cover field numbers 0 to 22 used by the add methods.
        builder.startTable(23);
        addExperience(builder, experience);
        addAgility(builder, agility);
        addStrength(builder, strength);
        addArmor(builder, armor);
        addMount(builder, mount);
        addEquipment(builder, equipment);
        addHealth(builder, health);
        addLevel(builder, level);
        addSummary(builder, summary);
        addTitle(builder, title);
        addNote(builder, note);
        addName(builder, name);
        addIcon(builder, icon);
        addBio(builder, bio);
        addSound(builder, sound);
        addRank(builder, rank);
        addAlias(builder, alias);
        addTag(builder, tag);
        addSleeping(builder, sleeping);
        addHostile(builder, hostile);
        addDead(builder, dead);
        addActive(builder, active);
        return endCharacter(builder);
    }





    /**
     * __indirect follows the stored offset to the child table and wrap rebinds obj there; when the
     * field is absent it returns null and obj is not touched.
     */
    public Monster getEquipment(Monster obj) {
      int i = __offset(36);
      return (i != 0) ? obj.wrap(__indirect(i + this.bb_pos), this.bb) : null;
    }

    public Equipment getArmor(Equipment obj) {
        int i = __offset(40);
        return (i != 0) ? obj.wrap(__indirect(i + this.bb_pos), this.bb) : null;
    }

    public Monster getMount(Monster obj) {
        int i = __offset(38);
        return (i != 0) ? obj.wrap(__indirect(i + this.bb_pos), this.bb) : null;
    }

    /**
     * Each vector element is an offset to a table, so element i, found i * 4 bytes past the vector
     * start, goes through __indirect; keep i below getAgility().
     */
    public FlagsTable getFlags(FlagsTable obj, int i) {
        int i_ = __offset(44);
        return (i_ != 0) ? obj.init(__indirect(__vector(i_) + i * 4), this.bb) : null;
    }
  /**
   * An offset or value equal to the default given here is not written unless the builder forces
   * defaults, so the matching getter later sees the field as absent.
   */
  public static void addTag(com.google.flatbuffers.FlatBufferBuilder builder, int tag) {
    builder.addOffset(0, tag, 0);
  }

    public static void addAlias(com.google.flatbuffers.FlatBufferBuilder builder, int alias) {
        builder.addOffset(1, alias, 0);
    }

    public static void addRank(com.google.flatbuffers.FlatBufferBuilder builder, int rank) {
        builder.addOffset(2, rank, 0);
    }

    public static void addExperience(com.google.flatbuffers.FlatBufferBuilder builder, long experience) {
        builder.addLong(3, experience, 0L);
    }

    public static void addActive(com.google.flatbuffers.FlatBufferBuilder builder, boolean active) {
        builder.addBoolean(4, active, false);
    }

    public static void addSound(com.google.flatbuffers.FlatBufferBuilder builder, int sound) {
        builder.addOffset(5, sound, 0);
    }

    public static void addBio(com.google.flatbuffers.FlatBufferBuilder builder, int bio) {
        builder.addOffset(6, bio, 0);
    }

    public static void addIcon(com.google.flatbuffers.FlatBufferBuilder builder, int icon) {
        builder.addOffset(7, icon, 0);
    }

    public static void addName(com.google.flatbuffers.FlatBufferBuilder builder, int name) {
        builder.addOffset(8, name, 0);
    }

    public static void addNote(com.google.flatbuffers.FlatBufferBuilder builder, int note) {
        builder.addOffset(9, note, 0);
    }

    public static void addTitle(com.google.flatbuffers.FlatBufferBuilder builder, int title) {
        builder.addOffset(10, title, 0);
    }

    public static void addSummary(com.google.flatbuffers.FlatBufferBuilder builder, int summary) {
        builder.addOffset(11, summary, 0);
    }

    public static void addDead(com.google.flatbuffers.FlatBufferBuilder builder, boolean dead) {
        builder.addBoolean(12, dead, false);
    }

    public static void addHostile(com.google.flatbuffers.FlatBufferBuilder builder, boolean hostile) {
        builder.addBoolean(13, hostile, false);
    }

    public static void addLevel(com.google.flatbuffers.FlatBufferBuilder builder, int level) {
        builder.addInt(14, level, 0);
    }

    public static void addHealth(com.google.flatbuffers.FlatBufferBuilder builder, int health) {
        builder.addInt(15, health, 0);
    }

    public static void addEquipment(com.google.flatbuffers.FlatBufferBuilder builder, int equipment) {
        builder.addOffset(16, equipment, 0);
    }

    public static void addMount(com.google.flatbuffers.FlatBufferBuilder builder, int mount) {
        builder.addOffset(17, mount, 0);
    }

    public static void addArmor(com.google.flatbuffers.FlatBufferBuilder builder, int armor) {
        builder.addOffset(18, armor, 0);
    }

    public static void addStrength(com.google.flatbuffers.FlatBufferBuilder builder, int strength) {
        builder.addOffset(19, strength, 0);
    }

    public static void addAgility(com.google.flatbuffers.FlatBufferBuilder builder, int agility) {
        builder.addOffset(20, agility, 0);
    }

    public static void addSleeping(com.google.flatbuffers.FlatBufferBuilder builder, boolean sleeping) {
        builder.addBoolean(22, sleeping, false);
    }

  /**
   * Sets little-endian order on the caller's ByteBuffer itself, then adds the int stored at the
   * current position to that position: a position of 16 holding 8 puts the table at 24.
   */
  public static Character initRoot(ByteBuffer buffer, Character instance) {
      buffer.order(ByteOrder.LITTLE_ENDIAN);
    instance.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    return instance;
  }

  public Character wrap(int position, ByteBuffer buffer) {
    init(position, buffer);

    return this;
  }
    /**
     * Reads a 4-byte int, giving 0 when the field is absent, which is addLevel's default.
     */
    public int getLevel() {
      int i = __offset(32);
      return (i != 0) ? this.bb.getInt(i + this.bb_pos) : 0;
    }
    public int getHealth()
    {
        int i = __offset(34);
        return (i != 0) ? this.bb.getInt(i + this.bb_pos) : 0;
    }
}
