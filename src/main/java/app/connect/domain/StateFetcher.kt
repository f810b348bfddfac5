package app.connect.domain

import app.connect.ui.workspace.ErrorKind

interface StateFetcher {
    /**
     * Suspending check of a workspace on a server; resumes with an ErrorKind.
     */
    suspend fun fetchState(server: String, workspace: String): ErrorKind?
}
