package app.http.progress;

/**
 * Hears how many bytes of a transfer have gone through.
 */
public interface ProgressListener {
    void onProgress(long id, long bytesWritten, long totalBytes);
}
