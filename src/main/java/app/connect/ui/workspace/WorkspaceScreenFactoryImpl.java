/*
 * Wires the workspace screen's actions from three shared dependencies, creating a new object per
 * call. The observer and the normalizer draw on the login session; the normalizer uses only its
 * HTTPS flag. Both checkers share the same remote store and history store.
 */
package app.connect.ui.workspace;

import app.auth.RemoteStore;
import app.auth.oauth.ServerChecker;
import app.auth.oauth.ServerUrlNormalizer;
import app.auth.oauth.StatusObserverImpl;
import app.auth.oauth.WorkspaceChecker;
import app.connect.ui.LoginSession;
import app.settings.store.HistoryStore;

public final class WorkspaceScreenFactoryImpl implements WorkspaceScreenFactory {

    private final RemoteStore remoteStore;
    private final LoginSession connection;
    private final HistoryStore history;

    public WorkspaceScreenFactoryImpl(RemoteStore remoteStore, LoginSession connection, HistoryStore history) {
        this.remoteStore = remoteStore;
        this.connection = connection;
        this.history = history;
    }

    @Override
    public StatusObserverImpl newFormAction() {
        return new StatusObserverImpl(connection);
    }

    @Override
    public ServerUrlNormalizer newSearchAction() {
        // The flag is passed as a value once, so a later change to the session's HTTPS setting
        // does not reach a normalizer that has already been built.
        return new ServerUrlNormalizer(connection.getUseHttps());
    }

    @Override
    public WorkspaceChecker newServerAction() {
        return new WorkspaceChecker(remoteStore, history);
    }

    @Override
    public ServerChecker newWorkspaceAction() {
        return new ServerChecker(remoteStore, history);
    }
}
