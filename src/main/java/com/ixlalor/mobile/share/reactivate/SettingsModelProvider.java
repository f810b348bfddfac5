/*
 * Declares the two settings sources that SettingsModelProviderImpl builds from the signed-in
 * user's workspace and share configuration.
 */
package com.ixlalor.mobile.share.reactivate;

import com.ixlalor.mobile.share.ExpiryMatcher;
import com.ixlalor.mobile.share.ShareRestrictionsProvider;

public interface SettingsModelProvider {

    ShareRestrictionsProvider getGeneralSettings();

    ExpiryMatcher getPermissionSettings();

}
