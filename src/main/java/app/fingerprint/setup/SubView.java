/*
 * The setup screen's single display hook, used when no listener is registered.
 */
package app.fingerprint.setup;

public interface SubView {

  void showContent();

}
