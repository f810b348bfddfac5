/*
 * Three ways to open a file: a read stream, a write stream, or random access through SeekableFile.
 */
package app.storage.io;

import app.seekable.SeekableFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileEngine {
    OutputStream openForWrite(File file) throws IOException;
    InputStream openForRead(File file) throws IOException;
    SeekableFile openSeekable(File file) throws IOException;
}
