/*
 * Converts values to bytes and back; either direction may throw IOException.
 */
package app.codec;

import java.io.IOException;

public interface Codec<T> {

    byte[] encode(T value) throws IOException;

    T decode(byte[] encoded) throws IOException;
}
