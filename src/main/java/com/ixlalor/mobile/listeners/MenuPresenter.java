/*
 * Drives the side menu. It asks the data provider for a new collaborator on each request, and the
 * collaborators report back through this presenter's StorageCallback and ShareInfoCallback
 * methods. A single MenuResultView is set by attachView. Every output path reads it once into a
 * local and does nothing if it is null, so results that arrive with no view are dropped. Opening
 * PREFERENCES may be turned into a fingerprint or security code prompt instead of navigating.
 */
package com.ixlalor.mobile.listeners;

import app.actions.EnabledQuery;
import com.ixlalor.mobile.usecase.policy.ShareInfoLoader;
import com.ixlalor.mobile.usecase.policy.StorageLoader;

import java.util.List;

public final class MenuPresenter implements MenuView, StorageLoader.StorageCallback,
    ShareInfoLoader.ShareInfoCallback {

  private final MenuDataProvider dataProvider;

  /**
   * Null until attachView is called. It is written by attachView and init and read by every output
   * path.
   */
  private MenuResultView view;

  public MenuPresenter(final MenuDataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public void requestDeveloperSettings() {
    MenuResultView view = this.view;
    if (view != null) {
      view.showDeveloperSettings();
    }
  }

  @Override
  public void loadQuota() {
    // Passes itself as the callback, so the result arrives in onStorageMissing or onStorageUsage.
    this.dataProvider.getStorageLoader().loadStorage(this);
  }

  @Override
  public void init() {
    this.view = null;
  }

  @Override
  public void destroy() {
    MenuViewLifecycle.attach(this);
  }

  @Override
  public void onStart() {
    MenuViewLifecycle.start(this);
  }

  @Override
  public void onStop() {
    MenuViewLifecycle.stop(this);
  }

  @Override
  public void loadUser() {
    ShareInfoLoader infoLoader = this.dataProvider.getShareInfoLoader();
    // The loader reports back through onShareInfo with the user's first name, last name and
    // organization.
    infoLoader.load(this);
  }

  @Override
  public void loadMenu() {
    // Unlike the loaders, AllowedTabs returns its list directly, so the menu is pushed to the view
    // within this call.
    List<MenuItem2> menuItems = this.dataProvider.getAllowedTabs().execute();
    MenuResultView view = this.view;
    if (view != null) {
      view.showMenuItems(menuItems);
    }
  }

  @Override
  public void attachView(MenuResultView view) {
    this.view = view;
  }

  @Override
  public void selectMenuItem(MenuItem2 item) {
    // Only PREFERENCES consults the security checks. Every other item navigates straight away.
    if (item == MenuItem2.PREFERENCES) {
      boolean securityCodeEnabled = this.dataProvider.getEnabledCheck().execute();
      EnabledQuery enabledQuery = this.dataProvider.getEnabledQuery();
      // Both checks run before either is tested. The EnabledQuery result wins, so when both are
      // true only showFingerprintPrompt is called.
      boolean fingerprintEnabled = enabledQuery.execute();
      if (fingerprintEnabled) {
        MenuResultView view = this.view;
        if (view != null) {
          view.showFingerprintPrompt(MenuItem2.PREFERENCES);
        }
      } else if (securityCodeEnabled) {
        MenuResultView view = this.view;
        if (view != null) {
          view.showSecurityCodePrompt(MenuItem2.PREFERENCES);
        }
      } else {
        MenuResultView view = this.view;
        if (view != null) {
          // When neither check is enabled, preferences open like any other item.
          view.navigateTo(item);
        }
      }
    } else {
      MenuResultView view = this.view;
      if (view != null) {
        view.navigateTo(item);
      }
    }
  }

  @Override
  public void onShareInfo(String firstName, String lastName, String org) {
    MenuResultView view = this.view;
    if (view != null) {
      view.showUserInfo(firstName, lastName, org);
    }
  }

  @Override
  public void onStorageMissing() {
    MenuResultView view = this.view;
    if (view != null) {
      view.hideQuota();
    }
  }

  @Override
  public void onStorageUsage(long available, long allowed) {
    // A zero or negative allowance counts as no quota. For example, allowed 0 calls hideQuota,
    // so showQuota never receives a total below 1.
    if (allowed > 0) {
      MenuResultView view = this.view;
      if (view != null) {
        view.showQuota(available, allowed);
      }
    } else {
      MenuResultView view = this.view;
      if (view != null) {
        view.hideQuota();
      }
    }
  }

}
