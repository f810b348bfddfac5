/*
 * Bridges progress from writeResponse on the reading thread to DownloadCallback, which posts each
 * event to the listener's executor.
 */
package app.net.call;

class ProgressForwarder implements DownloadCall.ProgressCallback {
    final DownloadCallback dc;
    ProgressForwarder(DownloadCallback dc) {
        this.dc = dc;
    }
    @Override
    public void onProgress(DownloadCall call, long written, long totalWritten, long contentLength) {
        dc.notifyProgress(written, totalWritten, contentLength);
    }
}
