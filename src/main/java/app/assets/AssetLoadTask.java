package app.assets;

import android.content.Context;

import lib.resources.ResourceRegistry;
import lib.resources.StreamReader;
import lib.resources.Task;

import java.io.IOException;
import java.io.InputStream;

final class AssetLoadTask extends Task {
    private final Context context;
    private final String assetName;

    AssetLoadTask(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    protected void load() {
        InputStream in = null;
        StreamReader reader;
        try {
            in = context.getAssets().open(assetName);
            reader = new StreamReader(in);
        } catch (IOException e) {
            throw new IllegalStateException(assetName + " missing from assets", e);
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) {}
            }
        }
        ResourceRegistry.register(reader);
    }

}
