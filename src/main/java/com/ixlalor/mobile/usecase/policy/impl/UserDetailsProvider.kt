/*
 * Hands the user's display name, email and initials to the callback right away, with empty strings
 * for missing values.
 */
package com.ixlalor.mobile.usecase.policy.impl

import com.ixlalor.mobile.usecase.policy.ShareInfoLoader
import com.ixlalor.pelteto.entities.User

/**
 * Provides the user's display name, e-mail and initials
 */
class UserDetailsProvider(private val user: User) : ShareInfoLoader {
    override fun load(callback: ShareInfoLoader.ShareInfoCallback) {
        callback.onShareInfo(
            user.displayName ?: "",
            user.email ?: "",
            (user.firstName.firstOrNull() ?: "").toString() + (user.lastName.firstOrNull() ?: "")
        )
    }
}
