/*
 * Turns the security flag on or off for a code on a background thread through
 * SettingsManager.setFlag. It then reports success or an ApiException to the callback on the UI
 * thread.
 */
package com.ixlalor.mobile.security.code

import com.ixlalor.mobile.usecases.security.ModeSetter
import com.ixlalor.mobile.errors.ApiException
import com.ixlalor.mobile.managers.SettingsManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SecurityToggleImpl(private val manager: SettingsManager) : ModeSetter {
    override fun setSecurityEnabled(code: String, enabled: Boolean, callback: ModeSetter.ModeCallback) {
        callback.doAsync {
            try {
                manager.setFlag(code, enabled)
                // onSuccess is only posted if setFlag returns without throwing.
                uiThread {
                    callback.onSuccess()
                }
            } catch (ex: ApiException) {
                uiThread {
                    callback.onError(ex)
                }
            }
        }
    }

}
