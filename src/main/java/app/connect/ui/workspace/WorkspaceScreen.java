/*
 * Declares what the workspace screen shows (progress, loading, errors by kind, recent and
 * recommended workspaces, server details, warnings) plus its retry, select and dismiss actions.
 */
package app.connect.ui.workspace;

import java.util.List;

public interface WorkspaceScreen {

    void showProgress();

    void hideProgress();

    void showLoading();

    void showErrorMessage(ErrorKind error);

    void showWorkspaces(List<String> recentWorkspace, List<String> recommended);

    void hideLoading();


    void showServerDetails(String server, String workspace);

    void showWarning(String message);

    void onRetry();

    void onSelect(String server);


    void onDismiss();
}
