/*
 * Ties an AES-GCM cipher keyed from the Android keystore to a fingerprint prompt. The constructor
 * picks the key by mode: it creates or recreates the key under the alias for encryption, or
 * fetches the existing one for decryption. It then hands key and cipher to GcmCrypter for
 * initialization and starts authentication with that same cipher. encrypt and decrypt delegate to
 * the GcmCrypter, and getIv exposes the IV chosen at encryption time for later decryption.
 */
package crypto.core;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import app.keystore.KeyStoreManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * A wrapper for fingerprint API, used to encrypt/decrypt using fingerprint
 */
public final class FingerprintCipher {
    private final KeyStoreManager keyStore = new KeyStoreManager();

    private final Cipher cipher;
    private final Crypter crypter;
    private CancellationSignal cancellationSignal;

    public FingerprintCipher(String alias, FingerprintManager fingerprintManager, FingerprintManager.AuthenticationCallback authCallback, int opMode, Boolean recreate, byte[] iv)
            throws KeyPermanentlyInvalidatedException {
        SecretKey key;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/" + KeyProperties.BLOCK_MODE_GCM
                    + "/" + KeyProperties.ENCRYPTION_PADDING_NONE);

            // Only the two Cipher modes are accepted; any other value throws
            // IllegalArgumentException, which the catch below does not handle.
            switch (opMode) {
                case Cipher.ENCRYPT_MODE:
                    key = keyStore.createKey(alias, recreate, true);
                    break;
                case Cipher.DECRYPT_MODE:
                    key = keyStore.getKey(alias);
                    break;
                default:
                    throw new IllegalArgumentException("should be Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE");
            }

            // A missing key is reported as invalidated; since that exception is itself a
            // GeneralSecurityException, it passes through the catch below.
            if (key == null) {
                throw new KeyPermanentlyInvalidatedException("FingerprintKeyStoreUnlocker init is not possible due to not found secret key from alias : " + alias);
            }
            crypter = new GcmCrypter(key, cipher, opMode, iv);
        } catch (GeneralSecurityException e) {
            // On API 23 and later, an invalidated key is rethrown as a new exception of that type
            // without the original message; every other failure is wrapped in RuntimeException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && e instanceof KeyPermanentlyInvalidatedException) {
                throw new KeyPermanentlyInvalidatedException();
            }
            throw new RuntimeException(e);
        }

        // Authentication starts only after the cipher is fully initialized, because the platform
        // receives that cipher inside the CryptoObject.
        startAuthentication(fingerprintManager, authCallback);
    }

    public byte[] decrypt(byte[] encryptedBytes) throws IOException {
        return crypter.decrypt(encryptedBytes);
    }

    public byte[] encrypt(byte[] plainBytes) {
        return crypter.encrypt(plainBytes);
    }

    public boolean containsKey(String keyPair) {
        return keyStore.getKey(keyPair) != null;
    }

    public void deleteKey(String keyPair) {
        keyStore.deleteKey(keyPair);
    }

    /**
     * Cancels the pending fingerprint authentication, if any.
     */
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so that a second call does nothing.
            cancellationSignal = null;
        }
    }

    public byte[] getIv() {
        if (cipher == null) {
            return null;
        } else {
            // In encrypt mode, this is the IV the provider generated, which is needed to decrypt
            // later.
            return cipher.getIV();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startAuthentication(FingerprintManager fingerprintManager, FingerprintManager.AuthenticationCallback authCallback) {
        FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
        // A fresh signal for each request lets cancelAuthentication stop this one.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, authCallback, null);
    }

}
