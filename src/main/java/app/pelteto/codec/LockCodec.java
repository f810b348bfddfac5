/*
 * Maps Lock to the Equipment table, storing id and fullName as strings, creationDate as epoch
 * milliseconds and isMine as a flag; ItemCodec calls readLock for its nested lock.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.Equipment;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.Lock;

import java.nio.ByteBuffer;
import java.util.Date;

public final class LockCodec extends EntityCodec<Equipment, Lock> {

    @Override
    public Lock read(ByteBuffer buffer) {
        return readLock(Equipment.fromBuffer(buffer));
    }

    public Lock readLock(Equipment fb) {
        final Lock lock = new Lock();
        lock.id = fb.getName();
        // Zero or negative times, including the 0 that writeDate stores for null, read back as no
        // date.
        final long time = fb.getWeight();
        if (time > 0) {
            lock.creationDate = new Date(time);
        }
        lock.isMine = fb.isEquipped();
        lock.fullName = fb.getSlot();
        return lock;
    }

    @Override
    public int write(FlatBufferBuilder builder, Lock lock) {
        final int idOffset = writeString(builder, lock.id);
        final int nameOffset = writeString(builder, lock.fullName);
        return Equipment.createEquipment(builder, idOffset, writeDate(lock.creationDate), lock.isMine, nameOffset);
    }
}
