/*
 * Contract for storing a login field value under a login type.
 */
package com.ixlalor.mobile.login.data;

import com.ixlalor.mobile.ui.login.LoginType;

public interface LoginFieldWriter {

    void setLoginField(LoginType loginType, String value);
}
