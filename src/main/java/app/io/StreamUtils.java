/*
 * Stream helpers: copy moves bytes in 8192-byte chunks with optional cancellation and returns the
 * count, and closeQuietly closes several resources while ignoring their I/O errors.
 */
package app.io;

import android.os.CancellationSignal;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy and close helpers.
 */
public final class StreamUtils {

    private static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    /**
     * Copies until end of input; the signal is checked before each chunk and throws
     * OperationCanceledException once cancelled.
     */
    public static long copy(InputStream in, OutputStream out, CancellationSignal cancellationSignal) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int read;
        while (true) {
            if (cancellationSignal != null) {
                // Cancellation is seen only between reads, so a blocking read finishes first; a
                // null signal means the copy cannot be cancelled.
                cancellationSignal.throwIfCanceled();
            }
            read = in.read(buffer);
            if (read == -1) {
                break;
            }
            out.write(buffer, 0, read);
            total += read;
        }
        // Neither stream is closed here; the caller owns both.
        out.flush();
        return total;
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            // Null entries are skipped, and an IOException from one close does not stop the rest.
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignore) {
                    // nothing to do
                }
            }
        }
    }
}
