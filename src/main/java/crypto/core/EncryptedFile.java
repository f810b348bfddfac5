/*
 * Presents an encrypted random-access file on top of another SeekableFile, keeping one decrypted
 * block in memory. On disk, a 94-byte header (plaintext length, raw block size, nonce, the file
 * key encrypted under the caller's key, and an HMAC tag) precedes fixed-size blocks. Each block is
 * a 5-byte header holding its index, an AES-CTR payload and a 32-byte HMAC tag, keyed from the
 * file key. Every public operation first goes through ensureHeader, which reads or creates the
 * header. Reads and writes pass through the current block, which is stored when dirty before
 * another is loaded; close flushes both block and header.
 */
package crypto.core;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import app.io.Bytes;

import app.seekable.SeekableFile;

import crypto.core.kdf.Hkdf;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedFile implements SeekableFile {
    /**
     * Holds one block's raw bytes in plaintext. data holds the header, the payload and room for
     * the tag. pos is an absolute index into data, and limit is the payload length, so the payload
     * ends at 5 + limit.
     */
    private static class Block {
        final byte[] data;
        final byte[] iv;
        final Cipher ctr;
        final Mac mac;
        private final SecretKey encKey;
        private final SecretKey macKey;
        private boolean dirty;

        private int pos;
        private int limit;
        /**
         * Working buffer for the computed tag on load and for ciphertext chunks on store, so data
         * itself stays plaintext.
         */
        private final byte[] scratch = new byte[8192];

        private Block(int capacity, SecretKey encKey, SecretKey macKey) {
            this.encKey = encKey;
            this.macKey = macKey;
            this.data = new byte[capacity];
            this.iv = new byte[16];
            this.dirty = false;

            try {
                ctr = Cipher.getInstance("AES/CTR/NoPadding");
                mac = Mac.getInstance("HmacSHA256");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Returns the header's block index.
         * @return block number
         */
        int getIndex() {
            // Bytes 0-3 hold the index in big-endian order; for example, 00 00 01 02 gives 258.
            return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        }

        /**
         * Returns number of bytes available for reading.
         * @return number of bytes
         */
        int readable() {
            return payloadEnd() - pos;
        }

        boolean hasReadable() {
            return readable() > 0;
        }

        /**
         * Reads data from block to given buffer.
         * @param buffer  a target buffer
         * @param offset  offset in the target buffer
         * @param length  number of bytes to read if available
         * @return number of bytes actually read
         */
        int read(byte[] buffer, int offset, int length) {
            int n = Math.min(readable(), length);
            System.arraycopy(data, pos, buffer, offset, n);
            pos += n;
            return n;
        }

        /**
         * Returns number of bytes available for writing.
         * @return number of bytes
         */
        int writable() {
            // Bounded by capacity, not by limit, so writes may extend the payload up to the space
            // reserved for the tag.
            return capacity() - pos;
        }

        boolean hasSpaceLeft() {
            return writable() > 0;
        }

        /**
         * Writes data from the buffer to the block.
         * @param buffer  a source buffer
         * @param offset  offset in the source buffer
         * @param length  number of bytes to write if available
         * @return number of bytes actually written
         */
        int write2(byte[] buffer, int offset, int length) {
            int n = Math.min(writable(), length);
            System.arraycopy(buffer, offset, data, pos, n);
            pos += n;
            // Writing past the current end grows the payload; overwriting inside it leaves limit
            // unchanged.
            if (pos > payloadEnd()) {
                limit = pos - headerLength();
            }
            dirty = true;
            return n;
        }

        /**
         * Marks block as filled up to the current position.
         */
        void markEnd() {
            // Used when truncating: everything after the current position is dropped from the
            // payload.
            this.limit = this.pos - headerLength();
        }

        /**
         * Initializes the block for the new data.
         * @param index block number
         */
        void startBlock(int index) {
            // The CTR IV is the 4 index bytes followed by 12 zero bytes; load rebuilds the same IV
            // from the stored header.
            Arrays.fill(iv, (byte) 0);
            data[0] = (byte) ((index >> 24) & 0xFF);
            data[1] = (byte) ((index >> 16) & 0xFF);
            data[2] = (byte) ((index >> 8) & 0xFF);
            data[3] = (byte) (index & 0xFF);
            System.arraycopy(data, 0, iv, 0, 4);

            limit = 0;
            pos = headerLength();
            dirty = true;
        }

        long dataPosition() {
            return this.pos - headerLength();
        }

        /**
         * Specifies current position in the block.
         * @param pos offset in the block
         */
        void seekTo(int pos) throws IOException {
            // Offsets are relative to the payload, and the end of a full block is rejected, so
            // callers map such an offset to the next block.
            if (pos < 0 || pos >= this.maxPayload()) {
                throw new IOException("Invalid in block offset " + pos);
            }

            this.pos = headerLength() + pos;
        }

        /**
         * Loads data from the file into the block.
         * @param file source file
         */
        void load(SeekableFile file, int blockLength) throws IOException {
            file.readRange(data, 0, blockLength);
            // blockLength includes the 5-byte header and the 32-byte tag, so a full raw block of
            // 4133 bytes gives a 4096-byte payload.
            limit = blockLength - (5 + 32);
            try {
                mac.init(this.macKey);
                mac.update(data, 0, payloadEnd());
                mac.doFinal(this.scratch, 0);
                mac.reset();
                // The tag is checked over the header and ciphertext before decrypting, so the
                // stored index is authenticated too.
                if (!Bytes.constantTimeEqualsRange(this.scratch, 0, 32, this.data, payloadEnd(), 32)) {
                    throw new IOException("Invalid payload block auth tag");
                }

                Arrays.fill(iv, (byte) 0);
                System.arraycopy(data, 0, iv, 0, 4);
                ctr.init(Cipher.DECRYPT_MODE, this.encKey, new IvParameterSpec(iv));
                // Decrypts the payload in place, leaving data as plaintext for reads and later
                // writes.
                ctr.doFinal(data, headerLength(), limit, data, headerLength());
                pos = headerLength();
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | ShortBufferException | IllegalBlockSizeException e) {
                throw new AssertionError(e);
            }
        }

        private int headerLength() {
            return 5;
        }

        void store(SeekableFile file) throws IOException {
            int index = this.getIndex();
            // data.length is the raw block size, so block n starts n raw blocks after the 94-byte
            // file header.
            file.seek((long) index * data.length + 94);

            try {
                mac.init(this.macKey);
                file.write(data, 0, 5);
                mac.update(data, 0, 5);

                ctr.init(Cipher.ENCRYPT_MODE, this.encKey, new IvParameterSpec(iv));
                int offset = 5;
                int len = Math.min(scratch.length, payloadEnd() - offset);
                while (len > 0) {
                    // Encrypts into scratch in chunks of at most 8192 bytes, so data keeps its
                    // plaintext after storing.
                    ctr.update(data, offset, len, scratch);
                    file.write(scratch, 0, len);
                    mac.update(scratch, 0, len);

                    offset += len;
                    len = Math.min(scratch.length, payloadEnd() - offset);
                }

                // write authentication tag
                mac.doFinal(this.data, payloadEnd());
                mac.reset();
                file.write(this.data, payloadEnd(), 32);

                dirty = false;
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | ShortBufferException e) {
                throw new AssertionError(e);
            }
        }

        private int capacity() {
            return headerLength() + maxPayload();
        }

        int maxPayload() {
            return data.length - (5 + 32);
        }

        private int payloadEnd() {
            return headerLength() + limit;
        }
    }

    /**
     * Plaintext copy of the 94-byte file header. raw holds version at byte 0, reserved at 1,
     * length at 2-9, raw block size at 10-13, nonce at 14-29, the encrypted file key at 30-61 and
     * the tag at 62-93.
     */
    private static class Header {
        byte version;
        byte reserved;
        long plaintextLength;
        /**
         * This is the raw block size, including the 37 bytes of block overhead, not the payload
         * size.
         */
        int blockSize;
        byte[] nonce;
        byte[] fileKey;
        final byte[] raw;
        final Cipher ctr;
        final Mac mac;

        public Header() {
            try {
                raw = new byte[94];
                ctr = Cipher.getInstance("AES/CTR/NoPadding");
                mac = Mac.getInstance("HmacSHA256");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new AssertionError(e);
            }
        }

        void writeTo(SeekableFile file, SecretKey encKey, SecretKey macKey) throws IOException {
            raw[0] = version;
            raw[1] = reserved;
            System.arraycopy(Bytes.longToBytes(plaintextLength), 0, raw, 2, 8);
            System.arraycopy(Bytes.intToBytes(blockSize), 0, raw, 10, 4);
            System.arraycopy(nonce, 0, raw, 14, 16);
            try {
                // The header nonce is the CTR IV for the file key, and CTR turns the 32 key bytes
                // into exactly 32 bytes at offset 30.
                ctr.init(Cipher.ENCRYPT_MODE, encKey, new IvParameterSpec(nonce));
                ctr.doFinal(fileKey, 0, fileKey.length, raw, 30);
                mac.init(macKey);
                // The tag covers bytes 0-61, everything ahead of it.
                mac.update(raw, 0, 62);
                mac.doFinal(raw, 62);
                file.write(raw);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | ShortBufferException | BadPaddingException | IllegalBlockSizeException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Starts a new header with length 0 and a fresh random nonce and file key; nothing reaches
         * the file until writeTo.
         */
        static Header create(int blockSize) {
            SecureRandom random = new SecureRandom();
            Header header = new Header();
            header.version = 1;
            header.reserved = 0;
            header.plaintextLength = 0;
            header.blockSize = blockSize;

            header.nonce = new byte[16];
            random.nextBytes(header.nonce);
            header.fileKey = new byte[32];
            random.nextBytes(header.fileKey);
            return header;
        }

        static Header parse(byte[] raw, SecretKey encKey, SecretKey macKey) throws IOException {
            try {
                // The tag is verified before any field is used, including the version.
                byte[] mac = Arrays.copyOfRange(raw, raw.length - 32, raw.length);
                Mac _mac = Mac.getInstance("HmacSHA256");
                _mac.init(macKey);
                _mac.update(raw, 0, raw.length - 32);

                byte[] expectedMAC = _mac.doFinal();
                if (!MessageDigest.isEqual(expectedMAC, mac)) {
                    throw new IOException("Invalid header's auth tag");
                }

                Header header = new Header();
                header.version = raw[0];
                if (header.version != 1) {
                    throw new IOException("Invalid header format version " + header.version);
                }
                header.reserved = raw[1];
                header.plaintextLength = Bytes.bytesToLong(Arrays.copyOfRange(raw, 2, 10));
                header.blockSize = Bytes.bytesToInt(Arrays.copyOfRange(raw, 10, 14));
                header.nonce = Arrays.copyOfRange(raw, 14, 30);
                Cipher ctr = Cipher.getInstance("AES/CTR/NoPadding");
                // CTR decryption is the same operation as encryption, so ENCRYPT_MODE recovers the
                // file key.
                ctr.init(Cipher.ENCRYPT_MODE, encKey, new IvParameterSpec(header.nonce));
                header.fileKey = ctr.doFinal(raw, 30, 32);
                return header;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                throw new AssertionError(e);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
                throw new AssertionError(e);
            }
        }
    }

    private final SeekableFile file;
    private final SecretKey encKey;
    private final SecretKey macKey;
    private Header header;
    private Block block;
    /**
     * blockSize is the number of payload bytes per block; rawBlockSize adds the 37 bytes of block
     * header and tag. Both are replaced by the stored size when an existing file is opened.
     */
    private int blockSize;
    private int rawBlockSize;
    private boolean headerDirty;

    /**
     * Source of zero bytes for extending the file in setLength.
     */
    private byte[] zeros = new byte[4096];

    /**
     * Encrypted files use AES256-CTR + HMAC-SHA256 to provide authenticated encryption.
     * AES block cipher (128-bit block size) is used as a stream cipher in CTR mode.
     * The per-file data keys are derived from a random file key stored in the header.
     *
     * @param file      a file container
     * @param encKey    AES key protecting the header's file key
     * @param macKey    HMAC-SHA256 key for header authentication
     * @param blockSize file block size (without header & auth tag overhead)
     */
    public EncryptedFile(SeekableFile file, SecretKey encKey, SecretKey macKey, int blockSize) {
        this.encKey = encKey;
        this.macKey = macKey;
        this.blockSize = blockSize;
        this.rawBlockSize = blockSize + (5 + 32);
        this.file = file;
        this.headerDirty = false;
    }

    private void ensureHeader() throws IOException {
        if (header != null) {
            return;
        }

        // An empty underlying file gets a new header built with the constructor's block size;
        // otherwise the size stored in the header overrides it.
        if (file.length() == 0) {
            headerDirty = true;
            header = Header.create(this.rawBlockSize);
        } else {
            byte[] headerBuffer = new byte[94];
            // A single read must return all 94 bytes, or the file is rejected.
            if (file.read(headerBuffer) != headerBuffer.length) {
                throw new IOException("Invalid header's length");
            }

            header = Header.parse(headerBuffer, encKey, macKey);
            this.rawBlockSize = header.blockSize;
            this.blockSize = this.rawBlockSize - (5 + 32);
        }

        SecretKey rawKey = new SecretKeySpec(header.fileKey, "AES");
        // Block keys come from the file key through HKDF-SHA256 with the label "file-key": 32
        // bytes for AES and 16 for HMAC.
        byte[] keyMaterial = Hkdf.getInstance(Hkdf.Algorithm.SHA256).deriveKey(rawKey, Bytes.toUtf8("file-key"), 48);
        SecretKey encKey = new SecretKeySpec(keyMaterial, 0, 32, "AES");
        SecretKey macKey = new SecretKeySpec(keyMaterial, 32, 16, "AES");
        this.block = new Block(header.blockSize, encKey, macKey);

        // With no plaintext, the header and an empty block 0 (5-byte header plus tag) are written
        // immediately; otherwise block 0 is loaded and verified.
        if (header.plaintextLength == 0) {
            writeHeader();
            file.seek(94);
            block.startBlock(0);
            block.store(file);
        } else {
            loadBlock(0);
        }
    }

    private int lastBlockIndex() {
        if (header.plaintextLength == 0) {
            return 0;
        } else {
            // With 4096-byte blocks, a length of 4096 gives index 0 and a length of 4097 gives
            // index 1.
            return Math.max((int)Math.ceil(header.plaintextLength / ((double) blockSize)) - 1, 0);
        }
    }

    private long lastBlockSize() {
        // Gives the payload length of the last block: with 4096-byte blocks, a length of 4097
        // gives 1, while 8192 gives a full 4096.
        long size = header.plaintextLength % blockSize;
        if (size == 0) {
            size = blockSize;
        }
        return size;
    }

    private void advanceBlock() throws IOException {
        loadBlock(block.getIndex() + 1);
    }

    private void writeHeader() throws IOException {
        // The header lives at offset 0; the file position is restored afterwards so block I/O
        // continues where it was.
        long position = file.getPosition();
        file.seek(0);
        header.writeTo(file, this.encKey, this.macKey);
        file.seek(position);
    }

    private void flushHeaderIfDirty() throws IOException {
        if (headerDirty) {
            writeHeader();
        }
    }

    @Override
    public long getPosition() throws IOException {
        ensureHeader();
        // Block index times payload size, plus the offset inside the payload; block 2 at payload
        // offset 10 with 4096-byte blocks gives 8202.
        return (long) block.getIndex() * blockSize + block.dataPosition();
    }

    @Override
    public void seek(long offset) throws IOException {
        if (offset < 0) {
            throw new IllegalArgumentException("Invalid offset " + offset);
        }

        ensureHeader();
        if (offset == getPosition()) {
            return;
        }

        // The current block is stored before it is replaced or repositioned.
        flushBlock();

        int newBlock = (int) (offset / blockSize);
        if (newBlock != block.getIndex()) {
            // Blocks that hold existing data are loaded and verified, while a block past the end
            // is started empty; seeking to 4096 in a 4096-byte file starts block 1.
            if (offset <= this.length() && newBlock <= lastBlockIndex()) {
                loadBlock(newBlock);
            } else {
                block.startBlock(newBlock);
            }
        }

        long inBlockOffset = offset - (long) newBlock * blockSize;
        // The offset minus the block start is always below blockSize, which seekTo accepts.
        block.seekTo((int) inBlockOffset);
    }

    @Override
    public void close() throws IOException {
        try {
            // Because ensureHeader runs here, closing an untouched empty file still writes a
            // header and an empty block; the underlying file is closed even if flushing fails.
            ensureHeader();
            flushBlock();
            flushHeaderIfDirty();
        } finally {
            file.close();
        }
    }

    @Override
    public long length() throws IOException {
        ensureHeader();
        return header.plaintextLength;
    }

    @Override
    public int write(byte[] buffer) throws IOException {
        return write(buffer, 0, buffer.length);
    }

    @Override
    public int write(byte[] buffer, int offset, int length) throws IOException {
        ensureHeader();
        headerDirty = true;
        // Writing beyond the end first fills the gap with zeros through setLength, which returns
        // to this position afterwards.
        if (getPosition() > length()) {
            setLength(getPosition());
        }

        int written = 0;
        // Loops until all bytes are taken, since write2 stops at the end of each block; a zero
        // length ends after one empty pass.
        do {
            // A full block is stored; then the next block is started fresh if this one was the
            // last, or loaded if it already exists.
            if (!block.hasSpaceLeft()) {
                block.store(file);
                if (isLastBlock(block)) {
                    block.startBlock(block.getIndex() + 1);
                } else {
                    advanceBlock();
                }
            }

            int n = block.write2(buffer, offset + written, length - written);
            // Only writes into the last block change the length, which becomes that block's start
            // plus its payload length.
            if (isLastBlock(block)) {
                header.plaintextLength = (long) block.getIndex() * blockSize + block.limit;
            }

            written += n;
        } while (written != length);

        return written;
    }

    @Override
    public void setLength(long newLength) throws IOException {
        if (newLength < 0) {
            throw new IllegalArgumentException("Invalid length " + newLength);
        }

        ensureHeader();
        long oldLength = length();
        if (newLength == oldLength) {
            return;
        }

        flushBlock();
        long pos = getPosition();
        if (newLength > oldLength) {
            // Growing appends zeros from the old end in chunks of up to 4096 bytes, then returns
            // to the saved position.
            seek(oldLength);
            long left = newLength - oldLength;
            Arrays.fill(zeros, (byte)0);
            for (byte[] b = zeros; left > 0; ) {
                left -= write(b, 0, (int)Math.min(b.length, left));
            }

            seek(pos);
        } else {
            // Shrinking cuts the block that holds newLength at that offset, stores it, and
            // truncates the underlying file right after its tag.
            seek(newLength);
            block.markEnd();
            block.store(file);
            file.setLength(file.getPosition());

            // The new length is written at once. The old position is restored only if it is still
            // inside the file; otherwise it stays at newLength.
            header.plaintextLength = newLength;
            writeHeader();

            if (pos < newLength) {
                seek(pos);
            }
        }
    }

    private void flushBlock() throws IOException {
        if (block.dirty) {
            block.store(file);
        }
    }

    private void loadBlock(int blockNumber) throws IOException {
        long fileOffset = blockOffset(blockNumber);
        file.seek(fileOffset);

        int maxBlockSize = header.blockSize;
        // The last block holds only lastBlockSize() payload bytes on disk, so it is read with that
        // length plus 37 bytes of overhead; other blocks are read at full raw size.
        int blockSize = blockNumber >= lastBlockIndex() ? (int) (lastBlockSize() + 5 + 32): maxBlockSize;

        block.load(file, blockSize);
        // The index is covered by the block tag, so a valid block stored at the wrong offset is
        // rejected here.
        if (block.getIndex() != blockNumber) {
            throw new IOException("Stored block number doesn't match");
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return readRange(buffer, 0, buffer.length);
    }

    @Override
    public int readRange(byte[] buffer, int offset, int length) throws IOException {
        ensureHeader();
        int read = 0;
        do {
            // At the end of the last block, returns the bytes read so far, or -1 if none were
            // read.
            if (!block.hasReadable()) {
                if (isLastBlock(block)) {
                    return read == 0 ? -1 : read;
                }

                // A dirty block is stored before moving on, so its changes are not lost when it is
                // replaced.
                flushBlock();
                advanceBlock();
            }

            int n = block.read(buffer, offset + read, length - read);
            read += n;
        } while (read != length);
        return read;
    }

    private boolean isLastBlock(Block block) {
        // Uses >= so that a block started past the stored end, as seek and write do, also counts
        // as last.
        return block.getIndex() >= lastBlockIndex();
    }

    private long blockOffset(int block) {
        // header.blockSize is the raw size, so with 4133-byte raw blocks, block 2 starts at
        // 2*4133+94 = 8360.
        return (long) block * (header.blockSize) + 94;
    }

}
