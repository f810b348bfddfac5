/*
 * Adapts a RandomAccessFile to SeekableFile, passing every call straight through so the position,
 * length and end-of-file behaviour are those of the underlying file. Reads return -1 at end of
 * file.
 */
package app.seekable;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessSeekableFile implements SeekableFile {
    private final RandomAccessFile file;

    public RandomAccessSeekableFile(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public void setLength(long newLength) throws IOException {
        file.setLength(newLength);
    }

    @Override
    public void seek(long offset) throws IOException {
        file.seek(offset);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int write(byte[] source) throws IOException {
        // RandomAccessFile.write either writes every byte or throws, so the full array length is
        // reported as written.
        file.write(source);
        return source.length;
    }

    @Override
    public long getPosition() throws IOException {
        return file.getFilePointer();
    }

    @Override
    public int read(byte[] target) throws IOException {
        return file.read(target);
    }

    @Override
    public int write(byte[] source, int offset, int length) throws IOException {
        file.write(source, offset, length);
        // As above, the requested count is returned because a partial write would have thrown.
        return length;
    }

    @Override
    public int readRange(byte[] target, int offset, int length) throws IOException {
        return file.read(target, offset, length);
    }
}
