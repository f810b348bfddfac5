/*
 * Runnable that tells a download listener its call was canceled, so the notice runs on the
 * listener's executor.
 */
package app.net.call;

class CancelNotifier implements Runnable {
    final DownloadCallback dc;
    CancelNotifier(DownloadCallback dc) {
        this.dc = dc;
    }
    @Override
    public void run() {
        dc.listener.onCancel(dc.owner);
    }
}
