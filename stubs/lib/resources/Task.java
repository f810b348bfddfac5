// Stand-in for lib.resources.Task (in-house resource library, absent): a one-shot loading job.
package lib.resources;

public abstract class Task {
    private boolean done;

    protected abstract void load();

    /**
     * Runs load() once; later calls do nothing.
     */
    public final synchronized void run() {
        if (!done) {
            load();
            done = true;
        }
    }
}
