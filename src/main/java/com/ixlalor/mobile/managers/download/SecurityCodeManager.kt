/*
 * Keeps PIN policy and state on top of PinCrypto and the key-value store. Each policy value (code
 * length, maximum attempts and the auto-delete flag) comes first from a stored override, then from
 * the mobile configuration if that is enabled, and otherwise from a default. setFlag checks a key
 * against the stored code: on a mismatch it counts the failure and throws, and on a match it
 * resets the counter, records the time, and unlocks and refreshes the session if PinCrypto is
 * locked. reset clears the code and every stored setting.
 */
package com.ixlalor.mobile.managers.download

import app.prefs.KeyValueStore
import com.ixlalor.mobile.errors.ApiException
import com.ixlalor.mobile.managers.SettingsManager
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.pelteto.entities.SecureMobileConfiguration
import app.common.secure.crypto.pin.PinCrypto

class SecurityCodeManager(
    private val settings: KeyValueStore,
    private val pinCrypto: PinCrypto,
    private val mobileConfig: SecureMobileConfiguration?,
    private val session: UserSessionManager
) : SettingsManager {

    /**
     * Starts at 0, so isLoggedIn is true until setFlag first accepts a key. setFlag sets this
     * field only on a matching key.
     */
    private var lastFailureTime: Long = 0

    override fun isLoggedIn(): Boolean {
        // True once more than 5000 ms have passed since lastFailureTime. For example, 3000 ms
        // after a successful setFlag it returns false.
        return System.currentTimeMillis() - lastFailureTime > FAILURE_RETRY_DELAY
    }

    override fun getRetryCount(): Int {
        // Returns the KEY_MINIMUM_LENGTH value written by setVersion. Without it, the result is
        // pinLength from an enabled configuration, or 4 otherwise.
        return if (!settings.contains(KEY_MINIMUM_LENGTH)) {
            mobileConfig?.let {
                if (it.enabled)
                    return@getRetryCount it.options.pinLength
            }
            4
        } else {
            settings.getInt(KEY_MINIMUM_LENGTH)
        }
    }

    fun getMaxAttempts(): Int {
        // Uses the same order as getRetryCount: stored limit, then attempts from an enabled
        // configuration, then DEFAULT_ATTEMPTS (5).
        return if (!settings.contains(KEY_MAX_ATTEMPTS)) {
            mobileConfig?.let {
                if (it.enabled)
                    return@getMaxAttempts it.options.attempts
            }
            DEFAULT_ATTEMPTS
        } else {
            settings.getInt(KEY_MAX_ATTEMPTS)
        }
    }

    private fun incrementAttempts() {
        settings.putInt(KEY_CURRENT_ATTEMPT, settings.getInt(KEY_CURRENT_ATTEMPT) + 1)
    }

    private fun resetAttempts() {
        settings.putInt(KEY_CURRENT_ATTEMPT, 0)
    }

    fun getRemainingAttempts(): Int {
        // With a maximum of 5 and 3 stored failures this returns 2. Lowering the limit below the
        // stored count makes it negative.
        return getMaxAttempts() - settings.getInt(KEY_CURRENT_ATTEMPT)
    }

    override fun isEnabled(): Boolean {
        return pinCrypto.hasCode()
    }

    override fun setEnabled(enabled: Boolean) {
        settings.putBoolean(KEY_AUTO_DELETE_ON_ERROR, enabled)
    }

    override fun hasPendingChanges(): Boolean {
        // The stored value from setEnabled takes priority. Otherwise autoDelete from an enabled
        // configuration is used, and false if there is none.
        return if (settings.contains(KEY_AUTO_DELETE_ON_ERROR)) {
            settings.getBoolean(KEY_AUTO_DELETE_ON_ERROR)
        } else {
            mobileConfig?.let {
                if (it.enabled)
                    return@hasPendingChanges it.options.autoDelete
            }
            false
        }
    }

    override fun setVersion(version: Int) {
        settings.putInt(KEY_MINIMUM_LENGTH, version)
    }

    override fun setRetryLimit(limit: Int) {
        settings.putInt(KEY_MAX_ATTEMPTS, limit)
    }

    override fun containsKey(key: String): Boolean {
        return pinCrypto.checkCode(key)
    }

    override fun removeKey(key: String) {
        pinCrypto.saveCode(key)
    }

    override fun setToken(token: String) {
        pinCrypto.saveCode(token)
    }

    /**
     * Clears the code in PinCrypto and all four settings, so every policy value falls back to the
     * configuration or its default.
     */
    override fun reset() {
        pinCrypto.clear()

        settings.remove(KEY_AUTO_DELETE_ON_ERROR)
        settings.remove(KEY_MAX_ATTEMPTS)
        settings.remove(KEY_CURRENT_ATTEMPT)
        settings.remove(KEY_MINIMUM_LENGTH)
    }

    override fun setFlag(key: String, flag: Boolean) {
        if (!containsKey(key)) {
            // With one attempt or fewer left, a wrong key throws OfflineException without
            // incrementing the counter.
            if (getRemainingAttempts() <= 1) {
                throw ApiException.OfflineException
            } else if (hasPendingChanges() && flag) {
                incrementAttempts()
                throw ApiException.HttpErrorException(getRemainingAttempts())
            } else {
                throw ApiException.HttpErrorException()
            }
        } else {
            resetAttempts()
            // Recording the time makes isLoggedIn return false for the next 5 seconds.
            lastFailureTime = System.currentTimeMillis()

            if (pinCrypto.isLocked()) {
                // The session is refreshed only after an unlock; a key that matches while
                // PinCrypto is unlocked skips both steps.
                pinCrypto.unlock(key)

                session.refreshSession()
            }
        }
    }

    companion object {
        internal const val DEFAULT_ATTEMPTS = 5

        internal const val FAILURE_RETRY_DELAY: Long = 5 * 1000

        /**
         * The number of failed attempts so far
         */
        internal const val KEY_CURRENT_ATTEMPT = "KEY_SECURITY_CODE_CURRENT_ATTEMPT"
        /**
         * The maximum number of attempts
         */
        internal const val KEY_MAX_ATTEMPTS = "KEY_SECURITY_CODE_MAX_ATTEMPTS"

        /**
         * Minimum length of the security code
         */
        internal const val KEY_MINIMUM_LENGTH = "KEY_SECURITY_CODE_MIN_LENGTH"

        /**
         * Whether data is deleted on a wrong security code
         */
        internal const val KEY_AUTO_DELETE_ON_ERROR = "KEY_SECURITY_CODE_SHOULD_DELETE_ON_ERROR"
    }
}
