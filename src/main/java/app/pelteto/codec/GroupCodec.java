/*
 * Maps Group to the Vec3 table: id and name as strings, creationDate as epoch milliseconds and
 * count as a plain value; ContactCodec calls readGroup per groups entry.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.Vec3;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.Group;

import java.nio.ByteBuffer;
import java.util.Date;

public final class GroupCodec extends EntityCodec<Vec3, Group> {

    @Override
    public Group read(ByteBuffer buffer) {
        return readGroup(Vec3.fromBuffer(buffer));
    }

    public Group readGroup(Vec3 fb) {
        final Group group = new Group();
        group.id = fb.getX();
        group.name = fb.getY();
        // Non-positive times read as no date, matching the 0 that writeDate stores for null.
        final long time = fb.getW();
        if (time > 0) {
            group.creationDate = new Date(time);
        }
        group.count = fb.getZ();
        return group;
    }

    @Override
    public int write(FlatBufferBuilder builder, Group group) {
        final int idOffset = writeString(builder, group.id);
        final int nameOffset = writeString(builder, group.name);
        return Vec3.createVec3(builder, idOffset, nameOffset, writeDate(group.creationDate), group.count);
    }
}
