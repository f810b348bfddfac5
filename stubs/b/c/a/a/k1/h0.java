// Stand-in for the media player's utilities (Util).
package b.c.a.a.k1;

import android.net.Uri;
import android.text.TextUtils;

public class h0 {

    /** Whether a uri names a local file. */
    public static boolean a(Uri uri) {
        String scheme = uri.getScheme();
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }
}
