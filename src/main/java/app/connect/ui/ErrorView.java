/*
 * Declares showing an error with title, message and button text, and clearing it.
 */
package app.connect.ui;

public interface ErrorView {
    void showError(String title, String message, String button);

    void clearError();
}
