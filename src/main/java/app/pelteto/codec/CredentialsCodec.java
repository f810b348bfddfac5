/*
 * Converts Credentials to and from the Weapon table, with login stored in kind and password in
 * label; ContactCodec calls readCredentials for its nested table.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.Weapon;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.Credentials;

import java.nio.ByteBuffer;

public final class CredentialsCodec extends EntityCodec<Weapon, Credentials> {

    @Override
    public Credentials read(ByteBuffer buffer) {
        return readCredentials(Weapon.fromBuffer(buffer));
    }

    public Credentials readCredentials(Weapon fb) {
        final Credentials credentials = new Credentials();
        credentials.login = fb.getKind();
        credentials.password = fb.getLabel();
        return credentials;
    }

    @Override
    public int write(FlatBufferBuilder builder, Credentials credentials) {
        // Both strings are created before createWeapon opens the table; a null value is stored as
        // offset 0.
        final int loginOffset = writeString(builder, credentials.login);
        final int passwordOffset = writeString(builder, credentials.password);
        return Weapon.createWeapon(builder, loginOffset, passwordOffset);
    }
}
