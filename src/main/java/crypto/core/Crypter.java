/*
 * Contract for byte-array ciphers; decryption reports unusable input as IOException.
 */
package crypto.core;

import java.io.IOException;

public interface Crypter {
    byte[] encrypt(byte[] data);
    byte[] decrypt(byte[] encryptedBytes) throws IOException;
}
