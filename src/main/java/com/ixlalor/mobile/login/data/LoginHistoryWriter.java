/*
 * Contract for recording one value in a login type's history.
 */
package com.ixlalor.mobile.login.data;

import com.ixlalor.mobile.ui.login.LoginType;

public interface LoginHistoryWriter {
    void saveLoginHistory(LoginType loginType, String value);
}
