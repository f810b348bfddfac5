/*
 * Converts Item entities to and from the Character table. It hands the creator and owner Monster
 * tables to ContactCodec, the Equipment lock to LockCodec and each FlagsTable entry to
 * SharedAsCodec. Dates travel as ISO-8601 text from Instant.toString and are restored by
 * Instant.parse, unlike the epoch-millisecond dates of the other codecs. Optional parts are
 * written as offset 0 and skipped on read when null or when their stored count is 0.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.Character;
import app.flatbuffers.tables.Equipment;
import app.flatbuffers.tables.FlagsTable;
import app.flatbuffers.tables.Monster;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.SharedAs;
import org.threeten.bp.Instant;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared item entity codec.
 */
public final class ItemCodec extends EntityCodec<Character, Item> {

    /**
     * Serves both the creator and the owner field, which share the Monster table type.
     */
    private final ContactCodec contactCodec;

    private final LockCodec lockCodec;
    private final SharedAsCodec sharedAsCodec;

    public ItemCodec(ContactCodec contactCodec, PreviewCodec previewCodec, LockCodec lockCodec, SharedAsCodec sharedAsCodec) {
        this.contactCodec = contactCodec;
        this.lockCodec = lockCodec;
        this.sharedAsCodec = sharedAsCodec;
    }

    @Override
    public Item read(ByteBuffer buffer) {
        return readItem(Character.fromBuffer(buffer));
    }

    /**
     * Lets callers that already hold a Character table decode it without going through a
     * ByteBuffer.
     */
    public Item readItem(Character fb) {
        final Item item = new Item();
        item.id = fb.getTag();
        item.parentId = fb.getAlias();
        item.name = fb.getRank();
        item.size = fb.getExperience();
        item.isDir = fb.isActive();
        // Null when write stored 0 for a null date. Other text is parsed and throws
        // DateTimeParseException unless it is in the form Instant.toString emits.
        final String creationDate = fb.getSound();
        if (creationDate != null) {
            item.creationDate = Instant.parse(creationDate);
        }
        final String lastModificationDate = fb.getBio();
        if (lastModificationDate != null) {
            item.lastModificationDate = Instant.parse(lastModificationDate);
        }
        item.contentType = fb.getIcon();
        item.comments = fb.getName();
        item.path = fb.getNote();
        item.md5 = fb.getTitle();
        item.sha1 = fb.getSummary();
        item.isComplete = fb.isDead();
        item.isMine = fb.isHostile();
        item.childFileCount = fb.getLevel();
        item.childFolderCount = fb.getHealth();

        // Creator and owner are decoded separately, so one contact stored in both fields becomes
        // two distinct Contact objects after reading.
        final Monster creator = fb.getEquipment();
        if (creator != null) {
            item.creator = contactCodec.readContact(creator);
        }

        final Monster owner = fb.getMount();
        if (owner != null) {
            item.owner = contactCodec.readContact(owner);
        }

        final Equipment lock = fb.getArmor();
        if (lock != null) {
            item.lock = lockCodec.readLock(lock);
        }

        // The getAgility count sizes the list and bounds the loop. A count of 0 leaves sharedAs at
        // its Item default, so an empty list written as offset 0 reads back unset.
        if (fb.getAgility() > 0) {
            final List<SharedAs> as = new ArrayList<>(fb.getAgility());
            for (int i = 0; i < fb.getAgility(); i++) {
                final FlagsTable entry = fb.getFlags(i);
                as.add(sharedAsCodec.readSharedAs(entry));
            }
            item.sharedAs = as;
        }
        // Copies the bonus vector element by element into a fresh array. A count of 0 leaves
        // permissions unset, so an empty array reads back unset even though write stores a
        // zero-length vector.
        if (fb.getStrength() > 0) {
            final int[] permissions = new int[fb.getStrength()];
            for (int i = 0; i < fb.getStrength(); i++) {
                permissions[i] = fb.getBonus(i);
            }
            item.permissions = permissions;
        }
        item.isFavorite = fb.isSleeping();
        return item;
    }

    @Override
    public int write(FlatBufferBuilder builder, Item item) {
        final int idOffset = writeString(builder, item.id);
        final int parentIdOffset = writeString(builder, item.parentId);
        final int nameOffset = writeString(builder, item.name);
        final int contentTypeOffset = writeString(builder, item.contentType);
        final int commentsOffset = writeString(builder, item.comments);
        final int pathOffset = writeString(builder, item.path);
        final int md5Offset = writeString(builder, item.md5);
        final int sha1Offset = writeString(builder, item.sha1);

        // Dates become ISO-8601 strings rather than epoch values, created before createCharacter
        // like the other strings.
        final int creationOffset = item.creationDate != null ? writeString(builder, item.creationDate.toString()) : 0;
        final int lastModOffset =
                item.lastModificationDate != null ? writeString(builder, item.lastModificationDate.toString()) : 0;

        // Each nested contact is a full Monster table written ahead of the parent. One contact
        // used as both creator and owner is written twice.
        final int creatorOffset;
        if (item.creator != null) {
            creatorOffset = contactCodec.write(builder, item.creator);
        } else {
            creatorOffset = 0;
        }

        final int ownerOffset;
        if (item.owner != null) {
            ownerOffset = contactCodec.write(builder, item.owner);
        } else {
            ownerOffset = 0;
        }

        final int lockOffset;
        if (item.lock != null) {
            lockOffset = lockCodec.write(builder, item.lock);
        } else {
            lockOffset = 0;
        }

        // An empty array still yields a zero-length vector here, while an empty sharedAs list
        // below stores 0.
        final int permissionsOffset;
        if (item.permissions != null) {
            permissionsOffset = Character.createBonusVector(builder, item.permissions);
        } else {
            permissionsOffset = 0;
        }

        final int sharedAsOffset;
        if (item.sharedAs != null && !item.sharedAs.isEmpty()) {
            final int[] sharedAs = new int[item.sharedAs.size()];
            for (int i = 0; i < item.sharedAs.size(); i++) {
                final SharedAs share = item.sharedAs.get(i);
                sharedAs[i] = sharedAsCodec.write(builder, share);
            }
            sharedAsOffset = Character.createFlagsVector(builder, sharedAs);
        } else {
            sharedAsOffset = 0;
        }
        // Argument positions must match the createCharacter parameters: size, the counts and the
        // booleans go in directly, and the rest are the offsets built above.
        return Character.createCharacter(builder,
                idOffset,
                parentIdOffset,
                nameOffset,
                item.size,
                item.isDir,
                creationOffset,
                lastModOffset,
                contentTypeOffset,
                commentsOffset,
                pathOffset,
                md5Offset,
                sha1Offset,
                item.isComplete,
                item.isMine,
                item.childFileCount,
                item.childFolderCount,
                creatorOffset,
                ownerOffset,
                lockOffset,
                permissionsOffset,
                sharedAsOffset,
                item.isFavorite);
    }

}
