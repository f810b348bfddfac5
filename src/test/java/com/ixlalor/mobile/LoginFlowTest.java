/*
 * Sign-in is driven as a user would do it. The app is launched through StartAppTest.launch,
 * submitWorkspace fills the login form, and the web view is asked to load the server's authorize
 * URL. signInOnPage then plays the browser by fetching that page and posting its form over HTTP,
 * and the server's redirect is handed back to the web view client. Robolectric runs the main
 * looper only when idled by hand, so await polls each condition with a ten-second limit while
 * background work finishes. The tests then check the started activity, the app's session manager,
 * the saved session file, logout, revocation, the developer settings and two refused sign-ins.
 */
package com.ixlalor.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.auth.SignedInSession;

import com.ixlalor.mobile.common.user.UserCredentials;
import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.listeners.MoreFragment;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.managers.SessionKeys;
import com.ixlalor.mobile.managers.download.FileSessionRepository;
import com.ixlalor.mobile.managers.download.UserSessionManager;
import com.ixlalor.pelteto.entities.User;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.SeedData;
import stub.server.StandInServer;

/**
 * Sign-in as a user does it: from the launcher to the workspace form, the server's sign-in page in the web view, and
 * the screen the app opens once signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * A seeded server is started before each test and stopped after it, so seed changes and tokens
     * stay within one test.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(SeedData.sample());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper so posted UI work runs, then checks the condition, then
        // sleeps 20 ms to let background threads progress. After the deadline it idles and checks
        // once more, so a condition met during the last sleep still counts. It returns false
        // rather than throwing, so callers wrap it in assertTrue with their own message.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, String name) {
        // Ids are looked up by resource name at run time, so the test needs no generated id
        // constants; the cast is unchecked and trusts the caller's type.
        return (T) activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Dialog dialog, String name) {
        // A dialog's views are looked up through the dialog's own context.
        return (T) dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    private String serverAddress() {
        // The address has no trailing '/', as a user types it, unlike server.url(), to which paths
        // are appended directly.
        return "http://127.0.0.1:" + server.port();
    }

    /** Fills the workspace form of the login screen and presses the login button. */
    private void submitWorkspace(Activity login, String workspace) {
        TextView serverField = view(login, "serverEditText");
        TextView workspaceField = view(login, "workspaceEditText");
        serverField.setText(serverAddress());
        workspaceField.setText(workspace);
        // The click starts the workspace check asynchronously; callers await its outcome.
        view(login, "loginButton").performClick();
    }

    private static WebView webView(Activity login) {
        return view(login, "webViewLogin");
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // HttpURLConnection throws from getInputStream for status 400 and above, so the error
        // stream is read for those.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The browser's part of the web sign-in: opens the page the web view was asked to load, posts its form with the
     * user's login and password and returns where the server redirects.
     */
    private String signInOnPage(String authorizeUrl, String password) throws Exception {
        // The page is fetched first to check that the server serves its login form at this URL.
        HttpURLConnection page = (HttpURLConnection) new URL(authorizeUrl).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(read(page).contains("login-form"));

        Uri uri = Uri.parse(authorizeUrl);
        // Login and password come first, then every query parameter of the authorize URL is copied
        // into the form, so whatever the app sent reaches the POST; for example
        // ?response_type=code gives login=…&password=…&response_type=code.
        StringBuilder form = new StringBuilder("login=alice&password=" + URLEncoder.encode(password, "UTF-8"));
        for (String name : uri.getQueryParameterNames()) {
            form.append('&').append(name).append('=').append(URLEncoder.encode(uri.getQueryParameter(name), "UTF-8"));
        }
        // The POST goes to the URL without its query; this needs a '?' in authorizeUrl, which
        // signInOnLoginScreen asserts before calling.
        HttpURLConnection post = (HttpURLConnection) new URL(authorizeUrl.substring(0, authorizeUrl.indexOf('?'))).openConnection();
        // Redirects are not followed, so the 302 and its Location header are returned instead of
        // the target being opened.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        String location = post.getHeaderField("Location");
        post.disconnect();
        return location;
    }

    /** Drives the login screen from the workspace form to the end of the web sign-in; returns the next activity. */
    private Intent signIn(Activity login) throws Exception {
        signInOnLoginScreen(login);
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals; getNextStartedActivity removes the intent from the queue, so
        // it is read once.
        Intent[] next = new Intent[1];
        assertTrue("a screen follows the sign-in", await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return next[0];
    }

    private void signInOnLoginScreen(Activity login) throws Exception {
        submitWorkspace(login, server.seed().workspace);
        // The web view exists only after the workspace check succeeds, so both the view and its
        // loaded URL are awaited.
        assertTrue("web sign-in page shown", await(() -> webView(login) != null
                && shadowOf(webView(login)).getLastLoadedUrl() != null));
        WebView webView = webView(login);
        String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
        // The URL itself is the failure message, so a mismatch shows what was loaded.
        assertTrue(authorizeUrl, authorizeUrl.startsWith(server.url() + "auth/oauth/authorize?"));

        String redirect = signInOnPage(authorizeUrl, "Alice-Pass1");
        // Handing the redirect to the app's WebViewClient, as the web view would on navigation, is
        // how the app receives the authorization code.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
    }

    @Test
    public void signingInFromTheLoginScreenOpensHomeWithItsTabs() throws Exception {
        Activity login = StartAppTest.launch();
        Intent next = signIn(login);

        assertEquals("com.ixlalor.mobile.ui.home.HomeActivity", next.getComponent().getClassName());
        assertTrue(await(login::isFinishing)); // finished after the start, off the main thread
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getUserSessionManager().isSessionValid());
        assertEquals("alice", app.getUserSessionManager().getSession().getUser().login);
        assertEquals(Boolean.TRUE, app.getSessionFlag()); // the device check ran and passed

        // The activity class is taken from the intent, and the intent is passed along, so its
        // extras reach the screen; setup runs it through create, start and resume.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        // No further activity started shows the home screen stayed open instead of sending the
        // user elsewhere.
        assertNull(shadowOf(app).getNextStartedActivity());
        BottomNavigationView tabs = ViewTrees.first(home.getWindow().getDecorView(), BottomNavigationView.class);
        assertNotNull(tabs);
        Menu menu = tabs.getMenu();
        // The five tabs are checked in menu order, by their titles.
        assertEquals(5, menu.size());
        assertEquals("Home", menu.getItem(0).getTitle().toString());
        assertEquals("My files", menu.getItem(1).getTitle().toString());
        assertEquals("My sharings", menu.getItem(2).getTitle().toString());
        assertEquals("Offline", menu.getItem(3).getTitle().toString());
        assertEquals("More", menu.getItem(4).getTitle().toString());
    }

    /** Signs in through the login screen and opens the home screen the sign-in starts. */
    private Activity signedInHome() throws Exception {
        Intent next = signIn(StartAppTest.launch());
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void theSignedInSessionIsFoundByTheNextStartOfTheApp() throws Exception {
        signedInHome();
        Application app = RuntimeEnvironment.getApplication();
        // The session is saved off the main thread after sign-in, so the saved file is awaited
        // before a new manager reads it.
        assertTrue(await(() -> new FileSessionRepository(app.getFilesDir()).loadSession() != null));

        // What PostFilesApplication.onCreate builds on the next start of the process.
        UserSessionManager restarted = new UserSessionManager(app);
        assertTrue(restarted.isSessionValid());
        assertEquals("alice", restarted.getSession().getUser().login);
        // The saved host is the address as typed, without the trailing '/'.
        assertEquals(serverAddress(), restarted.getSession().getUserCredentials().getServerHost());
        assertEquals(server.seed().accessTokenSeconds, restarted.getSession().getUserCredentials().getOAuthToken().expiresIn);
        // Nested user configuration and the first collaborative item survive the save and reload,
        // not only the login.
        assertEquals(5, restarted.getSession().getUser().configuration.secureMobile.options.attempts);
        assertEquals("f-team", restarted.getSession().getUser().collaborativeItems.get(0).id);
        // Its REST client signs requests with the saved token.
        assertEquals("alice", restarted.getSession().getRestClient()
                .findUsers(Arrays.asList(User.configurations), true).execute().login);
    }

    @Test
    public void withASessionTheLauncherOpensHome() throws Exception {
        signedInHome();
        // With a saved session the launch lands directly on the home screen, which must not be
        // finishing.
        Activity screen = StartAppTest.launch();
        assertEquals("com.ixlalor.mobile.ui.home.HomeActivity", screen.getClass().getName());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aSessionRevokedOnTheServerEndsBackAtLogin() throws Exception {
        signedInHome();
        Application app = RuntimeEnvironment.getApplication();
        // The manager is kept so that its validity can be polled after the revocation.
        UserSessionManager sessions = (UserSessionManager) ((PostFilesApplication) app).getUserSessionManager();
        // The session is captured before revocation so that its credentials object can be
        // inspected afterwards.
        UserSession session = sessions.getSession();

        // Signed out elsewhere: the server drops the access token and its refresh token.
        HttpURLConnection revoke = (HttpURLConnection) new URL(server.url() + "auth/api/tokens").openConnection();
        // The request authenticates with the current access token; 204 means the server revoked it
        // together with its refresh token.
        revoke.setRequestMethod("DELETE");
        revoke.setRequestProperty("Authorization", "Bearer " + session.getUserCredentials().getOAuthToken().accessToken);
        assertEquals(204, revoke.getResponseCode());
        revoke.disconnect();

        try {
            // Any exception is accepted here, because the refused refresh may surface in more than
            // one way.
            session.getRestClient().findUsers(Arrays.asList(User.configurations), true).execute();
            fail("a revoked session still answers");
        } catch (Exception expected) {
            // the refresh is refused
        }
        // A Home tab's own request may meet the refused refresh first and report the expiry.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        // The launcher intent is consumed here; the peek above waited for it without removing it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixlalor.mobile.ui.login.LoginActivity", next.getComponent().getClassName());
        // Clearing the in-memory session and deleting the saved file may finish after the activity
        // starts, so both are awaited.
        assertTrue(await(() -> !sessions.isSessionValid() && new FileSessionRepository(app.getFilesDir()).loadSession() == null));
        // The token is cleared on the same credentials object the session held, not only in
        // storage.
        assertNull(session.getUserCredentials().getOAuthToken());
    }

    @Test
    public void loggingOutFromMoreForgetsTheSessionAndShowsLogin() throws Exception {
        Activity home = signedInHome();
        Application app = RuntimeEnvironment.getApplication();
        PostFilesApplication application = (PostFilesApplication) app;
        assertTrue(await(() -> new FileSessionRepository(app.getFilesDir()).loadSession() != null));
        // Push registration runs in the background, so waiting for it makes the empty check after
        // logout prove removal rather than absence.
        assertTrue("push token registered", await(() -> !server.deviceTokens("alice").isEmpty()));
        // The token is copied into separate credentials so it can be replayed after logout,
        // independently of the app's session object.
        UserCredentials old = new UserCredentials(server.seed().workspace, server.url(),
                application.getUserSessionManager().getSession().getUserCredentials().getOAuthToken());

        ((MoreFragment.MoreView) home).onLogout();
        // Idling lets the confirmation dialog appear before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(app.getResources().getIdentifier("positiveBtn", "id", app.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixlalor.mobile.ui.login.LoginActivity", next.getComponent().getClassName());
        // The home screen finishes as the login screen is started.
        assertTrue(home.isFinishing());
        assertTrue(await(() -> !application.getUserSessionManager().isSessionValid()));
        assertNull(new FileSessionRepository(app.getFilesDir()).loadSession());
        assertTrue(server.deviceTokens("alice").isEmpty());
        try {
            // Replaying the old token must fail on the server side, since the app no longer holds
            // the session.
            SignedInSession.restClient(app, old).findUsers(Arrays.asList(User.configurations), true).execute();
            fail("the old tokens still open the session");
        } catch (IOException expected) {
            assertNull(old.getOAuthToken()); // the access token got 401, its refresh was refused
        }

        // The next visit's form offers the last server and workspace, each in its own field.
        Activity login = StartAppTest.launch();
        // The next launch shows the login form again, prefilled from the last sign-in.
        AutoCompleteTextView serverField = view(login, "serverEditText");
        AutoCompleteTextView workspaceField = view(login, "workspaceEditText");
        assertEquals(serverAddress(), serverField.getText().toString());
        assertTrue(serverField.isShown());
        assertEquals(server.seed().workspace, workspaceField.getText().toString());
        // The first suggestion of each field is the last value used.
        assertEquals(serverAddress(), serverField.getAdapter().getItem(0));
        assertEquals(server.seed().workspace, workspaceField.getAdapter().getItem(0));
    }

    @Test
    public void fiveTapsOnTheUserBlockOpenTheDeveloperSettingsWhoseDeleteCacheKeepsTheOfflineFiles() throws Exception {
        HomeActivity home = (HomeActivity) signedInHome();
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        UserSession session = app.getUserSessionManager().getSession();
        // The session key names the per-user folder; the same relative path is used under the
        // cache folder and the files folder.
        String key = SessionKeys.buildSessionKey(session);
        File cached = new File(app.getCacheDir(), "users/" + key + "/items/cached");
        File offline = new File(app.getFilesDir(), "users/" + key + "/items/offline");
        // createNewFile throws when the parent folder is missing, so this also requires the
        // signed-in app to have created both items folders.
        assertTrue(cached.createNewFile() && offline.createNewFile());

        // The More tab is selected through the master-detail controller by its menu id, then its
        // user block is awaited.
        home.getMasterDetailController().selectItem(home.getResources().getIdentifier("navMore", "id", home.getPackageName()));
        assertTrue(await(() -> view(home, "userInfo") != null));
        // Five clicks on the user block open the settings dialog.
        for (int i = 0; i < 5; i++) view(home, "userInfo").performClick();
        ShadowLooper.idleMainLooper();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The dialog shows the workspace, the login and the server address as typed.
        assertEquals(server.seed().workspace, ((TextView) view(settings, "workspaceTextView")).getText().toString());
        assertEquals("alice", ((TextView) view(settings, "loginTextView")).getText().toString());
        assertEquals(serverAddress(), ((TextView) view(settings, "settingsServerTextView")).getText().toString());
        assertTrue(cached.exists());

        // Delete cache opens a confirmation dialog, whose positive button is then clicked.
        view(settings, "deleteCacheButton").performClick();
        ShadowLooper.idleMainLooper();
        view(ShadowDialog.getLatestDialog(), "positiveBtn").performClick();
        ShadowLooper.idleMainLooper();
        // The success toast text is looked up by resource name, so the check follows the app's
        // current wording.
        assertEquals(app.getString(app.getResources().getIdentifier("success_delete_cache", "string", app.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // Only the file under the cache folder is removed; the file under the files folder is
        // kept.
        assertTrue(!cached.exists() && offline.exists());
    }

    @Test
    public void anUnknownWorkspaceIsShownOnTheWorkspaceField() throws Exception {
        Activity login = StartAppTest.launch();
        submitWorkspace(login, "nowhere");
        // The error is shown on the workspace field's layout and is compared with the app's own
        // string.
        TextInputLayout field = view(login, "workspaceTextLayout");
        assertTrue(await(() -> field.getError() != null));
        assertEquals(login.getString(login.getResources().getIdentifier("ui_err_workspace_unknown", "string", login.getPackageName())),
                field.getError().toString());
        // No web view shows the sign-in page was never loaded, and the clickable button shows the
        // form can be tried again.
        assertNull(webView(login));
        assertTrue(view(login, "loginButton").isClickable());
    }

    @Test
    public void aWorkspaceWithTheMobileAppDisabledSaysSoAndOpensNothing() throws Exception {
        // The seed is changed before launch, so the server answers this sign-in with the
        // workspace's mobile access turned off.
        server.seed().secureMobile(false, false);
        Activity login = StartAppTest.launch();
        signInOnLoginScreen(login);
        String disabled = login.getString(login.getResources().getIdentifier("err_mobile_app_disabled", "string", login.getPackageName()));
        // The app reports the refusal only as a toast, which is awaited by its text.
        assertTrue(await(() -> disabled.equals(ShadowToast.getTextOfLatestToast())));
        // No activity is started, so the user stays on the login screen.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PostFilesApplication app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        // Neither the in-memory session nor the saved file may remain after the refused sign-in.
        assertTrue("the refused sign-in leaves no session", await(() -> !app.getUserSessionManager().isSessionValid()
                && new FileSessionRepository(app.getFilesDir()).loadSession() == null));
    }

}
