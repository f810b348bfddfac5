package app.net.call;

/**
 * Runnable that reports a finished download and its byte count to the listener on the listener's
 * executor.
 */
class SuccessNotifier implements Runnable {
    final DownloadCallback dc;
    final long totalWritten;
    SuccessNotifier(DownloadCallback dc, long totalWritten) {
        this.dc = dc;
        this.totalWritten = totalWritten;
    }
    @Override
    public void run() {
        dc.listener.onSuccess(dc.owner, totalWritten);
    }
}
