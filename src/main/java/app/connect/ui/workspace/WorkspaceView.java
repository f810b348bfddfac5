/*
 * Declares a workspace view that attaches a WorkspaceScreen, hides everything or shows a server
 * and workspace.
 */
package app.connect.ui.workspace;

import app.connect.ui.base.BaseView;

public interface WorkspaceView extends BaseView<WorkspaceScreen> {

    void hideAll();

    void showWorkspace(String server, String workspace);
}
