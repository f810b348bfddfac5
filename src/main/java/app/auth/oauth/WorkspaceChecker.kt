/*
 * Checks a workspace against a server by saving both through RemoteStore, then records the
 * workspace in history and removes the server entry. It returns null on success and an ErrorKind
 * otherwise.
 */
package app.auth.oauth

import app.auth.RemoteStore
import app.connect.domain.ServerStateFetcher
import app.connect.ui.workspace.ErrorKind
import app.settings.store.HistoryStore
import retrofit2.HttpException
import java.net.UnknownHostException

class WorkspaceChecker(
    private val apiService: RemoteStore,
    private val storage: HistoryStore
) : ServerStateFetcher {

    override suspend fun fetchServerState(
        workspace: String,
        server: String,
        serverUrl: String
    ): ErrorKind? {
        // Workspace is checked first, so an empty workspace is reported before a blank server URL.
        if (workspace.isBlank()) {
            return ErrorKind.WORKSPACE_EMPTY
        }
        if (serverUrl.isBlank()) {
            return ErrorKind.SERVER_INVALID_URL
        }
        try {
            apiService.saveCredentials(serverUrl, workspace)
        } catch (t: Throwable) {
            return t.toErrorKind()
        }
        // The history changes run only after saveCredentials succeeds, and if addEntry throws,
        // removeEntry is skipped, so the server entry stays.
        return try {
            storage.addEntry(workspace)
            storage.removeEntry(server)
            null
        } catch (t: Throwable) {
            t.toErrorKind()
        }
    }

    private fun Throwable.toErrorKind(): ErrorKind = when {
        // Every HttpException counts as WORKSPACE_NOT_FOUND whatever its status, unlike
        // ServerChecker, which maps only 404.
        this is HttpException -> ErrorKind.WORKSPACE_NOT_FOUND
        this is UnknownHostException -> ErrorKind.SERVER_NOT_REACHABLE
        else -> ErrorKind.UNKNOWN_ERROR
    }
}
