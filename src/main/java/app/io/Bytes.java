/*
 * Stateless byte helpers: UTF-8 encoding, a MAC comparison whose loop length depends only on the
 * range length, and big-endian conversions between long or int and 8- or 4-byte arrays that undo
 * each other.
 */
package app.io;

import java.nio.charset.StandardCharsets;

/**
 * Byte-array helpers; numbers are written big-endian.
 */
public final class Bytes {

    private Bytes() {
    }

    public static byte[] toUtf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Compares a.length bytes of both ranges without stopping at the first difference, so the time
     * taken does not tell where two MACs differ.
     */
    public static boolean constantTimeEqualsRange(byte[] a, int aOffset, int aLength, byte[] b, int bOffset, int bLength) {
        // Unequal lengths or a range running past its array give false before any byte is
        // compared.
        if (aLength != bLength || aOffset + aLength > a.length || bOffset + bLength > b.length) {
            return false;
        }
        int diff = 0;
        for (int i = 0; i < aLength; i++) {
            // Any differing bit stays set in diff, so one mismatch anywhere makes the result
            // false.
            diff |= a[aOffset + i] ^ b[bOffset + i];
        }
        return diff == 0;
    }

    public static byte[] longToBytes(long value) {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--) {
            // Filling from the last index puts the most significant byte first: 258 gives 00 00 00
            // 00 00 00 01 02.
            result[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return result;
    }

    public static byte[] intToBytes(int value) {
        byte[] result = new byte[4];
        for (int i = 3; i >= 0; i--) {
            result[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return result;
    }

    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < 8; i++) {
            // The mask stops sign extension; byte 0xFF would otherwise add -1 and set every higher
            // bit. Only the first eight bytes are read.
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    public static int bytesToInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }
}
