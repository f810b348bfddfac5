/*
 * Checks how SecurityCodeManager locks and unlocks the file keys that KeyGuard keeps in one shared
 * preferences store. Setup creates the keys with a first guard, records the file key's bytes and
 * sets the code. It then builds a second guard over the same store to act as the restarted app,
 * with the keys locked. Each test builds a manager over that second guard with a chosen policy,
 * and wrongCode submits a bad code and returns the error code it fails with.
 */
package com.ixlalor.mobile.managers.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import app.auth.SignedInSession.RecordingSessionManager;
import app.kit.core.crypto.keys.KeyGuard;
import app.prefs.KeyValueStore;
import app.prefs.SharedPreferencesStore;

import com.ixlalor.mobile.errors.ApiException;
import com.ixlalor.pelteto.entities.SecureMobileConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The security code guards the file keys: the right code unlocks them; wrong codes are counted only when the policy auto-deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityCodeManagerTest {

    private static final String CODE = "2468";

    private KeyValueStore settings;
    private byte[] fileKey;
    private KeyGuard guard;
    /**
     * Counts session rebuilds, so a test can tell that unlocking refreshed the session exactly
     * once.
     */
    private final RecordingSessionManager sessions = new RecordingSessionManager();

    /** First sign-in: keys are created and the user sets a code; then the app restarts with the keys locked. */
    @Before
    public void setCodeAndRestart() {
        settings = new SharedPreferencesStore(RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE));
        KeyGuard first = new KeyGuard(settings);
        first.initialize();
        first.generateKey("KEY_FILE_KEY_ID", 16);
        fileKey = first.getKey("KEY_FILE_KEY_ID").getBytes();
        // The code is set with no policy; the policy under test goes only to the manager built
        // later.
        new SecurityCodeManager(settings, first, null, sessions).setToken(CODE);
        // This guard is never initialized, so it cannot unlock without the code, as the first test
        // asserts.
        guard = new KeyGuard(settings);
    }

    private SecurityCodeManager manager(SecureMobileConfiguration policy) {
        return new SecurityCodeManager(settings, guard, policy, sessions);
    }

    private static SecureMobileConfiguration autoDeletePolicy(int attempts) {
        SecureMobileConfiguration policy = new SecureMobileConfiguration();
        policy.enabled = true;
        policy.options = new SecureMobileConfiguration.SecureMobileOptions();
        policy.options.attempts = attempts;
        policy.options.autoDelete = true;
        return policy;
    }

    private static Integer wrongCode(SecurityCodeManager manager) {
        try {
            manager.setFlag("1357", true);
            fail("wrong code accepted");
            // fail throws AssertionError, which catch (Exception) does not catch, so a wrongly
            // accepted code fails the test; this return only satisfies the compiler.
            return null;
        } catch (Exception e) { // Kotlin throws undeclared checked exceptions
            // Any other exception type makes this cast throw, and the test fails.
            return ((ApiException.HttpErrorException) e).getErrorCode();
        }
    }

    @Test
    public void rightCodeUnlocksKeysRebuildsSessionAndResetsCount() {
        SecurityCodeManager manager = manager(autoDeletePolicy(3));
        assertTrue(manager.isEnabled());
        assertFalse(guard.canUnlock());
        // Three attempts are allowed and one wrong code is submitted, so the error carries 2.
        assertEquals(Integer.valueOf(2), wrongCode(manager));

        manager.setFlag(CODE, true);

        assertTrue(guard.isUnlocked());
        assertArrayEquals(fileKey, guard.getKey("KEY_FILE_KEY_ID").getBytes());
        assertEquals(1, sessions.refreshes);
        // The right code puts the remaining count back at the policy's 3.
        assertEquals(3, manager.getRemainingAttempts());
    }

    @Test
    public void wrongCodeIsNotCountedWithoutAutoDelete() {
        SecurityCodeManager manager = manager(null);
        // With no policy the error code is null every time, and six tries exceed the 5 still shown
        // as remaining.
        for (int i = 0; i < 6; i++) assertNull(wrongCode(manager));
        assertEquals(5, manager.getRemainingAttempts());
        assertTrue(guard.isLocked());
    }

    @Test
    public void resetRemovesCodeAndLeavesKeysOpen() {
        SecurityCodeManager manager = manager(autoDeletePolicy(3));
        manager.setFlag(CODE, true);

        manager.reset();

        assertFalse(manager.isEnabled());
        // A fresh guard over the same store acts as a restart; after reset it unlocks with no code
        // and yields the same key bytes.
        KeyGuard afterRestart = new KeyGuard(settings);
        assertTrue(afterRestart.canUnlock());
        afterRestart.unlock();
        assertArrayEquals(fileKey, afterRestart.getKey("KEY_FILE_KEY_ID").getBytes());
    }
}
