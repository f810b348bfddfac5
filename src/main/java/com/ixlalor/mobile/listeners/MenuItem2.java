/*
 * Side menu entries, each pairing an Android string resource for its title with a drawable
 * resource for its icon.
 */
package com.ixlalor.mobile.listeners;

import com.ixlalor.malakoff.mytransfert.R;

public enum MenuItem2 {

  /**
   * Declaration order sets the ordinal values and the order of values(). PREFERENCES is the entry
   * MenuPresenter guards behind security prompts.
   */
  MY_ACCOUNT(R.string.my_account, R.drawable.ic_user_black_24dp),
  CONTACTS(R.string.contacts, R.drawable.ic_user_contact_black_24dp),
  GROUPS(R.string.groups, R.drawable.ic_user_group_black_24dp),
  PREFERENCES(R.string.preferences, R.drawable.ic_preferences_black_24dp),
  HELP(R.string.help, R.drawable.ic_help_black_24dp),
  LOGOUT(R.string.disconnect, R.drawable.ic_logout_black_24dp);

  private final int titleRes;
  private final int iconRes;

  MenuItem2(final int titleRes, final int iconRes) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
  }

  public final int getIconRes() {
    return iconRes;
  }

  public final int getTitleRes() {
    return titleRes;
  }
}
