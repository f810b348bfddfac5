/*
 * Contract for app settings: a token, an enabled switch, a version, keyed boolean flags, a retry
 * count and limit, and a reset.
 */
package com.ixlalor.mobile.managers;

import com.ixlalor.mobile.errors.ApiException;

public interface SettingsManager {

    void setToken(String token);

    void setEnabled(boolean enabled);

    void setVersion(int version);

    /**
     * Callers must handle both an HTTP error and an offline error when setting a flag.
     */
    void setFlag(String key, boolean value) throws ApiException.HttpErrorException, ApiException.OfflineException;

    void removeKey(String key);

    boolean isLoggedIn();

    boolean isEnabled();

    boolean hasPendingChanges();

    int getRetryCount();

    void setRetryLimit(int value);

    void reset();

    boolean containsKey(String key);

}
