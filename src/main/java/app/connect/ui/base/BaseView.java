/*
 * Declares attaching a view of type V and detaching it again.
 */
package app.connect.ui.base;

public interface BaseView<V> {
    void attach(V view);

    void detach();
}
