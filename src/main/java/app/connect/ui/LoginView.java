package app.connect.ui;

public interface LoginView {
    /**
     * Shows the server and login; the activity also shows and hides the progress bar.
     */
    void showLogin(String server, String login);

    void hideLogin();

    void showProgress();

    void hideProgress();
}
