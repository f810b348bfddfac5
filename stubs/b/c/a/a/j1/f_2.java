// Stand-in for the media player's asset data source (AssetDataSource): "asset:///name" or
// "file:///android_asset/name".
package b.c.a.a.j1;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class f_2 extends StreamSource {

    private final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring("/android_asset/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Errors pass through unwrapped; the player's asset source wraps them in its own
        // exception.
        return context.getAssets().open(path);
    }
}
