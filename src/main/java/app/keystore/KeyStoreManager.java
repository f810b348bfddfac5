/*
 * Creates, looks up and deletes AES secret keys held in the Android Keystore, addressed by alias.
 * The constructor loads the keystore once, createKey builds a GCM, no-padding key from the
 * caller's authentication and biometric settings, and getKey and deleteKey work on entries already
 * stored under an alias. Checked keystore failures are rethrown as RuntimeException, except in
 * deleteKey.
 */
package app.keystore;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStoreManager {
    private final KeyStore keyStore;

    public KeyStoreManager() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with a null stream initialises the Android Keystore, which has to happen
            // before any entry can be read or deleted.
            keyStore.load(null);
        }
        catch(GeneralSecurityException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @TargetApi(23)
    public SecretKey createKey(String alias, Boolean invalidateOnBiometricEnrollment, Boolean requireAuth) {
        // Purpose 3: encrypt and decrypt
        final KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, 3)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);

        // Both Boolean flags are unboxed here and below, so passing null throws
        // NullPointerException.
        if(requireAuth) {
            builder.setUserAuthenticationRequired(true);
        }

        // The biometric-enrollment setting needs API 24, so on API 23 the
        // invalidateOnBiometricEnrollment flag is silently ignored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setInvalidatedByBiometricEnrollment(invalidateOnBiometricEnrollment);
        }


        try {
            final KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            generator.init(builder.build());
            return generator.generateKey();
        }
        catch(GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public SecretKey getKey(String alias) {
        try {
            final KeyStore.Entry entry = keyStore.getEntry(alias, null);

            // A missing alias yields null rather than an exception.
            if(entry == null)
                return null;

            // An alias that holds a non-secret entry, such as a key pair, fails this cast with
            // ClassCastException.
            return ((KeyStore.SecretKeyEntry)entry).getSecretKey();
        }
        catch(GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteKey(String alias) {
        try {
            keyStore.deleteEntry(alias);
        }
        catch(KeyStoreException e) {
            e.printStackTrace();
            // ignore
        }
    }
}
