/*
 * Supplies the login screen's collaborators, each built fresh per call from one of two constructor
 * inputs. The SharedPreferences object backs the four history and field readers and writers, so
 * all of them share one preferences object. The session manager backs the user factory, the user
 * saver and the policy check. Return types are narrowed to concrete classes, which still satisfy
 * the interface types LoginDependencies declares.
 */
package com.ixlalor.mobile.ui.login;

import android.content.SharedPreferences;

import com.ixlalor.mobile.login.data.impl.LastLoginStore;
import com.ixlalor.mobile.login.data.impl.LoginHistoryStore;
import com.ixlalor.mobile.login.data.impl.SharedPrefsLoginFieldReader;
import com.ixlalor.mobile.login.data.impl.SharedPrefsLoginHistoryReader;
import com.ixlalor.mobile.login.data.impl.UserSessionFactory;
import com.ixlalor.mobile.login.data.impl.UserSessionLoader;
import com.ixlalor.mobile.usecase.policy.impl.SecureMobilePolicyCheck;
import com.ixlalor.mobile.managers.UserSessionManager;

public final class DefaultLoginDependencies implements LoginDependencies {
    private final UserSessionManager managers;
    private final SharedPreferences preferences;

    public DefaultLoginDependencies(UserSessionManager managers, SharedPreferences preferences) {
        this.managers = managers;
        this.preferences = preferences;
    }

    @Override
    public LastLoginStore provideLoginHistoryWriter() {
        // Uses the same preferences as the history reader from provideLoginHistoryReader.
        return new LastLoginStore(preferences);
    }

    @Override
    public UserSessionFactory provideUserFactory() {
        return new UserSessionFactory(managers);
    }

    @Override
    public SecureMobilePolicyCheck providePolicyCheck() {
        return new SecureMobilePolicyCheck(managers);
    }

    @Override
    public SharedPrefsLoginFieldReader provideLoginFieldReader() {
        // Same preferences object as the field writer from provideLoginFieldWriter.
        return new SharedPrefsLoginFieldReader(preferences);
    }

    @Override
    public UserSessionLoader provideUserSaver() {
        // The UserSaver role is filled by a UserSessionLoader over the session manager.
        return new UserSessionLoader(managers);
    }

    @Override
    public SharedPrefsLoginHistoryReader provideLoginHistoryReader() {
        return new SharedPrefsLoginHistoryReader(preferences);
    }

    @Override
    public LoginHistoryStore provideLoginFieldWriter() {
        // The field writer is a LoginHistoryStore, while the history writer from
        // provideLoginHistoryWriter is a LastLoginStore.
        return new LoginHistoryStore(preferences);
    }
}
