// Stand-in for the map host's KMZ importer (obfuscated name): imports like the KML importer.
package atak.core;

import android.content.Context;

public class ku extends lc {
    public ku(Context context, boolean deleteOnError, boolean showNotifications, boolean zoomToFile) {
        super(context, deleteOnError, showNotifications, zoomToFile);
    }
}
