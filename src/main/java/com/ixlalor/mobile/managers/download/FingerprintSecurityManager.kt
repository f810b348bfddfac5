/*
 * Stores a security code encrypted by a fingerprint-bound FingerprintCipher in the key-value
 * store, reads it back, and counts failed fingerprint attempts against a limit of three.
 * initCipher builds the cipher for the requested mode, passing the saved IV and a callback that
 * forwards authentication events to the notification actions. storeSecurityCode and
 * getSecurityCode work through that cipher, so initCipher has to run before either of them. The
 * ciphertext, its IV and the attempt counter all live in the settings store, and
 * deleteSecurityCode removes them together with the key.
 */
package com.ixlalor.mobile.managers.download

import android.annotation.TargetApi
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import app.prefs.KeyValueStore
import crypto.core.FingerprintCipher
import com.ixlalor.mobile.managers.ProgressNotifier
import com.ixlalor.mobile.managers.SettingsManager

class FingerprintSecurityManager(
    private val settings: KeyValueStore,
    private val pinManager: SettingsManager,
    private val fingerprintManager: FingerprintManager?,
    private val keyAlias: String
) : ProgressNotifier {

    /**
     * Name of the key in the cipher's store, built from the alias. For example, an alias of "main"
     * gives "main_KEY_FINGERPRINT_CRYPTO".
     */
    private val keyName: String
        get() = "%s_KEY_FINGERPRINT_CRYPTO".format(keyAlias)

    val maxAttempts: Int
        get() = FINGERPRINT_MAX_ATTEMPTS

    /**
     * With 2 stored failures this is 3 - 2 = 1. Nothing stops it from going below zero, which is
     * why isLockedOut tests for <= 0 rather than == 0.
     */
    val remainingAttempts: Int
        get() = maxAttempts - settings.getInt(KEY_CURRENT_ATTEMPT)

    /**
     * Throws if no code is stored, if cipher is null (initCipher not run, or it failed),
     * or if decrypt returns null.
     */
    override fun getSecurityCode(): String {
            val secureKey = settings.getBytes(KEY_SECURITY_CODE_ENCRYPTED)
            if (secureKey == null) {
                throw IllegalStateException("There is no security code saved in the keystore, the user should never reach there.")
            } else {
                // Decrypts with the cipher from the most recent initCipher call, which was given
                // the IV that storeSecurityCode saved.
                cipher?.let {
                    val value = it.decrypt(secureKey)

                    return String(value ?: throw IllegalStateException())
                }
                throw IllegalStateException()
            }
    }

    /**
     * Becomes true after 3 calls to countFailedAttempt() with no resetAttempts() in between.
     */
    override fun isLockedOut(): Boolean =
        remainingAttempts <= 0

    /**
     * Returns false when initCipher has not produced a cipher, because null == false evaluates to
     * false.
     */
    override fun isKeyMissing(): Boolean =
        cipher?.containsKey(keyName) == false

    /**
     * Needs both an enabled PIN and an encrypted code stored by storeSecurityCode.
     */
    override fun isEnabled(): Boolean =
        pinManager.isEnabled() && settings.contains(KEY_SECURITY_CODE_ENCRYPTED)

    /**
     * FingerprintManager only exists from API 23, so older devices report no hardware. A null
     * manager also gives false.
     */
    override fun isHardwareDetected(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) fingerprintManager?.isHardwareDetected == true else false

    override fun isFingerprintUsable(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) fingerprintManager?.isHardwareDetected == true && fingerprintManager.hasEnrolledFingerprints() else false

    /**
     * Only initCipher assigns this. It stays null until that call succeeds, and it keeps its
     * previous value when the constructor throws.
     */
    private var cipher: FingerprintCipher? = null

    override fun deleteSecurityCode() {
        // Returns early unless a PIN is enabled and a ciphertext is stored; in that case nothing
        // is removed, including the key.
        if (!isEnabled()) {
            return
        }

        settings.remove(KEY_SECURITY_CODE_ENCRYPTED)
        settings.remove(KEY_SECURITY_CODE_ENCRYPTION_IV)
        settings.remove(KEY_CURRENT_ATTEMPT)
        // The key is deleted only when a cipher exists. The three settings entries above are
        // removed either way.
        cipher?.deleteKey(keyName)
    }

    override fun resetAttempts() {
        settings.putInt(KEY_CURRENT_ATTEMPT, 0)
    }

    override fun countFailedAttempt() {
        // Reads, increments and writes back the stored counter, so each call lowers
        // remainingAttempts by one.
        settings.putInt(KEY_CURRENT_ATTEMPT, settings.getInt(KEY_CURRENT_ATTEMPT) + 1)
    }

    @TargetApi(23)
    override fun initCipher(notification: ProgressNotifier.NotificationActions, cipherMode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager != null) {
            val callback = FingerprintCallback(notification)
            // The IV saved by storeSecurityCode, or null when no code has been stored yet.
            val iv = settings.getBytes(KEY_SECURITY_CODE_ENCRYPTION_IV)
            try {
                cipher = FingerprintCipher(keyName, fingerprintManager, callback, cipherMode, false, iv)
            } catch (ex: KeyPermanentlyInvalidatedException) {
                // Thrown when the fingerprint key can no longer be used. The stored code is
                // dropped instead of being left undecryptable, and the field keeps whatever value
                // it had before.
                deleteSecurityCode()
            }
        }
    }

    override fun cancelAuthentication() {
        cipher?.cancelAuthentication()
    }

    override fun storeSecurityCode(securityCode: String) {
        // Starts the counter over, so a newly stored code gets all 3 attempts.
        resetAttempts()

        val secureKey = securityCode.toByteArray(Charsets.UTF_8)
        // If initCipher has not produced a cipher, both encrypted and the IV below are null, and
        // null is passed to putBytes.
        val encrypted = cipher?.encrypt(secureKey)

        settings.putBytes(KEY_SECURITY_CODE_ENCRYPTED, encrypted)
        // The IV is read after encrypt and saved next to the ciphertext, so initCipher can
        // rebuild the cipher for decrypt.
        settings.putBytes(KEY_SECURITY_CODE_ENCRYPTION_IV, cipher?.iv)
    }

    /**
     * Forwards platform fingerprint events to the notification actions: errors go to hideWithText,
     * help messages to showWithText, failures to hide and success to show. None of them touch the
     * attempt counter; callers update it through countFailedAttempt.
     */
    private class FingerprintCallback(
        private val notification: ProgressNotifier.NotificationActions
    ) : FingerprintManager.AuthenticationCallback() {

        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            notification.hideWithText(errMsgId, errString)
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
            notification.showWithText(helpMsgId, helpString)
        }

        override fun onAuthenticationFailed() {
            notification.hide()
        }

        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
            notification.show()
        }
    }

    companion object {

        /**
         * Used by remainingAttempts and isLockedOut.
         */
        internal const val FINGERPRINT_MAX_ATTEMPTS = 3

        /**
         * The number of failed fingerprint attempts so far
         */
        internal const val KEY_CURRENT_ATTEMPT = "KEY_FINGERPRINT_CURRENT_ATTEMPT"

        internal const val KEY_SECURITY_CODE_ENCRYPTED = "KEY_SECURITY_CODE_ENCRYPTED"

        internal const val KEY_SECURITY_CODE_ENCRYPTION_IV = "KEY_SECURITY_CODE_ENCRYPTION_IV"
    }
}
