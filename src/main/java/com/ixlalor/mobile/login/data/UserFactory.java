/*
 * Contract for building a user session from a server, a workspace and an OAuth token.
 */
package com.ixlalor.mobile.login.data;

import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.netkit.net.oauth.OAuthToken;

public interface UserFactory {
    UserSession createUser(String server, String workspace, OAuthToken token);
}
