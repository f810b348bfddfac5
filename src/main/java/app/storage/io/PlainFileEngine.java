/*
 * Opens files directly with no transformation. openForWrite creates or truncates the file,
 * openForRead throws FileNotFoundException when it is missing, and openSeekable opens in "rw"
 * mode, creating a missing file but keeping existing content.
 */
package app.storage.io;

import app.seekable.RandomAccessSeekableFile;
import app.seekable.SeekableFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PlainFileEngine implements FileEngine {
    @Override
    public OutputStream openForWrite(File file) throws IOException {
        return new FileOutputStream(file);
    }

    @Override
    public InputStream openForRead(File file) throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public SeekableFile openSeekable(File file) throws IOException {
        return new RandomAccessSeekableFile(new RandomAccessFile(file, "rw"));
    }
}
