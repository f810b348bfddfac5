/*
 * Contract for reading the set of earlier entries for a login type.
 */
package com.ixlalor.mobile.login.data;

import com.ixlalor.mobile.ui.login.LoginType;

import java.util.Set;

public interface LoginHistoryReader {

    Set<String> getLoginHistory(LoginType loginType);
}
