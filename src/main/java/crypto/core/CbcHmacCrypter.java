/*
 * Encrypts and decrypts single messages with AES-CBC and an HMAC-SHA256 tag computed over the
 * ciphertext. The constructor runs one root key through HKDF-SHA256 with the label
 * "message-cipher" to get 48 bytes: the first 32 become the AES key and the last 16 the HMAC key.
 * A message is the version byte 1, a fresh random 16-byte IV, the padded ciphertext and a 32-byte
 * tag. decrypt checks length, version and tag before it decrypts anything.
 */
package crypto.core;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import app.io.Bytes;

import crypto.core.kdf.Hkdf;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CbcHmacCrypter implements Crypter {
    private final SecretKey encKey;
    private final SecretKey macKey;
    private final SecureRandom random;

    public CbcHmacCrypter(byte[] privateKey) {
        this(new SecretKeySpec(privateKey, "AES"));
    }

    public CbcHmacCrypter(SecretKey privateKey) {
        this.random = new SecureRandom();

        // expand root private key to specialized encryption and authentication keys
        byte[] keyMaterial = Hkdf
                .getInstance(Hkdf.Algorithm.SHA256)
                .deriveKey(privateKey, Bytes.toUtf8("message-cipher"), 48);
        this.encKey = new SecretKeySpec(keyMaterial, 0, 32, "AES");
        this.macKey = new SecretKeySpec(keyMaterial, 32, 16, "HMAC");
    }

    @Override
    public byte[] encrypt(byte[] plaintext) {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // PKCS5 padding always adds 1 to 16 bytes, so the ciphertext is the next multiple of 16
        // above the plaintext length. A 20-byte plaintext gives 32 bytes of ciphertext, or 81
        // bytes in all with version, IV and tag.
        byte[] encrypted = new byte[(plaintext.length / 16 + 1) * 16 + 1 + iv.length + 32];
        encrypted[0] = 1;
        System.arraycopy(iv, 0, encrypted, 1, iv.length);

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, encKey, ivSpec);
            cipher.doFinal(plaintext, 0, plaintext.length, encrypted, 1 + iv.length);

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(macKey);
            // The tag covers the version byte, IV and ciphertext, so changing any of them makes
            // decryption fail.
            mac.update(encrypted, 0, encrypted.length - 32);
            mac.doFinal(encrypted, encrypted.length - 32);
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }

        return encrypted;
    }

    @Override
    public byte[] decrypt(byte[] encrypted) throws IOException {
        // 49 bytes hold only version, IV and tag; anything shorter cannot carry a tag to check.
        if (encrypted.length < 1 + 16 + 32) {
            throw new IOException("Message too short");
        }
        byte version = encrypted[0];
        if (version != 1) {
            throw new IOException("Unsupported message format version " + version);
        }

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(macKey);
            mac.update(encrypted, 0, encrypted.length - 32);

            byte[] expectedMAC = mac.doFinal();
            byte[] receivedMAC = Arrays.copyOfRange(encrypted, encrypted.length - 32, encrypted.length);
            // The comparison runs in constant time, and it happens before decryption, so altered
            // bytes never reach padding removal.
            if (!MessageDigest.isEqual(expectedMAC, receivedMAC)) {
                throw new IOException("Invalid MAC");
            }

            IvParameterSpec ivSpec = new IvParameterSpec(encrypted, 1, 16);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, encKey, ivSpec);
            // The ciphertext sits between byte 17 and the trailing 32-byte tag.
            return cipher.doFinal(encrypted, 1 + 16, encrypted.length - (1 + 16 + 32));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new AssertionError(e);
        } catch (InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            // Key, block-length and padding errors are reported as bad input rather than as an
            // AssertionError.
            throw new IOException(e);
        }
    }
}
