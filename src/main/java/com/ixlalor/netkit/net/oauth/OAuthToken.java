package com.ixlalor.netkit.net.oauth;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the token response. expiresIn stays 0 when the field is absent, and
 * retrievedAt holds the time the object was constructed.
 */
public final class OAuthToken
{
    /** The access token */
    @SerializedName("access_token")
    public String accessToken;

    /** The refresh token */
    @SerializedName("refresh_token")
    public String refreshToken;

    /** The scope */
    @SerializedName("scope")
    public String scope;

    /** The type of token */
    @SerializedName("token_type")
    public String tokenType;

    /** Delay before the token expires */
    @SerializedName("expires_in")
    public long expiresIn = 0;

    /**
     * Timestamp in milliseconds at which the token was retrieved.
     *
     * Set by the client
     */
    public long retrievedAt = System.currentTimeMillis();
}
