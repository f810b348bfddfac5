/*
 * Wraps another FileEngine so that every file it opens is read and written through EncryptedFile.
 * The key passed in is expanded into a separate encryption key and IV key, and both stream methods
 * go through openSeekable, so reads and writes use the same keys and the same wrapper.
 */
package app.storage.io;

import app.io.Bytes;
import app.seekable.SeekableFile;
import app.seekable.SeekableInputStream;
import app.seekable.SeekableOutputStream;
import crypto.core.EncryptedFile;
import crypto.core.kdf.Hkdf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedFileEngine implements FileEngine {
    private final FileEngine delegate;

    private final SecretKey encryptionKey;
    private final SecretKey ivKey;

    public EncryptedFileEngine(FileEngine delegate, SecretKey key) {
        this.delegate = delegate;

        // Expand into encryption and IV keys
        final Hkdf expander = Hkdf.create(Hkdf.DigestAlgorithm.SHA256);
        // The 48 expanded bytes are split below: the first 32 form the AES encryption key and the
        // last 16 the IV key.
        final byte[] expandedKey = expander.derive(key, Bytes.toUtf8("storage-access-key"), 48);

        this.encryptionKey = new SecretKeySpec(expandedKey, 0, 32, "AES");
        this.ivKey = new SecretKeySpec(expandedKey, 32, 16, "AES");
    }

    @Override
    public OutputStream openForWrite(File file) throws IOException {
        // Open once through the delegate's stream writer so any earlier content is discarded
        delegate.openForWrite(file).close();
        // The seekable file starts at position 0, so the stream writes from the start of the now
        // emptied file.
        return new SeekableOutputStream(openSeekable(file));
    }

    @Override
    public InputStream openForRead(File file) throws IOException {
        return new SeekableInputStream(openSeekable(file));
    }

    @Override
    public SeekableFile openSeekable(File file) throws IOException {
        final SeekableFile actual = delegate.openSeekable(file);
        return new EncryptedFile(actual, encryptionKey, ivKey, 65536);
    }
}
