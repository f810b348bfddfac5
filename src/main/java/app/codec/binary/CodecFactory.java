/*
 * Builds one graph of FlatBuffers entity codecs and hands out byte-array codecs for contacts,
 * groups and items. The constructor wires the dependencies bottom-up: the contact codec takes the
 * group and credentials codecs, and the item codec takes the contact, preview, lock and shared-as
 * codecs.
 */
package app.codec.binary;

import app.codec.Codec;
import app.pelteto.codec.ContactCodec;
import app.pelteto.codec.CredentialsCodec;
import app.pelteto.codec.GroupCodec;
import app.pelteto.codec.ItemCodec;
import app.pelteto.codec.LockCodec;
import app.pelteto.codec.PreviewCodec;
import app.pelteto.codec.SharedAsCodec;

import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.Group;
import com.ixlalor.pelteto.entities.Item;

public final class CodecFactory {
    private final ContactCodec contactConverter;
    private final GroupCodec groupConverter;
    private final ItemCodec itemConverter;

    /**
     * Order matters: each codec is built before the codecs that take it, and only the group,
     * contact and item codecs are kept as fields.
     */
    public CodecFactory() {
        PreviewCodec previewConverter = new PreviewCodec();
        LockCodec lockConverter = new LockCodec();
        SharedAsCodec sharedASConverter = new SharedAsCodec();
        CredentialsCodec credentialsConverter = new CredentialsCodec();
        this.groupConverter = new GroupCodec();
        this.contactConverter = new ContactCodec(groupConverter, credentialsConverter);
        this.itemConverter = new ItemCodec(contactConverter, previewConverter, lockConverter, sharedASConverter);
    }

    /**
     * Each call returns a new BinaryCodec, but they all share the single entity codec instances
     * made in the constructor.
     */
    public Codec<Contact> contactCodec() {
        return new BinaryCodec<>(contactConverter);
    }

    public Codec<Group> groupCodec() {
        return new BinaryCodec<>(groupConverter);
    }

    public Codec<Item> itemCodec() {
        return new BinaryCodec<>(itemConverter);
    }
}
