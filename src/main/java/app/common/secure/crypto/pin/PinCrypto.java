package app.common.secure.crypto.pin;

/**
 * A key store that a security code (PIN) can lock.
 */
public interface PinCrypto {

    /** True when a code protects the keys. */
    boolean hasCode();

    /** True when the code opens the keys. */
    boolean checkCode(String code);

    /** Protects the keys with this code from now on; the keys must be unlocked. */
    void saveCode(String code);

    /** Removes the code. */
    void clear();

    boolean isLocked();

    /** Opens the keys with the code. */
    void unlock(String code);
}
