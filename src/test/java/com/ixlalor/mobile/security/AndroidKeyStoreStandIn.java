/*
 * A JCA provider named AndroidKeyStore exposes two services over one in-memory map from alias to
 * key. The AES KeyGenerator writes each new key into that map, and the KeyStore reads, replaces,
 * lists and deletes its entries. Both services are inner classes, so they reach the map of the
 * provider instance that created them. install replaces any provider of that name with a new
 * instance, so every install starts from an empty map. A generator must be initialised with a
 * KeyGenParameterSpec before it generates.
 */
package com.ixlalor.mobile.security;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the device's Android keystore, which Robolectric lacks: the "AndroidKeyStore" KeyStore keeps secret keys
 * in memory by alias, and its "AES" KeyGenerator, initialised with a KeyGenParameterSpec, makes a random AES key and
 * stores it under the spec's alias. The cipher work stays the JDK's.
 */
final class AndroidKeyStoreStandIn extends Provider {

    /**
     * Because this is a ConcurrentHashMap, a null alias throws NullPointerException instead of
     * finding nothing.
     */
    private final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "in-memory Android keystore");
        // Overriding newInstance builds the private inner class directly, tied to this provider's
        // map, rather than leaving the default Service to construct it by class name.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** A fresh, empty keystore, as on a new device. */
    static void install() {
        // Security.addProvider ignores a provider whose name is already installed, so the old one
        // must go first for the new, empty map to take effect.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreStandIn());
    }

    private final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other parameter type fails this cast with ClassCastException; a null random
            // keeps the SecureRandom made with the generator.
            spec = (KeyGenParameterSpec) params;
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("the Android keystore needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // A size alone carries no alias, so this path also throws.
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Key size is given in bits. A spec of 256 gives 32 bytes, and a spec without a
            // positive size falls back to 128 bits, or 16 bytes.
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A key generated under an alias that is already present replaces the earlier key.
            keys.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    private final class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            SecretKey key = keys.get(alias);
            // An unknown alias yields null rather than an exception, and the protection parameter
            // is ignored.
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return keys.get(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Passwords and chains are ignored, and a key that is not a SecretKey fails the cast.
            keys.put(alias, (SecretKey) key);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration runs over the map's live key set, so entries added or removed
            // meanwhile may or may not appear.
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            // The device keystore is always loaded; it takes no stream or password.
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates or creation dates are kept, so these lookups return null.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
