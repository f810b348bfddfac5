/*
 * Random-access file contract: seek and query a position, resize, read and write byte arrays at
 * the current position, and close.
 */
package app.seekable;

import java.io.IOException;

public interface SeekableFile {
    void seek(long offset) throws IOException;
    long getPosition() throws IOException;

    void setLength(long newLength) throws IOException;
    long length() throws IOException;

    int read(byte[] target) throws IOException;
    int readRange(byte[] target, int offset, int length) throws IOException;

    int write(byte[] source) throws IOException;
    int write(byte[] source, int offset, int length) throws IOException;

    void close() throws IOException;
}
