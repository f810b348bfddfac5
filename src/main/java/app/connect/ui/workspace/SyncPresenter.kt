/*
 * Drives a workspace screen from actions built by a factory and from the recent and favorite
 * entries of a history store. Form state observed in attach is passed straight to the view, while
 * showWorkspace checks a server on the IO dispatcher and switches back to the UI dispatcher to
 * show details or an error. Every view call goes through the nullable view, so results that arrive
 * while it is null are dropped.
 */
package app.connect.ui.workspace

import app.connect.ui.base.ScopedPresenter
import app.settings.store.HistoryStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncPresenter(
    private val source: WorkspaceScreenFactory,
    private val request: HistoryStore,
    private val ioDispatcher: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.IO,
    private val uiDispatcher: kotlinx.coroutines.CoroutineDispatcher = Dispatchers.Main
) : ScopedPresenter<WorkspaceScreen>(uiDispatcher), WorkspaceView {

    override fun attach(view: WorkspaceScreen) {
        super.attach(view)
        // Each emission sets all four view states, and the retry and dismiss flags each pick one
        // of two calls. For example, retry false with dismiss true calls onRetry, then onDismiss.
        source.newFormAction().observe { sawWarning, selected, retry, dismiss ->
            view.showWarning(sawWarning)
            view.onSelect(selected)
            if (retry) view.showLoading() else view.onRetry()
            if (dismiss) view.onDismiss() else view.hideLoading()
        }
    }

    override fun hideAll() {
        view?.showWorkspaces(request.recent, request.favorites)
    }

    override fun showWorkspace(server: String, workspace: String) {
        view?.showProgress()
        // Both inputs are trimmed once, so the fetches and the details view all see the same
        // values.
        val trimWorkspace = workspace.trim()
        val trimServer = server.trim()
        launch {
            withContext(ioDispatcher) {
                try {
                    // An IllegalArgumentException from any call in this block, such as normalize,
                    // is shown as SERVER_INVALID_URL. Other exceptions are not caught here.
                    val url = source.newSearchAction().normalize(trimServer)
                    val err = source.newServerAction()
                        .fetchServerState(trimWorkspace, trimServer, url)
                    // On a server error, prefer the workspace state if there is one
                    val warning = if (err != null) source.newWorkspaceAction()
                        .fetchState(trimServer, url) ?: err else err
                    withContext(uiDispatcher) {
                        if (warning == null) {
                            view?.showServerDetails(trimServer, trimWorkspace)
                        } else {
                            // Only the failure paths call hideProgress. On success the details are
                            // shown instead.
                            view?.hideProgress()
                            view?.showErrorMessage(warning)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    withContext(uiDispatcher) {
                        view?.hideProgress()
                        view?.showErrorMessage(ErrorKind.SERVER_INVALID_URL)
                    }
                }
            }
        }
    }
}
