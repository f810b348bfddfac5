/*
 * Checks security behaviour around a signed-in user under Robolectric. It covers the lock on
 * returning to the foreground, the lock prompt's disconnect button, fingerprint unlock, the rows
 * of the settings screen reached from Home's More tab, and what the server's seeded policy locks
 * or hides. Unlike SecurityScreensTest, signIn completes the login directly through the session
 * manager, without the launcher or the login screen, and can set a code at once. settings builds
 * on signIn: it opens Preferences from More and answers the code prompt when a code is set. The
 * dialog, navigation and waitFor helpers come from SecurityScreensTest, and the seeded server is
 * started for each test and stopped after it.
 */
package com.ixlalor.mobile.security;

import static com.ixlalor.mobile.security.SecurityScreensTest.dialogOf;
import static com.ixlalor.mobile.security.SecurityScreensTest.find;
import static com.ixlalor.mobile.security.SecurityScreensTest.press;
import static com.ixlalor.mobile.security.SecurityScreensTest.settingsOf;
import static com.ixlalor.mobile.security.SecurityScreensTest.tapPreferencesInTheMoreTab;
import static com.ixlalor.mobile.security.SecurityScreensTest.type;
import static com.ixlalor.mobile.security.SecurityScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.SignedInSession;
import app.fingerprint.FingerprintDialogFragment;
import app.res.ViewIds;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.base.PresenterFragment;
import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.listeners.MoreFragment;
import com.ixlalor.mobile.managers.download.SecurityCodeManager;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.mobile.ui.login.LoginActivity;
import com.ixlalor.mobile.ui.settings.preferences.SettingsFragment;
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity;
import com.ixlalor.mobile.ui.settings.security.editsecuritycode.EditSecurityCodeDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.SeedData;
import stub.server.StandInServer;

/** The lock on return, the lock prompt's exits, fingerprint, the settings reached from More and the server policy. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

    /**
     * The code set at sign-in; changeCodeReplacesTheOldCode replaces it with 9753.
     */
    private static final String CODE = "2468";

    /**
     * Null until signIn runs; stopServer checks for that.
     */
    private StandInServer server;
    private PostFilesApplication app;

    @Before
    public void setUp() {
        app = (PostFilesApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** alice signs in as the login screen completes it; with {@code code} she has a security code. */
    private UserSession signIn(SeedData seed, boolean code) throws Exception {
        server = StandInServer.start(seed);
        // Completes the login through the session manager, so a valid session exists before any
        // screen is built.
        SignedInSession.completeLogin(app.getUserSessionManager(), SignedInSession.signIn(server), true);
        UserSession session = app.getUserSessionManager().getSession();
        // Storing the token gives the user a code without the creation dialog, so screens built
        // later ask for it.
        if (code) session.getSecurityCodeManager().setToken(CODE);
        return session;
    }

    /** The policy's secure-mobile part on; fingerprints not allowed, so Home does not open the fingerprint offer first. */
    private static SeedData policy() {
        SeedData seed = SeedData.sample().secureMobile(true, false);
        seed.mainUser().secureMobile.allowFingerprintAuthentication = false;
        return seed;
    }

    private static HomeActivity home() {
        // Built with an explicit Home intent, so it goes neither through the launcher nor the
        // login screen.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /** Preferences from the More tab; with a code set it is asked first, as a user meets it. */
    private SettingsFragment settings(SeedData seed, boolean code) throws Exception {
        signIn(seed, code);
        HomeActivity home = tapPreferencesInTheMoreTab(new Intent(app, HomeActivity.class));
        if (code) {
            // With a code set, Preferences is guarded by a prompt tagged preferences_security_code
            // in Home's fragment manager; the right code lets settingsOf find the settings screen.
            Dialog prompt = dialogOf(home, "preferences_security_code");
            type(prompt, R.string.security_code_input, CODE);
            press(prompt, ViewIds.positiveBtn);
        }
        return settingsOf(home);
    }

    private FragmentActivity lockScreen(LockScreenActivity.Type type) {
        FragmentActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                LockScreenActivity.Companion.createIntent(app, type, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lock;
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // Consumes the started intent, so a second call waits for a later start.
        waitFor("a screen to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void tap(SettingsFragment settings, int key) {
        // Preferences are keyed by string resources, so the resource id is turned into its string
        // before the lookup. The looper is then idled so any dialog or screen the click opens
        // exists afterward.
        settings.findPreference(settings.getString(key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of a view tree for a TextView showing exactly the given text, used to
     * check dialog messages without knowing their view ids.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void mobileData(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadowed connectivity service report a connected mobile network as the active
        // one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    // Job 1: lock on return to the foreground.

    @Test
    public void returningToTheAppShowsTheCodeLockScreen() throws Exception {
        signIn(policy(), true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every start Home queued on creation, so the lock intent read after restart is the
        // first one since then.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // Pausing and stopping puts the app in the background; after one idle second, nothing may
        // have started while it is away.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Coming back from the background is what starts the lock screen, so the next started
        // intent is read right after restart.
        home.restart();

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNotNull(lock);
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt under PresenterFragment's class-name tag is expected to be the code dialog,
        // not another prompt type.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(PresenterFragment.class.getName()) instanceof SecurityCodeDialogFragment);
    }

    // Job 2: the lock prompt's disconnect button.

    @Test
    public void disconnectOnTheLockPromptSignsOutToTheLoginScreen() throws Exception {
        signIn(policy(), true);
        Dialog prompt = dialogOf(lockScreen(LockScreenActivity.Type.SECURITY_CODE), PresenterFragment.class.getName());
        // The lock prompt's negative button is expected to read the disconnect string.
        assertEquals(app.getString(R.string.disconnect), ((TextView) prompt.findViewById(ViewIds.dialogButtons).findViewById(ViewIds.negativeBtn)).getText().toString());

        press(prompt, ViewIds.negativeBtn);

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitFor("the session to close", () -> !app.getUserSessionManager().isSessionValid());
        // Disconnecting ends the session but must not trigger a password-change request on the
        // server.
        assertFalse(server.passwordChangeRequested("alice"));
    }

    // Job 3: fingerprint, on Robolectric's fingerprint shadow (the Android keystore the cipher needs is absent).

    @Test
    public void theFingerprintSwitchWithNoneEnrolledOffersTheSystemSettings() throws Exception {
        // Shadow.extract returns Robolectric's shadow of the service, so the test can set hardware
        // and enrolment.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        // Hardware is present but nothing is enrolled, so the switch is shown and enabled while
        // turning it on leads elsewhere.
        fingerprints.setHasEnrolledFingerprints(false);
        signIn(SeedData.sample().secureMobile(true, false), true);
        // With a code and fingerprints allowed by the policy, Home opens the preferences once to offer them.
        SettingsFragment settings = settingsOf(home());
        SwitchPreferenceCompat fingerprint = settings.findPreference(settings.getString(R.string.pref_fingerprint));
        assertTrue(fingerprint.isVisible());
        assertTrue(fingerprint.isEnabled());
        assertFalse(fingerprint.isChecked());

        tap(settings, R.string.pref_fingerprint);
        AlertDialog info = (AlertDialog) dialogOf(settings.requireActivity(), FingerprintDialogFragment.class.getName(), settings.getChildFragmentManager());
        assertTrue(hasText(info.getWindow().getDecorView(), settings.getString(R.string.fingerprint_not_yet_available)));
        // Confirming the info dialog starts the system security settings; the switch stays off
        // since no fingerprint was set up.
        info.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, next.getAction());
        assertFalse(fingerprint.isChecked());
    }

    /** alice with fingerprint unlock set up (what its set-up leaves: the code it encrypted), then locked out by three misses. */
    private void signInWithALockedOutFingerprint() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        // One enrolled fingerprint makes fingerprint unlock available on the device.
        fingerprints.setDefaultFingerprints(1);
        UserSession session = signIn(SeedData.sample().secureMobile(true, false), true);
        session.getKeyValueStorage().putBytes("KEY_SECURITY_CODE_ENCRYPTED", new byte[]{1, 2, 3});
        for (int i = 0; i < 3; i++) session.getSecurityFingerprintManager().countFailedAttempt();
    }

    @Test
    public void aLockedOutFingerprintGuardingThePreferencesFallsBackToTheCodeThenTurningItOffAsksAndDropsIt() throws Exception {
        signInWithALockedOutFingerprint();
        HomeActivity home = tapPreferencesInTheMoreTab(new Intent(app, HomeActivity.class));

        // With the fingerprint locked out, the code prompt guards Preferences instead.
        Dialog prompt = dialogOf(home, "preferences_security_code");
        type(prompt, R.string.security_code_input, CODE);
        press(prompt, ViewIds.positiveBtn);

        SettingsFragment settings = settingsOf(home);
        SwitchPreferenceCompat fingerprint = settings.findPreference(settings.getString(R.string.pref_fingerprint));
        assertTrue(fingerprint.isVisible());
        // The switch still shows fingerprint unlock as on despite the lockout.
        assertTrue(fingerprint.isChecked());

        tap(settings, R.string.pref_fingerprint);
        // The disable confirmation has no tag used here, so it is read as the latest dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(hasText(confirm.getWindow().getDecorView(), settings.getString(R.string.fingerprint_confirm_disable)));
        press(confirm, ViewIds.positiveBtn);
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming turns off only the fingerprint; the security code stays enabled.
        assertFalse(fingerprint.isChecked());
        assertFalse(app.getUserSessionManager().getSession().getSecurityFingerprintManager().isEnabled());
        assertTrue(app.getUserSessionManager().getSession().getSecurityCodeManager().isEnabled());
    }

    // Job 4: the settings screen reached from More.

    @Test
    public void withACodeThePreferencesOpenOnlyAfterTheRightCode() throws Exception {
        signIn(policy(), true);
        HomeActivity home = tapPreferencesInTheMoreTab(new Intent(app, HomeActivity.class));
        Dialog prompt = dialogOf(home, "preferences_security_code");
        // Until the code is entered, no settings fragment exists anywhere in Home's fragment tree.
        assertNull(find(home.getSupportFragmentManager(), SettingsFragment.class));

        type(prompt, R.string.security_code_input, CODE);
        press(prompt, ViewIds.positiveBtn);

        SettingsFragment settings = settingsOf(home);
        assertTrue(((SwitchPreferenceCompat) settings.findPreference(settings.getString(R.string.pref_security_code))).isChecked());
        // The prompt may close after the settings appear, so its closing is awaited last.
        waitFor("the prompt to close", () -> !prompt.isShowing());
    }

    @Test
    public void changePasswordAsksTheServerToSendTheEmail() throws Exception {
        SettingsFragment settings = settings(policy(), false);
        assertTrue(settings.findPreference(settings.getString(R.string.pref_change_password)).isEnabled());

        tap(settings, R.string.pref_change_password);

        // The e-mail notice is the latest dialog shown; the server request it triggers is awaited
        // separately because it may complete later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), settings.getString(R.string.msg_receive_email_to_change_password)));
        waitFor("the server's password e-mail", () -> server.passwordChangeRequested("alice"));
    }

    @Test
    public void turningTheCodeOffAsksForItThenClearsIt() throws Exception {
        SettingsFragment settings = settings(policy(), true);
        SwitchPreferenceCompat codeSwitch = settings.findPreference(settings.getString(R.string.pref_security_code));

        tap(settings, R.string.pref_security_code);
        // Turning the code off opens a code prompt in the settings' child manager, tagged with
        // SecurityCodeDialogFragment's class name.
        Dialog prompt = dialogOf(settings.requireActivity(), SecurityCodeDialogFragment.class.getName(), settings.getChildFragmentManager());
        type(prompt, R.string.security_code_input, CODE);
        press(prompt, ViewIds.positiveBtn);

        waitFor("the switch to turn off", () -> !codeSwitch.isChecked());
        // With the code off, Change code is disabled again.
        assertFalse(settings.findPreference(settings.getString(R.string.pref_change_security_code)).isEnabled());
        assertFalse(app.getUserSessionManager().getSession().getSecurityCodeManager().isEnabled());
    }

    @Test
    public void changeCodeReplacesTheOldCode() throws Exception {
        SettingsFragment settings = settings(policy(), true);

        tap(settings, R.string.pref_change_security_code);
        Dialog dialog = dialogOf(settings.requireActivity(), EditSecurityCodeDialogFragment.class.getName(), settings.getChildFragmentManager());
        // Changing the code takes the old code, then the new one twice.
        type(dialog, R.string.security_code_old, CODE);
        type(dialog, R.string.security_code_new, "9753");
        type(dialog, R.string.confirmation, "9753");
        press(dialog, ViewIds.positiveBtn);

        // The success toast marks completion; after it the manager matches 9753 and no longer
        // matches the old code.
        waitFor("the confirmation", () -> settings.getString(R.string.success_code_update).equals(ShadowToast.getTextOfLatestToast()));
        SecurityCodeManager codes = (SecurityCodeManager) app.getUserSessionManager().getSession().getSecurityCodeManager();
        assertTrue(codes.containsKey("9753"));
        assertFalse(codes.containsKey(CODE));
    }

    @Test
    public void autoDeleteSwitchTurnsTheDeletionOnAfterFailedCodes() throws Exception {
        SettingsFragment settings = settings(policy(), true);
        SwitchPreferenceCompat autoDelete = settings.findPreference(settings.getString(R.string.pref_data_management));
        assertEquals("Delete local data", autoDelete.getTitle().toString());
        assertTrue(autoDelete.isEnabled());
        assertFalse(autoDelete.isChecked());

        tap(settings, R.string.pref_data_management);

        assertTrue(autoDelete.isChecked());
        // Turning auto-delete on leaves a pending change in the code manager.
        assertTrue(app.getUserSessionManager().getSession().getSecurityCodeManager().hasPendingChanges());
    }

    @Test
    public void mobileDataSwitchIsKeptWhenTheScreenComesBack() throws Exception {
        SettingsFragment settings = settings(policy(), false);
        SwitchPreferenceCompat mobileData = settings.findPreference(settings.getString(R.string.pref_mobile_data));
        assertTrue(mobileData.isEnabled());
        assertFalse(mobileData.isChecked());

        tap(settings, R.string.pref_mobile_data);
        assertTrue(mobileData.isChecked());
        // Opening Preferences again through More yields the settings screen anew, so a checked
        // switch there shows the choice was stored and not just held by the old switch.
        SettingsFragment again = settingsOf(tapPreferencesInTheMoreTab(new Intent(app, HomeActivity.class)));

        assertTrue(((SwitchPreferenceCompat) again.findPreference(again.getString(R.string.pref_mobile_data))).isChecked());
    }

    @Test
    public void clearCacheShowsItsSizeAndEmptiesIt() throws Exception {
        signIn(policy(), false);
        // Sign-in makes exactly one per-user cache folder; a 12,345-byte file placed in its items
        // folder is what the summary must report.
        File[] userCaches = new File(app.getCacheDir(), "users").listFiles();
        assertEquals(1, userCaches.length);
        File items = new File(userCaches[0], "items");
        items.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(items, "cached"))) {
            out.write(new byte[12_345]);
        }
        HomeActivity home = tapPreferencesInTheMoreTab(new Intent(app, HomeActivity.class));
        SettingsFragment settings = settingsOf(home);
        Preference cache = settings.findPreference(settings.getString(R.string.pref_clear_cache));
        // The summary is built from cache_used_space and Formatter's localized size, so the
        // expected text is built the same way and no unit is hard-coded.
        assertEquals(settings.getString(R.string.cache_used_space, Formatter.formatFileSize(app, 12_345)), cache.getSummary().toString());

        tap(settings, R.string.pref_clear_cache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(hasText(confirm.getWindow().getDecorView(), settings.getString(R.string.msg_clear_cache)));
        press(confirm, ViewIds.positiveBtn);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(settings.getString(R.string.success_delete_cache), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(items, "cached").exists());
        // After clearing, the summary shows a size of 0.
        assertEquals(settings.getString(R.string.cache_used_space, Formatter.formatFileSize(app, 0)), cache.getSummary().toString());
    }

    @Test
    public void notificationSettingsOpenTheSystemScreenOfThisApp() throws Exception {
        // Registers an activity for the notification-settings action with the shadow package
        // manager, so that action resolves before the screen is built.
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "NotificationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), screen);
        SettingsFragment settings = settings(policy(), false);

        tap(settings, R.string.pref_notification_settings);

        Intent next = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        // The intent names this app through EXTRA_APP_PACKAGE.
        assertEquals(app.getPackageName(), next.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    // Job 6: the server's policy.

    @Test
    public void theServerPolicyLocksTheCodeAndAutoDeleteOn() throws Exception {
        // secureMobile(true, true) forces the code, and auto-delete with 3 attempts is added. Both
        // switches are expected to be checked and disabled, so the user cannot turn them off.
        SeedData seed = policy().secureMobile(true, true);
        seed.mainUser().secureMobile.autoDelete = true;
        seed.mainUser().secureMobile.attempts = 3;
        SettingsFragment settings = settings(seed, true);

        SwitchPreferenceCompat codeSwitch = settings.findPreference(settings.getString(R.string.pref_security_code));
        SwitchPreferenceCompat autoDelete = settings.findPreference(settings.getString(R.string.pref_data_management));
        assertTrue(codeSwitch.isChecked());
        assertFalse(codeSwitch.isEnabled());
        assertTrue(autoDelete.isChecked());
        assertFalse(autoDelete.isEnabled());
        // The 3 seeded attempts appear both in the summary and as the manager's remaining
        // attempts.
        assertEquals("Local data deleted after 3 failed attempts", autoDelete.getSummary().toString());
        assertEquals(3, ((SecurityCodeManager) app.getUserSessionManager().getSession().getSecurityCodeManager()).getRemainingAttempts());
    }

    private List<String> moreRows(HomeActivity home) throws InterruptedException {
        home.getMasterDetailController().selectItem(R.id.navMore);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        // Each poll lays out the list again and rebuilds rows from scratch; the wait ends once
        // Preferences is among the names, so rows holds the names from the last poll.
        waitFor("the More list", () -> {
            MoreFragment more = find(home.getSupportFragmentManager(), MoreFragment.class);
            if (more == null || more.getView() == null) return false;
            RecyclerView list = more.getView().findViewById(com.ixlalor.mobile.ViewIds.recyclerView);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(com.ixlalor.mobile.ViewIds.name);
                if (name != null) rows.add(name.getText().toString());
            }
            return rows.contains("Preferences");
        });
        return rows;
    }

    @Test
    public void aUserWithoutTheAddressBookDoesNotSeeContactsAndGroups() throws Exception {
        SeedData seed = policy();
        // With the address book off in the seed, More lists My account but neither Contacts nor
        // Groups.
        seed.mainUser().addressBookEnabled = false;
        signIn(seed, false);

        List<String> rows = moreRows(home());

        // rows.toString() is the failure message, listing every name shown.
        assertTrue(rows.toString(), rows.contains(app.getString(R.string.my_account)));
        assertFalse(rows.toString(), rows.contains(app.getString(R.string.contacts)));
        assertFalse(rows.toString(), rows.contains(app.getString(R.string.groups)));
    }

    @Test
    public void onMobileDataTheRestrictionIsAnnounced() throws Exception {
        SeedData seed = policy();
        // With 3G disallowed and the device on mobile data, a connectivity broadcast must bring
        // the disallowed-mobile-data toast.
        seed.mainUser().secureMobile.disallow3GConnection = true;
        signIn(seed, false);
        mobileData(app);
        HomeActivity home = home();

        // The broadcast is sent once Home is built, and the idle lets its handling run before the
        // toast is read.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.err_mobile_data_disallowed), ShadowToast.getTextOfLatestToast());
    }
}
