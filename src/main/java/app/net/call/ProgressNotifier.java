/*
 * Runnable carrying one progress event to the download listener: bytes from the latest read, the
 * running total, and the content length, which is -1 when unknown.
 */
package app.net.call;

class ProgressNotifier implements Runnable {
    final DownloadCallback dc;
    final long written;
    final long totalWritten;
    final long contentLength;
    ProgressNotifier(DownloadCallback dc, long written, long totalWritten, long contentLength) {
        this.dc = dc;
        this.written = written;
        this.totalWritten = totalWritten;
        this.contentLength = contentLength;
    }
    @Override
    public void run() {
        dc.listener.onProgress(dc.owner, written, totalWritten, contentLength);
    }
}
