/*
 * String query; its implementation returns the notifier's stored security code.
 */
package app.actions;

public interface StringQuery {
    String execute();
}
