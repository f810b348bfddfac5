/*
 * Runs a caller-supplied Cipher in one direction fixed at construction. Encrypt mode lets the
 * provider choose the IV, while decrypt mode uses the given IV with a 128-bit GCM tag. encrypt and
 * decrypt each make one synchronized doFinal call on that shared cipher.
 */
package crypto.core;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class GcmCrypter implements Crypter {
    private final Cipher cipher;
    private final SecretKey key;

    public GcmCrypter(SecretKey key, Cipher cipher, int opMode, byte[] iv) throws GeneralSecurityException {
        this.key = key;
        this.cipher = cipher;
        this.initCipher(opMode, iv);
    }

    @Override
    public synchronized byte[] encrypt(byte[] data) {
        try {
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public synchronized byte[] decrypt(byte[] data) throws IOException {
        try {
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Failures, including a tag mismatch, reach the caller as IOException.
            throw new IOException(e);
        }
    }

    private void initCipher(int opMode, byte[] iv) throws GeneralSecurityException {
        switch (opMode) {
            case Cipher.ENCRYPT_MODE:
                cipher.init(Cipher.ENCRYPT_MODE, key);
                break;
            case Cipher.DECRYPT_MODE:
                // 128 is the tag length in bits, so the data passed to decrypt must end with a
                // 16-byte tag.
                final GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                cipher.init(Cipher.DECRYPT_MODE, key, spec);
                break;
            default:
                throw new IllegalArgumentException("should be Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE");
        }
    }
}
