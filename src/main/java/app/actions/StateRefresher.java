/*
 * Registers a completion callback that its implementation fires only when counting a failed
 * attempt leaves the notifier locked out.
 */
package app.actions;

public interface StateRefresher {
    interface Completion {
        void onComplete();
    }

    void register(Completion completion);
}
