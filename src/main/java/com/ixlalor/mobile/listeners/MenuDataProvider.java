/*
 * Factory for the side menu's collaborators: user details, allowed tabs, storage quota, and the
 * two checks that control entry to preferences.
 */
package com.ixlalor.mobile.listeners;

import app.actions.EnabledQuery;
import com.ixlalor.mobile.usecase.policy.AllowedTabs;
import com.ixlalor.mobile.usecase.policy.ShareInfoLoader;
import com.ixlalor.mobile.usecase.policy.StorageLoader;
import com.ixlalor.mobile.usecases.security.EnabledCheck;

public interface MenuDataProvider {

  EnabledQuery getEnabledQuery();

  ShareInfoLoader getShareInfoLoader();

  AllowedTabs getAllowedTabs();

  EnabledCheck getEnabledCheck();

  StorageLoader getStorageLoader();
}
