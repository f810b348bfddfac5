// Stand-in for the media player's content data source (ContentDataSource).
package b.c.a.a.j1;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class i_2 extends StreamSource {

    private final Context context;

    public i_2(Context context) {
        this.context = context;
    }

    @Override
    protected InputStream openStream(Uri uri) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new FileNotFoundException("Could not open " + uri);
        }
        return stream;
    }
}
