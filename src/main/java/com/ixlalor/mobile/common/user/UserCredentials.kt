/*
 * Holds workspace, host and a mutable OAuth token; all three count in equality.
 */
package com.ixlalor.mobile.common.user

import com.ixlalor.netkit.net.oauth.OAuthToken

data class UserCredentials (
    val workspace: String?, val serverHost: String?, var oAuthToken: OAuthToken? = null
)
