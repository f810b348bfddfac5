/*
 * Accepts a selection string, which its implementation stores as the security code.
 */
package app.actions;

public interface SelectionAction {
    void submit(String selection);
}
