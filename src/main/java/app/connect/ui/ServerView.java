/*
 * Declares a server screen that attaches an error view and shows or hides server details.
 */
package app.connect.ui;

import app.connect.ui.base.BaseView;

public interface ServerView extends BaseView<ErrorView> {

    void showServer(String serverUrl, String workspace);

    void hideServer();
}
