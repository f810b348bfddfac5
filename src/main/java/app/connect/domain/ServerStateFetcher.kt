package app.connect.domain

import app.connect.ui.workspace.ErrorKind

interface ServerStateFetcher {
    /**
     * Suspending check of the workspace on the server, as typed and as a normalized URL; resumes
     * with an ErrorKind.
     */
    suspend fun fetchServerState(workspace: String, server: String, serverUrl: String): ErrorKind?
}
