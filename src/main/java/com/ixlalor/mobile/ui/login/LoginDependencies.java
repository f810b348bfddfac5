/*
 * Contract for the login screen's collaborators: readers and writers for login history and login
 * fields, a user factory, a user saver and a policy check. DefaultLoginDependencies returns
 * concrete subtypes of these.
 */
package com.ixlalor.mobile.ui.login;

import com.ixlalor.mobile.login.data.LoginFieldReader;
import com.ixlalor.mobile.login.data.LoginFieldWriter;
import com.ixlalor.mobile.login.data.LoginHistoryReader;
import com.ixlalor.mobile.login.data.LoginHistoryWriter;
import com.ixlalor.mobile.login.data.UserFactory;
import com.ixlalor.mobile.login.data.UserSaver;
import com.ixlalor.mobile.usecase.policy.PolicyCheck;

public interface LoginDependencies {
    LoginHistoryWriter provideLoginHistoryWriter();

    UserFactory provideUserFactory();

    PolicyCheck providePolicyCheck();

    LoginFieldReader provideLoginFieldReader();

    UserSaver provideUserSaver();

    LoginHistoryReader provideLoginHistoryReader();

    LoginFieldWriter provideLoginFieldWriter();
}
