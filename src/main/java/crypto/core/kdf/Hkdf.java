package crypto.core.kdf;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-based key derivation (RFC 5869) with an empty salt: extract a pseudo-random key from the
 * input key, then expand it with the info bytes to the asked length.
 */
public final class Hkdf {

    public enum Algorithm {
        SHA256("HmacSHA256", 32);

        final String macName;
        final int hashLength;

        Algorithm(String macName, int hashLength) {
            this.macName = macName;
            this.hashLength = hashLength;
        }
    }

    /**
     * Other spelling of {@link Algorithm} used by some callers.
     */
    public static final class DigestAlgorithm {
        public static final Algorithm SHA256 = Algorithm.SHA256;

        private DigestAlgorithm() {
        }
    }

    private final Algorithm algorithm;

    private Hkdf(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    public static Hkdf getInstance(Algorithm algorithm) {
        return new Hkdf(algorithm);
    }

    public static Hkdf create(Algorithm algorithm) {
        return new Hkdf(algorithm);
    }

    public byte[] derive(SecretKey key, byte[] info, int length) {
        return deriveKey(key, info, length);
    }

    public byte[] deriveKey(SecretKey key, byte[] info, int length) {
        if (length > 255 * algorithm.hashLength) {
            throw new IllegalArgumentException("Requested length too large: " + length);
        }
        try {
            // Extract: PRK = HMAC(salt, IKM), salt being hashLength zero bytes
            Mac mac = Mac.getInstance(algorithm.macName);
            mac.init(new SecretKeySpec(new byte[algorithm.hashLength], algorithm.macName));
            byte[] prk = mac.doFinal(key.getEncoded());

            // Expand: T(i) = HMAC(PRK, T(i-1) | info | i)
            mac.init(new SecretKeySpec(prk, algorithm.macName));
            ByteArrayOutputStream output = new ByteArrayOutputStream(length);
            byte[] previous = new byte[0];
            int counter = 1;
            while (output.size() < length) {
                mac.update(previous);
                if (info != null) {
                    mac.update(info);
                }
                mac.update((byte) counter);
                previous = mac.doFinal();
                output.write(previous, 0, Math.min(previous.length, length - output.size()));
                counter++;
            }
            return output.toByteArray();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new IllegalStateException(e);
        }
    }
}
