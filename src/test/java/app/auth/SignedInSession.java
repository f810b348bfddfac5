package app.auth;

import android.content.Context;

import app.http.HttpUtils;
import app.pelteto.api.PelteToApi;
import app.pelteto.api.PelteToApiBuilder;

import com.ixlalor.mobile.common.user.UserCredentials;
import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.common.user.UserTokenStateListener;
import com.ixlalor.mobile.login.data.impl.UserSessionLoader;
import com.ixlalor.mobile.managers.UserSessionManager;
import com.ixlalor.netkit.net.oauth.OAuthToken;
import com.ixlalor.netkit.net.oauth.SessionExpiryListener;
import com.ixlalor.pelteto.entities.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stub.server.StandInServer;

/** Test wiring: signs in against the stand-in server the way the app does and builds its REST client. */
public final class SignedInSession {

    public static final String CLIENT_ID = "mytransfert-android";
    public static final String CLIENT_SECRET = "mytransfert-secret";
    public static final String REDIRECT_URI = "mytransfert://complete";

    private SignedInSession() {
    }

    /** Posts the server's sign-in form as a browser would and returns the code from the redirect. */
    public static String authorizationCode(StandInServer server) throws IOException {
        String form = "workspace=mytransfert&response_type=code&login=alice&password=Alice-Pass1"
                + "&client_id=" + URLEncoder.encode(CLIENT_ID, "UTF-8") + "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "auth/oauth/authorize").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 302) throw new IOException("sign-in form answered " + connection.getResponseCode());
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        String code = location.substring(location.indexOf("code=") + 5);
        if (code.contains("&")) code = code.substring(0, code.indexOf('&'));
        return URLDecoder.decode(code, "UTF-8");
    }

    /** The code exchange of the sign-in screen. */
    public static OAuthToken exchange(StandInServer server, String code, String secret) throws Exception {
        OAuthTokenClient client = new OAuthTokenClient(CLIENT_ID, secret, server.url(), false);
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> client.authenticate(code, REDIRECT_URI, continuation));
    }

    /** Alice's credentials, with the server address as a user types it on the login form (no trailing '/'). */
    public static UserCredentials signIn(StandInServer server) throws Exception {
        return new UserCredentials("mytransfert", "http://127.0.0.1:" + server.port(), exchange(server, authorizationCode(server), CLIENT_SECRET));
    }

    /** REST client built as AppFactory.createRestClient builds it. */
    /**
     * Finishes a sign-in the way the login screen does: the app's session manager builds the session from the
     * credentials and the app's UserSessionLoader loads the user into it (and saves it when {@code save} is set).
     */
    public static void completeLogin(UserSessionManager manager, UserCredentials credentials, boolean save)
            throws InterruptedException {
        UserSession session = manager.createUserSession(credentials, null);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> {
                    try {
                        return new UserSessionLoader(manager).saveUser(session, save, continuation);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
    }

    public static PelteToApi restClient(Context context, UserCredentials credentials, SessionExpiryListener expiry) {
        return new PelteToApiBuilder()
                .setBaseUrl(credentials.getServerHost())
                .setLanguage(HttpUtils.currentLocale(context).toString())
                .setUserAgent(HttpUtils.userAgent(context, "acmemobile"))
                .setAuthenticator(() -> true)
                .setDebug(false)
                .createClient(CLIENT_ID, CLIENT_SECRET, new UserTokenStateListener(new RecordingSessionManager(), credentials), expiry);
    }

    public static PelteToApi restClient(Context context, UserCredentials credentials) {
        return restClient(context, credentials, () -> { });
    }

    /** Session manager double: no session is open; counts the session rebuilds asked of it. */
    public static final class RecordingSessionManager implements UserSessionManager {
        public int refreshes;

        @Override public void login(UserCredentials credentials) { }
        @Override public UserSession getSession() { throw new IllegalStateException(); }
        @Override public void setSession(UserSession session) { }
        @Override public void setUser(User user) { }
        @Override public void setOffline(boolean offline) { }
        @Override public boolean isSessionValid() { return false; }
        @Override public void refreshSession() { refreshes++; }
        @Override public UserSession createUserSession(UserCredentials credentials, User user) { throw new UnsupportedOperationException(); }
    }
}
