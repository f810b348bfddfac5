package app.connect.domain

import app.connect.ui.workspace.ErrorKind

interface ServerStateFetcher {
    /**
     * Suspending server check using login and password; resumes with an ErrorKind.
     */
    suspend fun fetchServerState(server: String, login: String, password: String): ErrorKind?
}
