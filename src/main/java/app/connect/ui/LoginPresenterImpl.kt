/*
 * Turns screen factory results into view calls. hideServer observes the form and either calls
 * showServer or the view's clearError. showServer combines a search result with the server and
 * workspace into a URL and hands the values to showError.
 */
package app.connect.ui

import app.connect.ui.base.ScopedPresenter

internal class LoginPresenterImpl(private val dataSource: ScreenFactory) : ScopedPresenter<ErrorView>(), ServerView {

    override fun hideServer() {
        dataSource.newFormAction()
                .observe { server, workspace, serverValid, credentialsValid ->
                    if (serverValid && credentialsValid) {
                        showServer(server, workspace)
                    } else {
                        view?.clearError()
                    }
                }
    }

    override fun showServer(server: String, workspace: String) {
        val searchResult = dataSource.newSearchAction().execute()
        val resource = dataSource.newServerAction().buildUrl(server, searchResult, workspace)
        view?.showError(resource, workspace, server)
    }
}
