package com.ixlalor.mobile.managers.download;

import static app.auth.SignedInSession.restClient;
import static app.auth.SignedInSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixlalor.mobile.common.user.UserCredentials;
import com.ixlalor.mobile.managers.SessionRepository.StoredUserSession;
import com.ixlalor.pelteto.entities.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import stub.server.SeedData;
import stub.server.StandInServer;

/** The signed-in session survives a restart; a session file of an older format is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSessionRepositoryTest {

    @Test
    public void sessionFromServerIsReloadedAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.start(SeedData.sample());
        try {
            UserCredentials credentials = signIn(server);
            User user = restClient(app, credentials).findUsers(Arrays.asList(User.configurations), true).execute();
            new FileSessionRepository(app.getFilesDir()).saveSession(new StoredUserSession(credentials, user, null));
        } finally {
            server.stop();
        }

        StoredUserSession loaded = new FileSessionRepository(app.getFilesDir()).loadSession();

        assertEquals(server.url(), loaded.getUserCredentials().getServerHost());
        assertEquals(server.seed().accessTokenSeconds, loaded.getUserCredentials().getOAuthToken().expiresIn);
        assertEquals("alice", loaded.getUser().login);
        assertEquals(5, loaded.getUser().configuration.secureMobile.options.attempts);
        assertEquals("f-team", loaded.getUser().collaborativeItems.get(0).id);
    }

    @Test
    public void olderSessionFormatIsDropped() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File file = new File(dir, "current_session");
        Files.write(file.toPath(), "{\"userCredentials\":{\"workspace\":\"mytransfert\"},\"user\":{\"login\":\"alice\"},\"version\":1}"
                .getBytes(StandardCharsets.UTF_8));

        assertNull(new FileSessionRepository(dir).loadSession());
        assertFalse(file.exists());
    }
}
