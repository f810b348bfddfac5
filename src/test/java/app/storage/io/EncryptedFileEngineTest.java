/*
 * An EncryptedFileEngine wrapped around a PlainFileEngine, with a 16-byte AES key, is driven
 * through openForWrite and openForRead on files in a temporary folder. The first test checks a
 * round trip, that a planted text marker is absent from the raw file bytes, and that overwriting
 * with shorter data reads back exactly the shorter data. The second test flips one bit in the
 * stored file and expects the read to fail with the engine's auth-tag message.
 */
package app.storage.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.spec.SecretKeySpec;

/** Offline copies of files are kept encrypted: what is written reads back whole, and altered bytes are refused. */
public class EncryptedFileEngineTest {

    /**
     * The rule creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance per test, so each test gets its own engine.
     */
    private final EncryptedFileEngine engine =
            new EncryptedFileEngine(new PlainFileEngine(), new SecretKeySpec(new byte[16], "AES"));

    private static byte[] payload() {
        byte[] data = new byte[150_000]; // more than two 64 KiB blocks
        // A fixed seed gives the same bytes on every run, so a failure reproduces.
        new Random(7).nextBytes(data);
        // The 12-byte ASCII marker at offset 1000 is the string searched for in the stored file.
        System.arraycopy("plain-marker".getBytes(), 0, data, 1000, 12);
        return data;
    }

    private void write(File file, byte[] data) throws IOException {
        // The stream is closed before returning, so the whole payload is written before any read
        // of the same file.
        try (OutputStream out = engine.openForWrite(file)) {
            out.write(data);
        }
    }

    private byte[] read(File file) throws IOException {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Reads in 8 KiB chunks until the stream stops returning bytes, collecting them in memory.
        try (InputStream in = engine.openForRead(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) copy.write(buffer, 0, n);
        }
        return copy.toByteArray();
    }

    @Test
    public void writtenBytesReadBackWholeAndAreNotStoredInClear() throws Exception {
        File file = folder.newFile();
        byte[] data = payload();
        write(file, data);

        assertArrayEquals(data, read(file));
        // ISO-8859-1 maps each byte to exactly one character, so a marker stored in clear would
        // appear as this same substring.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("plain-marker"));

        // 70,000 bytes overwrite a 150,000-byte file; reading back exactly 70,000 shows the old
        // tail is not returned.
        byte[] shorter = Arrays.copyOf(data, 70_000); // a newer, shorter version of the same file
        write(file, shorter);
        assertArrayEquals(shorter, read(file));
    }

    @Test
    public void alteredStoredBytesAreRefused() throws Exception {
        File file = folder.newFile();
        write(file, payload());
        // Reads the byte at offset 70,000, seeks back because the read advanced the pointer, and
        // writes it with its lowest bit flipped; the file length stays the same.
        try (RandomAccessFile raw = new RandomAccessFile(file, "rw")) {
            raw.seek(70_000);
            int b = raw.read();
            raw.seek(70_000);
            raw.write(b ^ 0x01);
        }
        try {
            read(file);
            fail("altered block was read");
        } catch (IOException expected) {
            // The exact message is compared, so rewording it in the engine breaks this test.
            assertEquals("Invalid payload block auth tag", expected.getMessage());
        }
    }
}
