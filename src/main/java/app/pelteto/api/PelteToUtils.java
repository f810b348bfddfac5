package app.pelteto.api;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.ItemToken;
import com.ixlalor.pelteto.entities.Preview;
import com.ixlalor.pelteto.rest.entities.PaginatedCollection;

import retrofit2.Response;

import java.util.List;

/**
 * PelteTo utility methods.
 */
public class PelteToUtils {

    /**
     * Parses pagination links from the given response header.
     *
     * @param response HTTP response
     * @param <T>      Items class
     * @return Pagination builder, without links if none could be parsed
     */
    public static <T> PaginatedCollection.Builder<T> parsePagination(Response<?> response) {
        PaginatedCollection.Builder<T> builder = new PaginatedCollection.Builder<T>();

        // Expected form: </items?page=2>; rel="next", </items?page=9>; rel="last". From that
        // example, next is "/items?page=2" and last is "/items?page=9".
        String header = response.headers().get("Link");
        if (TextUtils.isEmpty(header)) {
            // Pagination cannot be detected
            return builder;
        }

        final String[] links = header.split(",");
        for (String link : links) {
            final String[] parts = link.split(";");

            final int partsCount = parts.length;

            // An entry needs a URL followed by at least one parameter, otherwise it is skipped.
            if (partsCount < 2) {
                // Invalid format
                continue;
            }

            String url = parts[0].trim();
            // The URL must be wrapped in angle brackets, which are removed; entries without them
            // are skipped.
            if (url.startsWith("<") && url.endsWith(">")) {
                url = url.substring(1, url.length() - 1);
            } else {
                // Invalid format
                continue;
            }

            for (int i = 1; i < partsCount; i++) {
                String[] keyvalue = parts[i].trim().split("=");
                keyvalue[0] = keyvalue[0].trim();

                if (keyvalue.length < 2) {
                    // Invalid format
                    continue;
                }

                // Only rel is read, and quotes around its value are optional. Values other than
                // first, last, next and prev are ignored.
                if ("rel".equals(keyvalue[0])) {
                    String rel = keyvalue[1];
                    if (rel.startsWith("\"") && rel.endsWith("\"")) {
                        rel = rel.substring(1, rel.length() - 1);
                    }

                    if ("first".equals(rel)) {
                        builder.first(url);
                    } else if ("last".equals(rel)) {
                        builder.last(url);
                    } else if ("next".equals(rel)) {
                        builder.next(url);
                    } else if ("prev".equals(rel)) {
                        builder.previous(url);
                    }
                }
            }
        }

        return builder;
    }

    /**
     * Creates the {@link DownloadManager.Request} with the specified information.
     *
     * @param serverUrl Server URL
     * @param item      {@link Item} to download
     * @param token     {@link ItemToken} for downloading the item
     * @return Download request for given token
     */
    public static DownloadManager.Request createDownloadRequest(String serverUrl, Item item, ItemToken token) {
        String ext = null;
        // The extension is the text after the last dot, e.g. "a.tar.gz" gives "gz". With no dot,
        // ext stays null and no MIME type is found.
        int dotIndex = item.name.lastIndexOf('.');
        if (dotIndex != -1) {
            ext = item.name.substring(dotIndex + 1);
        }

        // The path goes after serverUrl's own path, with or without its trailing "/": "x" or "x/"
        // with id 42 gives "x/pfv2/api/items/42".
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(serverUrl).buildUpon().appendEncodedPath("pfv2/api/items/" + item.id).build());
        request.addRequestHeader("Accept", "application/octet-stream");
        request.addRequestHeader("Authorization", "Token " + token.token);

        request.allowScanningByMediaScanner();

        request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(item.name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return request;
    }

    /**
     * Turns an item name into a single file name within the destination directory.
     *
     * @param name Item name
     * @return File name without path separators or relative directory references
     */
    private static String toFileName(String name) {
        // Slashes become underscores so the name cannot point into a subdirectory, e.g. "a/b.txt"
        // becomes "a_b.txt".
        String fileName = name.replace('/', '_');
        // "." and ".." would refer to directories themselves, so they become "_" and "__".
        if (".".equals(fileName) || "..".equals(fileName)) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    public static Uri buildPreviewUri(String apiUrl, Item item, Preview preview, boolean raw) {
        // The preview link's path segments go after "pfv2/api/" and are re-encoded one by one. A
        // repeated query parameter keeps only its first value. Without a link, item must be
        // non-null.
        Uri.Builder builder = Uri.parse(apiUrl).buildUpon().appendEncodedPath("pfv2/api/");

        if (preview != null && preview.link != null) {
            Uri uri = Uri.parse(preview.link);
            List<String> segments = uri.getPathSegments();
            for (String segment : segments) {
                builder.appendPath(segment);
            }
            for (String name : uri.getQueryParameterNames()) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name));
            }
        } else {
            builder.appendPath("items").appendPath(item.id);
            if (raw) {
                builder.appendPath("rawpreview");
            }
        }
        return builder.build();
    }
}
