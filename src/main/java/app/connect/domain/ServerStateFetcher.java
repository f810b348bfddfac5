package app.connect.domain;

import app.connect.ui.workspace.ErrorKind;

import kotlin.coroutines.Continuation;

public interface ServerStateFetcher {
    /**
     * Suspending server check using login and password; resumes with an ErrorKind.
     */
    Object fetchServerState(String server, String login, String password, Continuation<? super ErrorKind> continuation);
}
