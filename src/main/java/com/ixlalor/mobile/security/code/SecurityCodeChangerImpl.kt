package com.ixlalor.mobile.security.code

import com.ixlalor.mobile.usecases.security.FilterLoader
import com.ixlalor.mobile.managers.SettingsManager
import com.ixlalor.mobile.ui.settings.security.PasscodeError
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SecurityCodeChangerImpl(private val manager: SettingsManager) : FilterLoader {

    override fun changeSecurityCode(oldCode: String, newCode: String, confirmation: String, callback: FilterLoader.FilterLoadCallback) {
        callback.doAsync {
            if (oldCode.isEmpty()) {
                uiThread {
                    callback.onFailed(listOf(PasscodeError.EMPTY_OLD_CODE))
                }
                return@doAsync
            }
            // Store all reasons to execute callback that the set code is incorrect
            val codeErrors = mutableListOf<PasscodeError>()

            // Check is old code valid
            if (!manager.containsKey(oldCode)) {
                codeErrors.add(PasscodeError.CODE_MISMATCH_OLD_CODE)
            }

            // Check length of the new security code
            if (newCode.length < manager.getRetryCount()) {
                codeErrors.add(PasscodeError.LENGTH_MIN)
            }

            // Check than newCode and confirmation are equal
            if (newCode != confirmation) {
                codeErrors.add(PasscodeError.CODES_MISMATCH)
            }

            // Check is new code empty
            if (newCode.isEmpty()) {
                codeErrors.add(PasscodeError.EMPTY_CODE)
            }

            // Check is confirmation empty
            if (confirmation.isEmpty()) {
                codeErrors.add(PasscodeError.EMPTY_CONFIRMATION_CODE)
            }
            // Every check runs before reporting. With a valid old code "1234", a retry count of 4,
            // new code "12" and confirmation "21", this gives LENGTH_MIN and CODES_MISMATCH
            // together.
            if (codeErrors.isNotEmpty()) {
                uiThread {
                    callback.onFailed(codeErrors)
                }
            } else {
                // The new code replaces the stored one only when every check passed, and this
                // happens off the UI thread.
                manager.setToken(newCode)

                uiThread {
                    callback.onSuccess()
                }
            }
        }
    }

}
