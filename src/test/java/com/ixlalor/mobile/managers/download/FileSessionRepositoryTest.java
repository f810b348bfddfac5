/*
 * Writes a current_session file whose JSON carries version 1 into the app's files directory, then
 * expects the repository to load no session from it and to delete the file.
 */
package com.ixlalor.mobile.managers.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A session file of an older format is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSessionRepositoryTest {

    @Test
    public void olderSessionFormatIsDropped() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File file = new File(dir, "current_session");
        Files.write(file.toPath(), "{\"userCredentials\":{\"workspace\":\"mytransfert\"},\"user\":{\"login\":\"alice\"},\"version\":1}"
                .getBytes(StandardCharsets.UTF_8));

        // The null result and the removed file together show the old session is neither used nor
        // kept for a later load.
        assertNull(new FileSessionRepository(dir).loadSession());
        assertFalse(file.exists());
    }
}
