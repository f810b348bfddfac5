package app.flatbuffers.tables;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slot n is read at offset 4 + 2n. For example, sleeping is slot 22 and is read at 4 + 2·22 = 48.
 */
@SuppressWarnings("unused")
public final class Character extends b.c.b.b_2 {

  public static Character fromBuffer(ByteBuffer buffer) {

    Character instance = new Character();

    initRoot(buffer, instance);

    return instance;
  }

  public void init(int position, ByteBuffer buffer) {
    this.a = position;
    this.b_5 = buffer;

      int i = this.a;
      // this.c is the position minus the int stored there. A position of 40 holding 10 gives 30,
      // and this.d is then the short read at 30.
      this.c = i - this.b_5.getInt(i);
      this.d = this.b_5.getShort(this.c);
  }

  public String getName() {
    int i = b(20);

    return (i != 0) ? c(i + this.a) : null;
  }

  public String getIcon() {
    int i = b(18);

    return (i != 0) ? c(i + this.a) : null;
  }

  public String getSound() {
    int i = b(14);

    return (i != 0) ? c(i + this.a) : null;
  }

    /**
     * Allocates a new Monster on every call. The one-argument overload reuses a caller's instance.
     */
    public Monster getEquipment() {
        return getEquipment(new Monster());
    }

    public String getTag() {
    int i = b(4);
    return (i != 0) ? c(i + this.a) : null;
  }

    /**
     * Any nonzero byte reads as true, and an absent field reads as false.
     */
    public boolean isDead() {
        int i = b(28);
        return (i != 0) ? (this.b_5.get(i + this.a) != 0) : false;
    }
    public boolean isActive() {
        int i = b(12);
        return (i != 0) ? (this.b_5.get(i + this.a) != 0) : false;
    }

    public boolean isSleeping() {
        int i = b(48);
        return (i != 0) ? (this.b_5.get(i + this.a) != 0) : false;
    }

    public boolean isHostile() {
      int i = b(30);
      return (i != 0) ? (this.b_5.get(i + this.a) != 0) : false;
    }

  public String getBio() {
    int i = b(16);
    return (i != 0) ? c(i + this.a) : null;
  }

    public Equipment getArmor() {
        return getArmor(new Equipment());
    }

    public String getTitle() {
        int i = b(24);
        return (i != 0) ? c(i + this.a) : null;
    }

    public String getRank() {
        int i = b(8);
        return (i != 0) ? c(i + this.a) : null;
    }

    public Monster getMount() {
        return getMount(new Monster());
    }

    public String getAlias() {
      int i = b(6);
      return (i != 0) ? c(i + this.a) : null;
    }

    public String getNote() {
        int i = b(22);
        return (i != 0) ? c(i + this.a) : null;
    }

    // Length of the bonus vector
    public int getStrength() {
        int i = b(42);
        return (i != 0) ? e(i) : 0;
    }

    public String getSummary() {
        int i = b(26);
        return (i != 0) ? c(i + this.a) : null;
    }

    // Length of the flags vector
    public int getAgility() {
        int i = b(44);
        return (i != 0) ? e(i) : 0;
    }

    /**
     * Returns 0L both when the field is absent and when 0 was stored.
     */
    public long getExperience() {
      int i = b(10);
      return (i != 0) ? this.b_5.getLong(i + this.a) : 0L;
    }
    /**
     * Reads the same slot as getStrength (offset 42, slot 19). i is not checked; entry i starts i
     * * 4 bytes in, so i = 2 reads 8 bytes past the start. An absent slot returns 0.
     */
    public int getBonus(int i) {
        int i_ = b(42);
        return (i_ != 0) ? this.b_5.getInt(d(i_) + i * 4) : 0;
    }

    public FlagsTable getFlags(int i) {
        return getFlags(new FlagsTable(), i);
    }

    /**
     * Pass the result to addStrength, because slot 19 is the one getBonus reads. Elements go in
     * from last to first, and an empty array pushes nothing.
     */
    public static int createBonusVector(b.c.b.a_2 builder, int[] data) {
        builder.c(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.b(data[i]);
        return builder.b();
    }
    /**
     * Pass the result to addAgility, because slot 20 is the one getFlags reads.
     */
    public static int createFlagsVector(b.c.b.a_2 builder, int[] data) {
        builder.c(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.a(data[i]);
        return builder.b();
    }

    public static int endCharacter(b.c.b.a_2 builder) {
        int end = builder.a();
        // 4 and 8 are the getter offsets of tag (slot 0) and rank (slot 2).
        builder.b(end, 4);
        builder.b(end, 8);
        return end;
    }

    public static int createCharacter(b.c.b.a_2 builder,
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
        // 23 equals slots 0 through 22, the last being sleeping.
        builder.g(23);
        // Widest first: experience (8 bytes), then the 4-byte values from slot 20 down to 0, then
        // the booleans. Keep new fields in this order.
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





    public Monster getEquipment(Monster obj) {
      int i = b(36);
      // When slot 16 is absent, this returns null and leaves obj unchanged.
      return (i != 0) ? obj.wrap(a(i + this.a), this.b_5) : null;
    }

    public Equipment getArmor(Equipment obj) {
        int i = b(40);
        return (i != 0) ? obj.wrap(a(i + this.a), this.b_5) : null;
    }

    public Monster getMount(Monster obj) {
        int i = b(38);
        return (i != 0) ? obj.wrap(a(i + this.a), this.b_5) : null;
    }

    public FlagsTable getFlags(FlagsTable obj, int i) {
        int i_ = b(44);
        // Uses the same slot as getAgility (offset 44, slot 20). Entry i is i * 4 bytes in and is
        // rewrapped into obj; i is not checked.
        return (i_ != 0) ? obj.wrap(a(d(i_) + i * 4), this.b_5) : null;
    }
  public static void addTag(b.c.b.a_2 builder, int tag) {
    builder.b(0, tag, 0);
  }

    public static void addAlias(b.c.b.a_2 builder, int alias) {
        builder.b(1, alias, 0);
    }

    public static void addRank(b.c.b.a_2 builder, int rank) {
        builder.b(2, rank, 0);
    }

    public static void addExperience(b.c.b.a_2 builder, long experience) {
        builder.a(3, experience, 0L);
    }

    public static void addActive(b.c.b.a_2 builder, boolean active) {
        builder.a(4, active, false);
    }

    public static void addSound(b.c.b.a_2 builder, int sound) {
        builder.b(5, sound, 0);
    }

    public static void addBio(b.c.b.a_2 builder, int bio) {
        builder.b(6, bio, 0);
    }

    public static void addIcon(b.c.b.a_2 builder, int icon) {
        builder.b(7, icon, 0);
    }

    public static void addName(b.c.b.a_2 builder, int name) {
        builder.b(8, name, 0);
    }

    public static void addNote(b.c.b.a_2 builder, int note) {
        builder.b(9, note, 0);
    }

    public static void addTitle(b.c.b.a_2 builder, int title) {
        builder.b(10, title, 0);
    }

    public static void addSummary(b.c.b.a_2 builder, int summary) {
        builder.b(11, summary, 0);
    }

    public static void addDead(b.c.b.a_2 builder, boolean dead) {
        builder.a(12, dead, false);
    }

    public static void addHostile(b.c.b.a_2 builder, boolean hostile) {
        builder.a(13, hostile, false);
    }

    public static void addLevel(b.c.b.a_2 builder, int level) {
        // Level and health are written as full ints and read back with getInt at offsets 32 and
        // 34, so no truncation occurs, unlike Monster's level.
        builder.a(14, level, 0);
    }

    public static void addHealth(b.c.b.a_2 builder, int health) {
        builder.a(15, health, 0);
    }

    public static void addEquipment(b.c.b.a_2 builder, int equipment) {
        builder.b(16, equipment, 0);
    }

    public static void addMount(b.c.b.a_2 builder, int mount) {
        builder.b(17, mount, 0);
    }

    public static void addArmor(b.c.b.a_2 builder, int armor) {
        builder.b(18, armor, 0);
    }

    public static void addStrength(b.c.b.a_2 builder, int strength) {
        builder.b(19, strength, 0);
    }

    public static void addAgility(b.c.b.a_2 builder, int agility) {
        builder.b(20, agility, 0);
    }

    public static void addSleeping(b.c.b.a_2 builder, boolean sleeping) {
        builder.a(22, sleeping, false);
    }

  public static Character initRoot(ByteBuffer buffer, Character instance) {
      // This sets the order on the caller's buffer, so it stays little-endian after return.
      buffer.order(ByteOrder.LITTLE_ENDIAN);
    // This is an absolute read, so the position is unchanged. Position 4 holding 20 puts the
    // record at 24.
    instance.wrap(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    return instance;
  }

  public Character wrap(int position, ByteBuffer buffer) {
    init(position, buffer);

    return this;
  }
    public int getLevel() {
      int i = b(32);
      return (i != 0) ? this.b_5.getInt(i + this.a) : 0;
    }
    public int getHealth()
    {
        int i = b(34);
        return (i != 0) ? this.b_5.getInt(i + this.a) : 0;
    }
}
