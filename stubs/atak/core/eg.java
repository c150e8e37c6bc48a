// Stand-in for the map host's coordinate entry dialog (obfuscated name): asks for latitude and longitude and hands the point to the callback.
package atak.core;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public class eg {
    private final Context context;

    /** Told the entered point. */
    public interface a {
        void a(String id, GeoPointMetaData point, String altitude);
    }

    private eg(Context context) {
        this.context = context;
    }

    public static eg a(Context context) { return new eg(context); }

    /**
     * Shows the dialog seeded with point (or the map center when point is null); OK with two
     * numbers hands the entered point to the callback.
     */
    public void a(String title, GeoPointMetaData point, boolean editable, GeoPointMetaData mapCenter,
                  String id, boolean showAltitude, a callback) {
        GeoPoint seed = (point != null ? point : mapCenter).get();
        EditText lat = field(String.valueOf(seed.getLatitude()));
        EditText lon = field(String.valueOf(seed.getLongitude()));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(lat);
        layout.addView(lon);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("OK", (d, w) -> {
                    try {
                        GeoPoint p = new GeoPoint(Double.parseDouble(lat.getText().toString()),
                                Double.parseDouble(lon.getText().toString()));
                        callback.a(id, new GeoPointMetaData(p), null);
                    } catch (NumberFormatException ignored) {
                        // not a coordinate: the dialog closes without a point
                    }
                })
                .show();
    }

    private EditText field(String text) {
        EditText e = new EditText(context);
        e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        e.setText(text);
        return e;
    }
}
