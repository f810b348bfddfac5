/*
 * Runnable that hands a download failure and its cause to the listener on the listener's executor.
 */
package app.net.call;

class FailureNotifier implements Runnable {
    final DownloadCallback dc;
    final Throwable t;
    FailureNotifier(DownloadCallback dc, Throwable t) {
        this.dc = dc;
        this.t = t;
    }
    @Override
    public void run() {
        dc.listener.onFailure(dc.owner, t);
    }
}
