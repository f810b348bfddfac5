/*
 * Drives the app's security-code screens end to end under Robolectric, against a StandInServer
 * seeded anew for each test. Each test signs in from the launcher and then works one of three
 * screens: the lock screen's code prompt, the code creation forced after login, or the code switch
 * in the settings reached from Home's More tab. signInFromLauncher follows launcher intents to the
 * login screen, hands it a token from the server and returns the intent of the next screen, which
 * the test then builds itself. waitFor idles the main looper between checks, so results the app
 * posts are seen. The static dialog and navigation helpers are also used by SecuritySettingsTest.
 */
package com.ixlalor.mobile.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.SignedInSession;
import app.res.ViewIds;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.base.PresenterFragment;
import com.ixlalor.mobile.listeners.MoreFragment;
import com.ixlalor.mobile.ui.settings.preferences.SettingsFragment;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.ui.login.LoginActivity;
import com.ixlalor.mobile.ui.securitycode.create.SecurityCodeCreateActivity;
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity;
import com.ixlalor.mobile.ui.settings.security.editsecuritycode.EditSecurityCodeDialogFragment;
import com.ixlalor.netkit.net.oauth.OAuthToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.server.SeedData;
import stub.server.StandInServer;

/** The security-code screens a signed-in user meets: the lock screen's code prompt and the code creation forced at login. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {

    /**
     * The code the tests set or create; the wrong-code cases use 1357 and 2469, which differ from
     * it.
     */
    private static final String CODE = "2468";

    /**
     * Set by signInFromLauncher and left null in a test that never signs in, which stopServer
     * allows for.
     */
    private StandInServer server;
    private PostFilesApplication app;

    @Before
    public void setUp() {
        // Robolectric builds the application class the app declares, so this cast gives access to
        // its session manager and its screen-secured flag.
        app = (PostFilesApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Stopping the server after every test keeps one test's seeded server from answering the
        // next test.
        if (server != null) server.stop();
    }

    /**
     * Checks the condition first and returns at once if it already holds; otherwise it idles the
     * main looper and sleeps 20 ms before each new check, so posted work and callbacks can run. It
     * throws AssertionError naming the awaited thing once 10 seconds have passed.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Starts the app from the launcher (it comes up on the login screen), signs in on the server and hands the token to
     * the login screen as its sign-in page does; returns the intent of the screen the login opens next.
     */
    private Intent signInFromLauncher(SeedData seed) throws Exception {
        server = StandInServer.start(seed);
        Application application = RuntimeEnvironment.getApplication();
        // The launch intent names the entry screen, and each screen it starts may start another,
        // so the loop below follows that chain.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // A started intent carries only a component name, so the class is loaded by that name
            // and built with the same intent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the queued start. Null ends the chain and leaves
            // activity as the last screen built, which the cast below requires to be the login
            // screen.
            intent = shadowOf(application).getNextStartedActivity();
        }
        LoginActivity login = (LoginActivity) activity;
        // Runs the server's authorization-code exchange to obtain a real token for the login
        // screen.
        OAuthToken token = SignedInSession.exchange(server, SignedInSession.authorizationCode(server), SignedInSession.CLIENT_SECRET);
        // saveToken is the login screen's own completion step. The screen it starts next depends
        // on the seed: with secureMobile(true, true) it is the forced code creation, and with
        // secureMobile(true, false) it is Home.
        login.saveToken(token, server.url(), "mytransfert");
        // The one-element array lets the lambda store the intent it polled, because locals
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        waitFor("the screen after login", () -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
        assertTrue(app.getUserSessionManager().isSessionValid());
        return next[0];
    }

    /**
     * Searches the activity's own fragment manager; a dialog opened by a fragment, such as the
     * settings screen, needs the three-argument form with that fragment's child manager.
     */
    public static Dialog dialogOf(FragmentActivity activity, String tag) {
        return dialogOf(activity, tag, activity.getSupportFragmentManager());
    }

    static Dialog dialogOf(FragmentActivity activity, String tag, FragmentManager manager) {
        // Fails with the tag in its message when no fragment has that tag, and also asserts that
        // the dialog exists and is showing before returning it.
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        assertNotNull(fragment.getDialog());
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    /**
     * The field is found by its label's string resource id, which serves as the view id of the
     * TextInputLayout.
     */
    static TextInputLayout field(Dialog dialog, int labelRes) {
        return (TextInputLayout) dialog.findViewById(labelRes);
    }

    public static void type(Dialog dialog, int labelRes, String text) {
        field(dialog, labelRes).getEditText().setText(text);
    }

    public static void press(Dialog dialog, int buttonId) {
        // Buttons are looked up inside the dialog's dialogButtons container.
        dialog.findViewById(ViewIds.dialogButtons).findViewById(buttonId).performClick();
    }

    /** A signed-in user with a code set meets the lock screen's code prompt, as LockScreenGuard and the splash start it. */
    private FragmentActivity lockScreen(SeedData seed) throws Exception {
        signInFromLauncher(seed);
        // Storing the code directly after sign-in gives the user a code without going through the
        // creation dialog.
        app.getUserSessionManager().getSession().getSecurityCodeManager().setToken(CODE);
        Intent intent = LockScreenActivity.Companion.createIntent(app, LockScreenActivity.Type.SECURITY_CODE, false);
        FragmentActivity lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock screen is expected to mark the app as secured while it is up; the right-code
        // test checks that the mark is cleared again.
        assertTrue(app.isScreenSecured());
        return lock;
    }

    /**
     * Builds a seed with auto-delete on and the given number of attempts. With 3, one wrong code
     * leaves 2 attempts; with 1, the first wrong code is the last.
     */
    private static SeedData autoDelete(int attempts) {
        SeedData seed = SeedData.sample().secureMobile(true, false);
        seed.mainUser().secureMobile.autoDelete = true;
        seed.mainUser().secureMobile.attempts = attempts;
        return seed;
    }

    @Test
    public void rightCodeOnTheLockScreenClosesIt() throws Exception {
        FragmentActivity lock = lockScreen(autoDelete(3));
        // The lock screen's code prompt is registered under PresenterFragment's class name as its
        // tag.
        Dialog prompt = dialogOf(lock, PresenterFragment.class.getName());

        type(prompt, R.string.security_code_input, CODE);
        press(prompt, ViewIds.positiveBtn);

        // Unlocking finishes the lock screen after posted work runs, so the test waits instead of
        // checking at once.
        waitFor("the lock screen to close", lock::isFinishing);
        assertFalse(prompt.isShowing());
        assertNull(field(prompt, R.string.security_code_input).getError());
        assertFalse(app.isScreenSecured());
        assertTrue(app.getUserSessionManager().isSessionValid());
    }

    @Test
    public void wrongCodeOnTheLockScreenShowsTheAttemptsLeft() throws Exception {
        FragmentActivity lock = lockScreen(autoDelete(3));
        Dialog prompt = dialogOf(lock, PresenterFragment.class.getName());

        type(prompt, R.string.security_code_input, "1357");
        press(prompt, ViewIds.positiveBtn);

        TextInputLayout input = field(prompt, R.string.security_code_input);
        waitFor("the error", () -> input.getError() != null);
        // Three allowed attempts minus this one wrong entry gives the 2 in the message; the prompt
        // stays open for another try.
        assertEquals("Invalid code, 2 attempts left", input.getError().toString());
        assertTrue(prompt.isShowing());
        assertFalse(lock.isFinishing());
        // The prompt is fetched again by its tag to check that its confirm button is enabled again
        // for the next try.
        assertTrue(dialogOf(lock, PresenterFragment.class.getName()).findViewById(ViewIds.dialogButtons).findViewById(ViewIds.positiveBtn).isEnabled());
    }

    @Test
    public void lastWrongCodeOnTheLockScreenLogsOutToTheLoginScreenAndDeletesTheLocalData() throws Exception {
        FragmentActivity lock = lockScreen(autoDelete(1));
        // Sign-in creates exactly one per-user folder under files/users, and the last failed
        // attempt must remove it.
        File[] userDirs = new File(app.getFilesDir(), "users").listFiles();
        assertEquals(1, userDirs.length);
        Dialog prompt = dialogOf(lock, PresenterFragment.class.getName());

        type(prompt, R.string.security_code_input, "1357");
        press(prompt, ViewIds.positiveBtn);

        Intent[] next = new Intent[1];
        // With one attempt allowed, this wrong code is the last, so the login screen starts. Data
        // removal and session close are awaited separately because they may finish after that
        // start.
        waitFor("the login screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Too many attempts", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        waitFor("the local data to go", () -> !userDirs[0].exists());
        waitFor("the session to close", () -> !app.getUserSessionManager().isSessionValid());
    }

    @Test
    public void loginWithAForcedCodeCreatesItThenOpensHome() throws Exception {
        Intent next = signInFromLauncher(SeedData.sample().secureMobile(true, true));
        assertEquals(SecurityCodeCreateActivity.class.getName(), next.getComponent().getClassName());
        // The test builds the creation screen from the intent the login started, since Robolectric
        // only records the start.
        FragmentActivity create = Robolectric.buildActivity(SecurityCodeCreateActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The forced creation dialog is tagged with EditSecurityCodeDialogFragment's class name in
        // the activity's own fragment manager.
        Dialog dialog = dialogOf(create, EditSecurityCodeDialogFragment.class.getName());

        type(dialog, R.string.security_code_new, CODE);
        type(dialog, R.string.confirmation, CODE);
        press(dialog, ViewIds.positiveBtn);

        Intent[] home = new Intent[1];
        // A matching code and confirmation enable the code, show the activation toast, finish this
        // screen and start Home.
        waitFor("the home screen", () -> (home[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals("Security code activated", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        assertTrue(app.getUserSessionManager().getSession().getSecurityCodeManager().isEnabled());
    }

    @Test
    public void mismatchedConfirmationKeepsTheForcedCodeScreenOpenWhoseLogOutLeadsToTheLoginScreen() throws Exception {
        Intent next = signInFromLauncher(SeedData.sample().secureMobile(true, true));
        FragmentActivity create = Robolectric.buildActivity(SecurityCodeCreateActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = dialogOf(create, EditSecurityCodeDialogFragment.class.getName());

        type(dialog, R.string.security_code_new, CODE);
        // 2469 differs from CODE in its last digit, so the confirmation does not match.
        type(dialog, R.string.confirmation, "2469");
        press(dialog, ViewIds.positiveBtn);

        // The mismatch error is set on the new-code field, not on the confirmation field.
        TextInputLayout input = field(dialog, R.string.security_code_new);
        waitFor("the error", () -> input.getError() != null);
        assertEquals("The security codes do not match", input.getError().toString());
        assertFalse(create.isFinishing());
        // While the mismatch stands, no screen is started and no code is stored.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(app.getUserSessionManager().getSession().getSecurityCodeManager().isEnabled());

        // Its Log out ends at the login screen, as the lock prompt's own does.
        press(dialog, ViewIds.negativeBtn);
        Intent[] login = new Intent[1];
        waitFor("the login screen", () -> (login[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
    }

    /**
     * Depth-first search through the manager's fragments and, for added ones, through their child
     * managers. It returns the first instance of the type it finds, or null when there is none.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** Home's More tab, then its Preferences row, as the user taps them. */
    static HomeActivity tapPreferencesInTheMoreTab(Intent homeIntent) throws Exception {
        // Accepts only a Home intent, so a caller whose sign-in led to another screen fails here.
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the More tab swaps the detail content after posted work, so the wait below
        // finds the fragment once it has a view.
        home.getMasterDetailController().selectItem(R.id.navMore);
        shadowOf(Looper.getMainLooper()).idle();
        View[] row = new View[1];
        waitFor("the Preferences row", () -> {
            MoreFragment more = find(home.getSupportFragmentManager(), MoreFragment.class);
            if (more == null || more.getView() == null) return false;
            RecyclerView list = more.getView().findViewById(com.ixlalor.mobile.ViewIds.recyclerView);
            // A RecyclerView creates no row views until it is measured and laid out, so each poll
            // forces it to 1080 by 1920 before reading its children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(com.ixlalor.mobile.ViewIds.name);
                // Rows are matched by their visible name; if several match, the last one found is
                // clicked.
                if (name != null && "Preferences".contentEquals(name.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static SettingsFragment settingsOf(HomeActivity home) throws InterruptedException {
        SettingsFragment[] settings = new SettingsFragment[1];
        // Also waits for the fragment to be resumed, so it has finished starting before the test
        // touches its preferences.
        waitFor("the settings screen", () -> (settings[0] = find(home.getSupportFragmentManager(), SettingsFragment.class)) != null
                && settings[0].isResumed());
        return settings[0];
    }

    @Test
    public void settingsFromTheMoreTabTurnTheCodeOn() throws Exception {
        // The seed secureMobile(true, false) takes the login straight to Home, which
        // tapPreferencesInTheMoreTab checks.
        HomeActivity home = tapPreferencesInTheMoreTab(signInFromLauncher(SeedData.sample().secureMobile(true, false)));
        SettingsFragment settings = settingsOf(home);
        SwitchPreferenceCompat codeSwitch = settings.findPreference(settings.getString(R.string.pref_security_code));
        Preference changeCode = settings.findPreference(settings.getString(R.string.pref_change_security_code));
        // With no code set yet, the switch is off and Change code is disabled.
        assertFalse(codeSwitch.isChecked());
        assertFalse(changeCode.isEnabled());

        codeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen opens the code dialog in its child fragment manager, hence the
        // three-argument dialogOf.
        Dialog dialog = dialogOf(settings.requireActivity(), EditSecurityCodeDialogFragment.class.getName(), settings.getChildFragmentManager());
        type(dialog, R.string.security_code_new, CODE);
        type(dialog, R.string.confirmation, CODE);
        press(dialog, ViewIds.positiveBtn);

        // The switch turns on only after the dialog is confirmed and posted work runs, so it is
        // awaited; Change code is then enabled.
        waitFor("the switch to turn on", codeSwitch::isChecked);
        assertTrue(changeCode.isEnabled());
        assertTrue(app.getUserSessionManager().getSession().getSecurityCodeManager().isEnabled());
    }
}
