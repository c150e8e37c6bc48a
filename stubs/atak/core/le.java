// Stand-in for the map host's KMZ overlay importer (obfuscated name): imports like the KML importer.
package atak.core;

import android.content.Context;

public class le extends lc {
    public le(Context context, boolean deleteOnError, boolean showNotifications, boolean zoomToFile, boolean hidden) {
        super(context, deleteOnError, showNotifications, zoomToFile);
    }
}
