/*
 * Contract for reading one saved login field, chosen by login type.
 */
package com.ixlalor.mobile.login.data;

import com.ixlalor.mobile.ui.login.LoginType;

public interface LoginFieldReader {

    String getLoginField(LoginType type);
}
