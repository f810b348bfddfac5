/*
 * Checked exception thrown by synchronous calls when the underlying call was canceled; it has one
 * fixed message.
 */
package app.net.call;

public final class CanceledException extends Exception {
    CanceledException() {
        super("Canceled");
    }
}
