/*
 * Presents a SeekableFile as an OutputStream writing at the file's current position; closing the
 * stream closes the file.
 */
package app.seekable;

import java.io.IOException;
import java.io.OutputStream;

public class SeekableOutputStream extends OutputStream {
    private final SeekableFile seekable;

    public SeekableOutputStream(SeekableFile seekable) {
        this.seekable = seekable;
    }

    @Override
    public void close() throws IOException {
        seekable.close();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        seekable.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        seekable.write(buffer, offset, count);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Only the low eight bits are kept, so write(0x1FF) writes the single byte 0xFF.
        final byte[] buffer = {(byte)(oneByte & 0xFF)};
        seekable.write(buffer);
    }
}
