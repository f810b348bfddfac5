package app.net.call;

import app.pdf.rest.error.RestException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public interface DownloadCall {

    /**
     * Callback for notifying about download progress.
     */
    interface ProgressCallback {
        /**
         * written is the size of the latest read. totalWritten is the running sum. contentLength
         * is passed on unchanged from the response body.
         */
        void onProgress(DownloadCall dc, long written, long totalWritten, long contentLength);
    }

    /**
     * Callback for notifying about download process (progress, completion, failure or cancel).
     */
    interface DownloadListener extends ProgressCallback {
        /**
         * DownloadCallback posts exactly one of these three after any progress reports.
         */
        void onSuccess(DownloadCall dc, long totalWritten);
        void onFailure(DownloadCall dc, Throwable throwable);
        void onCancel(DownloadCall dc);
    }

    /**
     * Writes HTTP response body to a stream of this download call.
     */
    long writeTo(OutputStream out, ProgressCallback progressCallback) throws IOException, CanceledException, RestException;

    /**
     * Enqueues download of HTTP response body. Results are notified through the download listener
     * on the given executor.
     */
    void enqueue(OutputStream out, Executor executor, DownloadListener downloadListener);

    /**
     * Cancels this download call.
     */
    void cancel();

    /**
     * Raised when a successful response has no body to write.
     */
    final class NoBodyException extends RestException {
        NoBodyException() { super("No body"); }
    }
}
