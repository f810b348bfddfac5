/*
 * Converts Preview entities to and from ItemTable, storing link, format, type and eTag as strings.
 * The dimension and status enums become small integer codes and back. Reading maps codes 1 to 3 to
 * XS, M and XL, and to DONE, PENDING and ERROR, with anything else giving UNKNOWN. Writing is the
 * inverse and stores 0 for null or unlisted constants.
 */
package app.pelteto.codec;

import app.flatbuffers.tables.ItemTable;
import com.google.flatbuffers.FlatBufferBuilder;
import com.ixlalor.pelteto.entities.Preview;

import java.nio.ByteBuffer;

public final class PreviewCodec extends EntityCodec<ItemTable, Preview> {

    @Override
    public Preview read(ByteBuffer buffer) {
        return readPreview(ItemTable.getRootAs(buffer));
    }

    public Preview readPreview(ItemTable fb) {
        final Preview preview = new Preview();
        preview.link = fb.getPath();
        preview.format = fb.getName();
        // Codes outside 1 to 3, including the 0 written for a null dimension, become UNKNOWN.
        switch (fb.getKind()) {
            case 1:
                preview.dimension = Preview.PreviewDimension.XS;
                break;
            case 2:
                preview.dimension = Preview.PreviewDimension.M;
                break;
            case 3:
                preview.dimension = Preview.PreviewDimension.XL;
                break;
            default:
                preview.dimension = Preview.PreviewDimension.UNKNOWN;
        }
        preview.type = fb.getOwner();
        preview.eTag = fb.getChecksum();
        switch (fb.getFlags()) {
            case 1:
                preview.status = Preview.PreviewStatus.DONE;
                break;
            case 2:
                preview.status = Preview.PreviewStatus.PENDING;
                break;
            case 3:
                preview.status = Preview.PreviewStatus.ERROR;
                break;
            default:
                preview.status = Preview.PreviewStatus.UNKNOWN;
        }
        return preview;
    }

    @Override
    public int write(FlatBufferBuilder builder, Preview preview) {
        final int linkOffset = writeString(builder, preview.link);
        final int formatOffset = writeString(builder, preview.format);
        final int typeOffset = writeString(builder, preview.type);
        final int checksumOffset = writeString(builder, preview.eTag);

        // With no default branch, UNKNOWN and any other unlisted constant leave dimension at 0, as
        // a null does, so each reads back as UNKNOWN.
        int dimension = 0;
        if (preview.dimension != null) {
            switch (preview.dimension) {
                case XS:
                    dimension = 1;
                    break;
                case M:
                    dimension = 2;
                    break;
                case XL:
                    dimension = 3;
                    break;
            }
        }
        // A null or unlisted status stays 0, which readPreview maps back to UNKNOWN.
        int status = 0;
        if (preview.status != null) {
            switch (preview.status) {
                case DONE:
                    status = 1;
                    break;
                case PENDING:
                    status = 2;
                    break;
                case ERROR:
                    status = 3;
                    break;
                default:
                    status = 0;
                    break;
            }
        }

        // All four strings were created above, before createItem opens the table, as FlatBuffers
        // requires.
        return ItemTable.createItem(builder, linkOffset, formatOffset, dimension, typeOffset, checksumOffset, status);
    }
}
