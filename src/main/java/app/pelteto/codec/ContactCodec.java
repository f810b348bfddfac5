/*
 * Converts Contact entities to and from the Monster FlatBuffers table. It hands the nested Weapon
 * table to CredentialsCodec and each Vec3 entry of the inventory vector to GroupCodec. Reading
 * copies each accessor into a new Contact, maps the numeric level to a ContactType, and skips
 * absent credentials, non-positive timestamps and a zero group count. Writing emits every string,
 * the credentials table and the groups vector before createMonster starts the parent table, since
 * FlatBuffers cannot build nested objects while a table is open.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.Monster;
import app.flatbuffers.tables.Vec3;
import app.flatbuffers.tables.Weapon;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.Group;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;

/**
 * Contact codec.
 */
public final class ContactCodec extends EntityCodec<Monster, Contact> {

    /**
     * Used for every element of the groups vector, on both read and write.
     */
    private final GroupCodec groupCodec;
    /**
     * Used only for the optional nested credentials table.
     */
    private final CredentialsCodec credentialsCodec;

    public ContactCodec(GroupCodec groupCodec, CredentialsCodec credentialsCodec) {
        this.groupCodec = groupCodec;
        this.credentialsCodec = credentialsCodec;
    }

    @Override
    public Contact read(ByteBuffer buffer) {
        return readContact(Monster.fromBuffer(buffer));
    }

    /**
     * ItemCodec calls this directly for its nested creator and owner tables, which arrive as
     * Monster objects rather than buffers.
     */
    public Contact readContact(Monster fb) {
        final Contact contact = new Contact();
        contact.firstName = fb.getPath();
        contact.lastName = fb.getCategory();
        contact.email = fb.getId();
        // Level 1 gives USER and 2 gives CONTACT, the inverse of write. Any other value becomes
        // UNKNOWN, including the 0 that write stores for a null type, so a null type reads back as
        // UNKNOWN.
        switch (fb.getLevel()) {
            case 1:
                contact.type = Contact.ContactType.USER;
                break;
            case 2:
                contact.type = Contact.ContactType.CONTACT;
                break;
            default:
                contact.type = Contact.ContactType.UNKNOWN;
                break;
        }
        contact.id = fb.getLabel();
        contact.displayName = fb.getColor();
        contact.phone = fb.getSummary();
        contact.address = fb.getRole();
        contact.city = fb.getName();
        contact.zipcode = fb.getAlias();
        contact.country = fb.getSound();
        contact.company = fb.getIcon();
        contact.department = fb.getTag();
        contact.function = fb.getNote();
        contact.login = fb.getDescription();

        // Null when write passed offset 0 for null credentials, so the field then keeps its
        // Contact default.
        final Weapon credentials = fb.getWeapon();
        if (credentials != null) {
            contact.credentials = this.credentialsCodec.readCredentials(credentials);
        }

        // Only positive values become a Date. writeDate stores 0 for null, so 0 reads back as no
        // date, and a date at or before the epoch, such as Date(0) or Date(-1000), is dropped as
        // well.
        final long time = fb.getTimestamp();
        if (time > 0) {
            contact.expirationDate = new Date(time);
        }

        contact.language = fb.getOwner();
        contact.isOpen = fb.isVisible();
        contact.isLocked = fb.isFlying();
        contact.isPublic = fb.isEnabled();
        contact.isSmsAuthent = fb.isHidden();
        contact.isMine = fb.isHostile();

        // A count of 0 leaves groups at its Contact default, so a null list and an empty list,
        // both written as offset 0, read back alike.
        if (fb.getHitPoints() > 0) {
            final ArrayList<Group> groups = new ArrayList<>(fb.getHitPoints());
            for (int i = 0; i < fb.getHitPoints(); i++) {
                final Vec3 vec3 = fb.getInventory(i);
                groups.add(groupCodec.readGroup(vec3));
            }
            contact.groups = groups;
        }
        contact.avatarLink = fb.getNickname();
        contact.groupsLink = fb.getTitle();

        return contact;
    }

    @Override
    public int write(FlatBufferBuilder builder, Contact contact) {
        // Strings are created before any table because FlatBuffers cannot add one while a table is
        // open; writeString gives 0 for null.
        final int firstNameOffset = writeString(builder, contact.firstName);
        final int lastNameOffset = writeString(builder, contact.lastName);
        final int emailOffset = writeString(builder, contact.email);
        final int idOffset = writeString(builder, contact.id);
        final int displayNameOffset = writeString(builder, contact.displayName);
        final int phoneOffset = writeString(builder, contact.phone);
        final int addressOffset = writeString(builder, contact.address);
        final int cityOffset = writeString(builder, contact.city);
        final int zipcodeOffset = writeString(builder, contact.zipcode);
        final int countryOffset = writeString(builder, contact.country);
        final int companyOffset = writeString(builder, contact.company);
        final int departmentOffset = writeString(builder, contact.department);
        final int functionOffset = writeString(builder, contact.function);
        final int loginOffset = writeString(builder, contact.login);
        final int languageOffset = writeString(builder, contact.language);

        final int avatarLinkOffset = writeString(builder, contact.avatarLink);
        final int groupsLinkOffset = writeString(builder, contact.groupsLink);

        // Built before createMonster for the same nesting rule; 0 makes readContact see a null
        // Weapon.
        final int credentialsOffset;
        if (contact.credentials != null) {
            credentialsOffset = this.credentialsCodec.write(builder, contact.credentials);
        } else {
            credentialsOffset = 0;
        }

        final int groupsOffset;
        // Each group table is written first and its offset collected, then the offsets become one
        // vector; null and empty lists both store 0.
        if (contact.groups != null && !contact.groups.isEmpty()) {
            final int groupsCount = contact.groups.size();
            int[] groups = new int[groupsCount];
            for (int i = 0; i < contact.groups.size(); i++) {
                final Group group = contact.groups.get(i);
                groups[i] = this.groupCodec.write(builder, group);
            }
            groupsOffset = Monster.createVector(builder, groups);
        } else {
            groupsOffset = 0;
        }
        // Starting at 0 makes a null type encode as 0, as UNKNOWN does, and readContact turns that
        // 0 into UNKNOWN.
        int type = 0;
        if (contact.type != null) {
            switch (contact.type) {
                case USER:
                    type = 1;
                    break;
                case CONTACT:
                    type = 2;
                    break;
                default:
                    type = 0;
                    break;
            }
        }

        // Argument positions must line up with the createMonster parameters: two swapped string
        // offsets would still compile but store each value under the other field.
        return Monster.createMonster(builder,
                firstNameOffset,
                lastNameOffset,
                emailOffset,
                type,
                idOffset,
                displayNameOffset,
                phoneOffset,
                addressOffset,
                cityOffset,
                zipcodeOffset,
                countryOffset,
                companyOffset,
                departmentOffset,
                functionOffset,
                loginOffset,
                writeDate(contact.expirationDate),
                languageOffset,
                contact.isOpen,
                contact.isLocked,
                contact.isPublic,
                contact.isSmsAuthent,
                contact.isMine,
                groupsOffset,
                avatarLinkOffset,
                groupsLinkOffset,
                credentialsOffset);
    }
}
