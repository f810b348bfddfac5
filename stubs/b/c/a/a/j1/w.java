// Stand-in for the media player's raw resource data source (RawResourceDataSource):
// "rawresource:///<resource id>".
package b.c.a.a.j1;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class w extends StreamSource {

    private final Context context;

    public w(Context context) {
        this.context = context;
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        try {
            return context.getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        } catch (RuntimeException e) {
            throw new IOException("Not a raw resource: " + uri, e);
        }
    }
}
