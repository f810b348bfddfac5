/*
 * Declares opening a Uri as an InputStream and checking whether it exists.
 */
package app.player.res;

import android.net.Uri;

import java.io.InputStream;

public interface ResourceLoader {
    InputStream open(Uri uri);

    boolean exists(Uri uri);
}
