/*
 * Exercises fingerprint unlock end to end on Robolectric's fingerprint shadow, with the in-memory
 * keystore provider installed fresh before each test and removed after it. The shared helper signs
 * the seeded user in against a server seeded with secureMobile(true, false) and turns the security
 * code on from the preferences. It then abandons a mismatched change of code, turns the
 * fingerprint switch on and touches the sensor. The tests check what that setup stored and how a
 * lock screen in fingerprint mode reacts to a recognised finger, to three unrecognised ones and to
 * a keystore that has lost its key.
 */
package com.ixlalor.mobile.security;

import static com.ixlalor.mobile.security.SecurityScreensTest.dialogOf;
import static com.ixlalor.mobile.security.SecurityScreensTest.field;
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
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;

import app.auth.SignedInSession;
import app.fingerprint.setup.FingerprintSetupDialog;
import app.fingerprint.unlock.FingerprintUnlockDialog;
import app.res.ViewIds;

import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.base.PresenterFragment;
import com.ixlalor.mobile.common.user.UserSession;
import com.ixlalor.mobile.ui.home.HomeActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Arrays;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Fingerprint unlock (job 3) on Robolectric's fingerprint shadow, with an in-memory Android keystore. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintUnlockTest {

    private static final String CODE = "2468";

    private StandInServer server;
    private PostFilesApplication app;
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() {
        AndroidKeyStoreStandIn.install();
        app = (PostFilesApplication) RuntimeEnvironment.getApplication();
        // The shadow takes the place of the sensor: hardware is reported present with one enrolled
        // finger, and the tests drive each outcome through authenticationSucceeds and
        // authenticationFails.
        fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    @After
    public void stopServer() {
        // The server starts only in the helper, so it may still be null here.
        if (server != null) server.stop();
        // Security providers are process-wide, so the in-memory provider is removed to keep it out
        // of later tests.
        Security.removeProvider("AndroidKeyStore");
    }

    /** alice opens the preferences from More, turns the code on, then the fingerprint switch, and touches the sensor. */
    private SettingsFragment setUpFingerprintFromTheSettings() throws Exception {
        server = StandInServer.start(SeedData.sample().secureMobile(true, false));
        SignedInSession.completeLogin(app.getUserSessionManager(), SignedInSession.signIn(server), true);
        // Reaches the settings the way a user would, from the More tab of Home.
        SettingsFragment settings = settingsOf(tapPreferencesInTheMoreTab(new Intent(app, HomeActivity.class)));
        SwitchPreferenceCompat codeSwitch = settings.findPreference(settings.getString(R.string.pref_security_code));
        codeSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the switch on opens the code dialog, where the code is typed twice before
        // confirming.
        Dialog create = dialogOf(settings.requireActivity(), EditSecurityCodeDialogFragment.class.getName(), settings.getChildFragmentManager());
        type(create, R.string.security_code_new, CODE);
        type(create, R.string.confirmation, CODE);
        press(create, ViewIds.positiveBtn);
        // The switch turns on only after the code is accepted, which may take more than one looper
        // pass, hence the wait.
        waitFor("the code switch to turn on", codeSwitch::isChecked);
        // A change of code abandoned after a mismatched confirmation leaves the code in force.
        settings.findPreference(settings.getString(R.string.pref_change_security_code)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog change = dialogOf(settings.requireActivity(), EditSecurityCodeDialogFragment.class.getName(), settings.getChildFragmentManager());
        type(change, R.string.security_code_old, CODE);
        // The new code is typed with no matching confirmation, so confirming shows an error on the
        // new-code field, and cancel then abandons the change.
        type(change, R.string.security_code_new, "9753");
        press(change, ViewIds.positiveBtn);
        waitFor("the error", () -> field(change, R.string.security_code_new).getError() != null);
        press(change, ViewIds.negativeBtn);
        settings.findPreference(settings.getString(R.string.pref_fingerprint)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the fingerprint switch on shows the setup dialog, which waits for a touch on the
        // sensor.
        Dialog setup = dialogOf(settings.requireActivity(), FingerprintSetupDialog.class.getName(), settings.getChildFragmentManager());

        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        // The setup dialog closing after a recognised touch shows that setup finished.
        assertFalse(setup.isShowing());
        return settings;
    }

    private FragmentActivity fingerprintLockScreen() {
        // Empties the queue of started activities, so the next read sees only what the lock screen
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // As a tapped share notification opens it: Home follows the unlock.
        FragmentActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                LockScreenActivity.Companion.createIntent(app, LockScreenActivity.Type.FINGERPRINT, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fingerprint unlock dialog sits under the PresenterFragment tag, which the
        // code-fallback test expects to disappear.
        assertTrue(lock.getSupportFragmentManager().findFragmentByTag(PresenterFragment.class.getName()) instanceof FingerprintUnlockDialog);
        return lock;
    }

    @Test
    public void theFingerprintSwitchSetsUpTheFingerprintWithTheEncryptedCode() throws Exception {
        SettingsFragment settings = setUpFingerprintFromTheSettings();

        assertTrue(((SwitchPreferenceCompat) settings.findPreference(settings.getString(R.string.pref_fingerprint))).isChecked());
        UserSession session = app.getUserSessionManager().getSession();
        assertTrue(session.getSecurityFingerprintManager().isEnabled());
        byte[] stored = session.getKeyValueStorage().getBytes("KEY_SECURITY_CODE_ENCRYPTED");
        assertNotNull(stored);
        // Stored bytes that differ from the code's UTF-8 bytes show the code is not kept in plain
        // form, and the IV checked next is stored beside it.
        assertFalse(Arrays.equals(CODE.getBytes(StandardCharsets.UTF_8), stored));
        assertNotNull(session.getKeyValueStorage().getBytes("KEY_SECURITY_CODE_ENCRYPTION_IV"));
    }

    @Test
    public void aRecognisedFingerprintOnTheLockScreenOpensHome() throws Exception {
        setUpFingerprintFromTheSettings();
        // Clearing this value first means the final assertion passes only if the unlock wrote the
        // decrypted code into it.
        app.setWorkspace(null);
        FragmentActivity lock = fingerprintLockScreen();

        fingerprints.authenticationSucceeds();

        Intent[] next = new Intent[1];
        waitFor("the home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // The lock screen finishes once Home is started.
        assertTrue(lock.isFinishing());
        // The code the fingerprint decrypted is the one set up.
        assertEquals(CODE, app.getWorkspace());
    }

    @Test
    public void threeUnrecognisedFingerprintsSwitchTheLockScreenToTheCode() throws Exception {
        setUpFingerprintFromTheSettings();
        FragmentActivity lock = fingerprintLockScreen();

        fingerprints.authenticationFails();
        fingerprints.authenticationFails();
        // Two failures must not yet bring up the code dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lock.getSupportFragmentManager().findFragmentByTag(SecurityCodeDialogFragment.class.getName()));
        fingerprints.authenticationFails();
        // The third failure replaces the fingerprint dialog with the code dialog, leaves the lock
        // screen open and marks the fingerprint manager locked out.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialogOf(lock, SecurityCodeDialogFragment.class.getName()));
        assertNull(lock.getSupportFragmentManager().findFragmentByTag(PresenterFragment.class.getName()));
        assertFalse(lock.isFinishing());
        assertTrue(app.getUserSessionManager().getSession().getSecurityFingerprintManager().isLockedOut());
    }

    @Test
    public void aFingerprintKeyGoneFromTheDeviceSwitchesTheLockScreenToTheCode() throws Exception {
        setUpFingerprintFromTheSettings();
        // The device's keystore no longer holds the key (an empty keystore, as after its screen lock was removed).
        AndroidKeyStoreStandIn.install();

        // Built directly, with the other flag value. The missing key must still lead to the code
        // dialog, and fingerprint unlock ends up turned off.
        FragmentActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
                LockScreenActivity.Companion.createIntent(app, LockScreenActivity.Type.FINGERPRINT, false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(dialogOf(lock, SecurityCodeDialogFragment.class.getName()));
        assertFalse(app.getUserSessionManager().getSession().getSecurityFingerprintManager().isEnabled());
    }
}
