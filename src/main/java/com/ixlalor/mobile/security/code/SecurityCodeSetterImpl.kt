package com.ixlalor.mobile.security.code

import com.ixlalor.mobile.usecases.security.FilterOptionsLoader
import com.ixlalor.mobile.managers.SettingsManager
import com.ixlalor.mobile.ui.settings.security.PasscodeError
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SecurityCodeSetterImpl(private val manager: SettingsManager) : FilterOptionsLoader {

    override fun fetchOptions(newCode: String, confirmation: String, callback: FilterOptionsLoader.FilterOptionsCallback) {
        callback.doAsync {
            // Store all reasons to execute callback that the set code is incorrect
            val codeErrors = mutableListOf<PasscodeError>()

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

            // Every check runs, so several errors can be reported together. With a retry count of
            // 4, new code "" and confirmation "1" give LENGTH_MIN, CODES_MISMATCH and EMPTY_CODE.
            if (codeErrors.isNotEmpty()) {
                uiThread {
                    callback.onLoaded(codeErrors)
                }
            } else {
                // The code is stored off the UI thread, and only when every check passed.
                manager.setToken(newCode)
                uiThread {
                    callback.onFailed()
                }
            }
        }
    }

}
