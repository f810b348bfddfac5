/*
 * Resolves the server and workspace to show from the wrapped session and passes them, with both
 * edit-disabled flags, to the callback in one synchronous call.
 */
package app.auth.oauth;

import app.connect.domain.StatusObserver;
import app.connect.ui.LoginSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class StatusObserverImpl implements StatusObserver {
    private final LoginSession state;

    public StatusObserverImpl(LoginSession state) {
        this.state = state;
    }

    @Override
    public void observe(Function4<? super String, ? super String, ? super Boolean, ? super Boolean, Unit> onFinished) {
        // A disabled edit forces the default; otherwise the last selection wins unless it is null.
        // Example: edit enabled and no last selection, so the default is still used.
        String server = state.getDisableServerEdit() ? state.getDefaultServer() : state.getLastSelectedServer() != null ? state.getLastSelectedServer() : state.getDefaultServer();
        String workspace = state.getDisableWorkspaceEdit() ? state.getDefaultWorkspace() : state.getLastSelectedWorkspace() != null ? state.getLastSelectedWorkspace() : state.getDefaultWorkspace();
        onFinished.invoke(server, workspace, state.getDisableServerEdit(), state.getDisableWorkspaceEdit());
    }
}
