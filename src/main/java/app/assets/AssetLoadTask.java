/*
 * Supplies ThreeTenBP with time-zone rules read from an Android asset: when the library asks for
 * providers, the named asset is opened, parsed into a TzdbZoneRulesProvider and closed, and only
 * then is the provider registered.
 */
package app.assets;

import android.content.Context;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

import java.io.IOException;
import java.io.InputStream;

final class AssetLoadTask extends ZoneRulesInitializer {
    private final Context context;
    private final String assetName;

    AssetLoadTask(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @Override
    protected void initializeProviders() {
        InputStream in = null;
        TzdbZoneRulesProvider reader;
        try {
            in = context.getAssets().open(assetName);
            reader = new TzdbZoneRulesProvider(in);
        } catch (IOException e) {
            // A missing or unreadable asset is fatal, because no zone rules would be registered.
            throw new IllegalStateException(assetName + " missing from assets", e);
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) {}
            }
        }
        ZoneRulesProvider.registerProvider(reader);
    }

}
