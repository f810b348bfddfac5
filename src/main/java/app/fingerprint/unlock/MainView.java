/*
 * Display states the unlock presenter chooses among: title, empty, error and content.
 */
package app.fingerprint.unlock;

public interface MainView {

  void showTitle(String title);

  void showEmpty();

  void showError();

  void showContent();

}
