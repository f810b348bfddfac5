/*
 * Each test signs in against a seeded local server started fresh before it and stopped after it,
 * then asks for the current user through the REST client that SignedInSession builds. The sign-in
 * posts the server's form, exchanges the returned code for tokens and wraps them in
 * UserCredentials. The first test checks the user fields the server returns. The second marks all
 * access tokens expired on the server and checks that the client refreshes them through the same
 * credentials object.
 */
package app.auth;

import static app.auth.SignedInSession.restClient;
import static app.auth.SignedInSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ixlalor.mobile.common.user.UserCredentials;
import com.ixlalor.netkit.net.oauth.SessionExpiryListener;
import com.ixlalor.pelteto.entities.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Sign-in (code exchange, current user) and keeping the session alive (token refresh, expiry). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {

    /**
     * A new server per test keeps token state, such as expired or refreshed tokens, from carrying
     * into the next test.
     */
    private StandInServer server;

    @Before
    public void start() throws IOException {
        server = StandInServer.start(SeedData.sample());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A new client is built on each call, so any token it carries comes only from the credentials
     * object passed in; the listener is what the client calls when the session ends.
     */
    private static User currentUser(UserCredentials credentials, SessionExpiryListener expiry) throws Exception {
        return restClient(RuntimeEnvironment.getApplication(), credentials, expiry)
                .findUsers(Arrays.asList(User.configurations), true).execute();
    }

    @Test
    public void codeFromSignInFormOpensSessionOfAlice() throws Exception {
        User user = currentUser(signIn(server), () -> { });

        assertEquals("alice", user.login);
        assertEquals("mytransfert", user.workspace.name);
        assertNotNull(user.configuration.secureMobile);
        assertEquals("f-team", user.collaborativeItems.get(0).id);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndKept() throws Exception {
        UserCredentials credentials = signIn(server);
        String first = credentials.getOAuthToken().accessToken;
        // After this, the next request must fail on its access token and go through a refresh.
        server.expireAccessTokens();

        assertEquals("alice", currentUser(credentials, () -> fail("session ended")).login);

        // This holds only if the refresh wrote the new token back into the credentials instance
        // the client was built from.
        assertNotEquals(first, credentials.getOAuthToken().accessToken);
        // A second expiry, with a new client from the same credentials, shows the stored refreshed
        // token can itself be refreshed.
        server.expireAccessTokens();
        assertEquals("alice", currentUser(credentials, () -> fail("session ended")).login);
    }
}
