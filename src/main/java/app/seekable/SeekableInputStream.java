/*
 * Presents a SeekableFile as a forward-only InputStream that reads from the file's current
 * position. Closing the stream closes the file, and marking is not supported.
 */
package app.seekable;

import java.io.IOException;
import java.io.InputStream;

public class SeekableInputStream extends InputStream {
    private final SeekableFile seekable;

    public SeekableInputStream(SeekableFile seekable) {
        this.seekable = seekable;
    }

    @Override
    public void close() throws IOException {
        seekable.close();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return seekable.read(buffer);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if(byteCount <= 0)
            return 0;
        
        // Skipping is clamped to the file length: at position 10 of a 15-byte file, skip(100)
        // moves to 15 and returns 5.
        final long skipTo = Math.min(seekable.getPosition() + byteCount, seekable.length());
        final long skipped = skipTo - seekable.getPosition();
        seekable.seek(skipTo);

        return skipped;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return seekable.readRange(buffer, offset, length);
    }

    @Override
    public int read() throws IOException {
        final byte[] buffer = new byte[1];
        final int read = seekable.readRange(buffer, 0, 1);

        // Masking with 0xFF maps the byte to 0..255, so a stored 0xFF returns 255 and cannot be
        // mistaken for the -1 end marker.
        if(read != -1)
            return (int)buffer[0] & 0xFF;

        return -1;
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
