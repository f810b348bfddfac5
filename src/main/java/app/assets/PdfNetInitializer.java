package app.assets;

import android.content.Context;

import java.io.IOException;

/**
 * Loads the PDF SDK's resource files shipped under the "pdfnet" assets folder, once per process.
 */
public final class PdfNetInitializer {

    private static final String ASSET_DIR = "pdfnet";

    private static boolean initialized;

    private PdfNetInitializer() {
    }

    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        String[] names;
        try {
            names = context.getAssets().list(ASSET_DIR);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list assets of " + ASSET_DIR, e);
        }
        if (names != null) {
            for (String name : names) {
                new AssetLoadTask(context, ASSET_DIR + "/" + name).run();
            }
        }
        initialized = true;
    }
}
