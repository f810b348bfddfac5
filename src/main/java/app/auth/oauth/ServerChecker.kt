/*
 * Validates a server by saving it through RemoteStore and then drops a history entry. It returns
 * null on success or an ErrorKind describing the first failure.
 */
package app.auth.oauth

import app.auth.RemoteStore
import app.connect.domain.StateFetcher
import app.connect.ui.workspace.ErrorKind
import app.settings.store.HistoryStore
import retrofit2.HttpException
import java.net.UnknownHostException
import java.net.UnknownServiceException

class ServerChecker(
    private val apiService: RemoteStore,
    private val storage: HistoryStore
) : StateFetcher {

    override suspend fun fetchState(historyEntry: String, server: String): ErrorKind? {
        if (server.isBlank()) {
            return ErrorKind.SERVER_INVALID_URL
        }
        try {
            apiService.saveServer(server)
        } catch (t: Throwable) {
            return t.toErrorKind()
        }
        // This runs only after saveServer succeeds, so a rejected server leaves the history
        // untouched, and a failure here is mapped through the same error table.
        return try {
            storage.removeEntry(historyEntry)
            null
        } catch (t: Throwable) {
            t.toErrorKind()
        }
    }

    /**
     * An HttpException with code() equal to 404 counts as an invalid url, like UnknownServiceException.
     */
    private fun Throwable.toErrorKind(): ErrorKind = when {
        // Any other exception, including an HttpException with a status other than 404, becomes
        // UNKNOWN_ERROR.
        this is UnknownHostException -> ErrorKind.SERVER_NOT_REACHABLE
        this is UnknownServiceException || (this is HttpException && this.code() == 404) -> {
            ErrorKind.SERVER_INVALID_URL
        }
        else -> ErrorKind.UNKNOWN_ERROR
    }
}
