/*
 * Stateless helpers for the HTTP clients: turning a typed server into a URL, describing the device
 * and app, trimming request paths, closing resources, and wrapping an InputStream as an OkHttp
 * upload body that reports progress after each chunk. Only the fixed chunk size is shared, so the
 * helpers can be called in any order.
 */
package app.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.io.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.http.progress.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Small helpers shared by the HTTP clients.
 */
public final class HttpUtils {

    private static final int BUFFER_SIZE = 8192;

    private HttpUtils() {
    }

    /**
     * Prepends "https://" (or "http://") to a server typed without a scheme; a server that already
     * has one is kept as it is.
     */
    public static String buildUrl(boolean https, String server) {
        final String trimmed = server.trim();
        final String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.startsWith("https://") || lower.startsWith("http://")) {
            return trimmed;
        }
        return (https ? "https://" : "http://") + trimmed;
    }

    public static Locale currentLocale(Context context) {
        // From API 24 the first locale of the configured list is used; older releases only have
        // the process default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * "name/versionName (Android release; model)".
     */
    public static String userAgent(Context context, String name) {
        // The version falls back to "unknown" when the package lookup fails or has no versionName,
        // so name App at version 2.1 gives App/2.1 followed by the Android release and device
        // model in parentheses.
        String version = "unknown";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            // version stays unknown
        }
        return name + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String stripLeadingSlash(String path) {
        if (path == null) {
            return null;
        }
        // Only leading slashes go: "//a/b/" gives "a/b/", a path made only of slashes gives an
        // empty string, and null passes through.
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') {
            start++;
        }
        return path.substring(start);
    }

    public static void closeQuietly(Closeable... closeables) {
        StreamUtils.closeQuietly(closeables);
    }

    /**
     * A one-shot body streaming the input; the listener (if any) hears the bytes written so far.
     */
    public static RequestBody createUploadBody(final MediaType mediaType, final InputStream stream,
                                               final long length, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Nothing here resets or closes the stream. Each chunk adds to written, so with
                // length 20000 and full reads the listener hears 8192, 16384 and 20000, always
                // with id 0.
                byte[] buffer = new byte[BUFFER_SIZE];
                long written = 0;
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    if (listener != null) {
                        listener.onProgress(0L, written, length);
                    }
                }
            }
        };
    }
}
