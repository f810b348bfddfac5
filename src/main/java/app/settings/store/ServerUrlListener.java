/*
 * Declares callbacks for a server URL being changed or rejected.
 */
package app.settings.store;

public interface ServerUrlListener {

    void onUrlChanged(String url);

    void onUrlRejected(String url);
}
