package app.kit.core.crypto.keys;

import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.common.secure.crypto.pin.PinCrypto;
import app.prefs.KeyValueStore;
import crypto.core.CbcHmacCrypter;

/**
 * Keeps named secret keys in a key/value store, each encrypted with a master key. The master key
 * is stored as is while no security code is set; once a code is saved it is stored only
 * encrypted with a key derived from that code, and the guard stays locked until unlocked with it.
 */
public class KeyGuard implements PinCrypto {

    private static final String KEY_MASTER = "KEY_GUARD_MASTER";
    private static final String KEY_MASTER_PROTECTED = "KEY_GUARD_MASTER_PROTECTED";
    private static final String KEY_CODE_SALT = "KEY_GUARD_CODE_SALT";
    private static final String KEY_PREFIX = "KEY_GUARD_KEY_";
    private static final int MASTER_LENGTH = 32;
    private static final int SALT_LENGTH = 16;
    private static final int PBKDF2_ITERATIONS = 10000;

    private final KeyValueStore store;
    private final SecureRandom random = new SecureRandom();
    private byte[] masterKey;

    public KeyGuard(KeyValueStore store) {
        this.store = store;
    }

    /** A key read from the guard. */
    public static final class Key {
        private final byte[] bytes;

        Key(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes.clone();
        }
    }

    public boolean isInitialized() {
        return store.contains(KEY_MASTER) || store.contains(KEY_MASTER_PROTECTED);
    }

    /** Creates a new master key (no code); the guard stays locked until unlock() opens it. */
    public synchronized void initialize() {
        masterKey = null;
        store.remove(KEY_MASTER_PROTECTED);
        store.remove(KEY_CODE_SALT);
        store.putString(KEY_MASTER, encode(randomBytes(MASTER_LENGTH)));
    }

    /**
     * Creates a random key of the given length under the name; the guard must be unlocked or its
     * master key stored without a code.
     */
    public synchronized void generateKey(String name, int length) {
        byte[] key = randomBytes(length);
        store.putString(KEY_PREFIX + name, encode(masterCrypter().encrypt(key)));
    }

    public synchronized Key getKey(String name) {
        String stored = store.getString(KEY_PREFIX + name);
        if (stored == null) {
            throw new IllegalArgumentException("No key named " + name);
        }
        try {
            return new Key(masterCrypter().decrypt(decode(stored)));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read key " + name, e);
        }
    }

    public synchronized boolean isUnlocked() {
        return masterKey != null;
    }

    /** True when the master key can be opened without a code. */
    public synchronized boolean canUnlock() {
        return store.contains(KEY_MASTER);
    }

    /** Opens the master key stored without a code. */
    public synchronized void unlock() {
        String stored = store.getString(KEY_MASTER);
        if (stored == null) {
            throw new IllegalStateException("The keys are protected by a code");
        }
        masterKey = decode(stored);
    }

    @Override
    public synchronized boolean hasCode() {
        return store.contains(KEY_MASTER_PROTECTED);
    }

    @Override
    public synchronized boolean checkCode(String code) {
        return openWithCode(code) != null;
    }

    @Override
    public synchronized void saveCode(String code) {
        byte[] master = openMaster();
        if (master == null) {
            throw new IllegalStateException("Unlock before setting a code");
        }
        byte[] salt = randomBytes(SALT_LENGTH);
        byte[] protectedMaster = new CbcHmacCrypter(codeKey(code, salt)).encrypt(master);
        store.putString(KEY_CODE_SALT, encode(salt));
        store.putString(KEY_MASTER_PROTECTED, encode(protectedMaster));
        store.remove(KEY_MASTER);
    }

    @Override
    public synchronized void clear() {
        store.remove(KEY_MASTER_PROTECTED);
        store.remove(KEY_CODE_SALT);
        if (masterKey != null) {
            store.putString(KEY_MASTER, encode(masterKey));
        }
    }

    @Override
    public synchronized boolean isLocked() {
        return masterKey == null;
    }

    @Override
    public synchronized void unlock(String code) {
        byte[] master = openWithCode(code);
        if (master == null) {
            throw new IllegalArgumentException("Wrong code");
        }
        masterKey = master;
    }

    private byte[] openWithCode(String code) {
        String salt = store.getString(KEY_CODE_SALT);
        String protectedMaster = store.getString(KEY_MASTER_PROTECTED);
        if (salt == null || protectedMaster == null || code == null) {
            return null;
        }
        try {
            return new CbcHmacCrypter(codeKey(code, decode(salt))).decrypt(decode(protectedMaster));
        } catch (IOException e) {
            return null;
        }
    }

    private CbcHmacCrypter masterCrypter() {
        byte[] master = openMaster();
        if (master == null) {
            throw new IllegalStateException("KeyGuard is locked");
        }
        return new CbcHmacCrypter(master);
    }

    /** The unlocked master key, else the one stored without a code; null when only a code opens it. */
    private byte[] openMaster() {
        if (masterKey != null) {
            return masterKey;
        }
        String stored = store.getString(KEY_MASTER);
        return stored != null ? decode(stored) : null;
    }

    private static byte[] codeKey(String code, byte[] salt) {
        PBEKeySpec spec = new PBEKeySpec(code.toCharArray(), salt, PBKDF2_ITERATIONS, MASTER_LENGTH * 8);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } finally {
            spec.clearPassword();
        }
    }

    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
