/*
 * Converts SharedAs entries to and from FlagsTable, encoding the sharing type as codes 1 to 4 and
 * storing sharingId as a string and isMine as a flag. ItemCodec calls readSharedAs and write once
 * for each element of an item's shared-as vector.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.FlagsTable;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.SharedAs;
import com.ixlalor.pelteto.entities.SharingType;

import java.nio.ByteBuffer;

public final class SharedAsCodec extends EntityCodec<FlagsTable, SharedAs> {

    @Override
    public SharedAs read(ByteBuffer buffer) {
        return readSharedAs(FlagsTable.getRootAs(buffer));
    }

    public SharedAs readSharedAs(final FlagsTable fb) {
        final SharedAs shared = new SharedAs();
        // Codes 1 to 4 give COLLABORATIVE, DROP_BOX, CLASSIC and VIEW_ONLY. The 0 written for a
        // null or UNKNOWN type, and any other value, gives UNKNOWN.
        switch (fb.getCount()) {
            case 1:
                shared.type = SharingType.COLLABORATIVE;
                break;
            case 2:
                shared.type = SharingType.DROP_BOX;
                break;
            case 3:
                shared.type = SharingType.CLASSIC;
                break;
            case 4:
                shared.type = SharingType.VIEW_ONLY;
                break;
            default:
                shared.type = SharingType.UNKNOWN;
        }
        shared.sharingId = fb.getLabel();
        shared.isMine = fb.isEnabled();
        return shared;
    }

    @Override
    public int write(FlatBufferBuilder builder, SharedAs sharedAs) {

        // Starting at 0 makes a null type encode exactly like UNKNOWN.
        int type = 0;
        if (sharedAs.type != null) {
            switch (sharedAs.type) {
                case COLLABORATIVE:
                    type = 1;
                    break;
                case DROP_BOX:
                    type = 2;
                    break;
                case CLASSIC:
                    type = 3;
                    break;
                case VIEW_ONLY:
                    type = 4;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        // Created after the type switch but still before createFlags opens the table.
        final int labelOffset = writeString(builder, sharedAs.sharingId);

        return FlagsTable.createFlags(builder, type, labelOffset, sharedAs.isMine);
    }
}
