package schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One location entry as a flat-buffer table: id (long), lat (int), lng (int), acc (short) and conf
 * (byte), found through the table's vtable at field offsets 4, 6, 8, 10 and 12.
 */
public final class LocationEntry {
    public final ByteBuffer buffer;
    public final int position;

    /** Reads the entry that is the root table of the buffer. */
    public LocationEntry(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.position = buffer.getInt(buffer.position()) + buffer.position();
    }

    /** The field's offset from the table's position, or 0 when the field is absent. */
    public int fieldOffset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }

    public long getId() {
        int offset = fieldOffset(4);
        return offset != 0 ? buffer.getLong(offset + position) : 0L;
    }

    public byte getConfidence() {
        int offset = fieldOffset(12);
        return offset != 0 ? buffer.get(offset + position) : 0;
    }
}
