package app.connect.domain;

import app.connect.ui.workspace.ErrorKind;

import kotlin.coroutines.Continuation;

public interface StateFetcher {
    /**
     * Suspending check of a workspace on a server; resumes with an ErrorKind.
     */
    Object fetchState(String server, String workspace, Continuation<? super ErrorKind> continuation);
}
