/*
 * Declares a single no-argument operation that returns a string.
 */
package app.connect.domain;

public interface StateProvider {
    String execute();
}
