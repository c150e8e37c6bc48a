package talvator.OSPPRE;

import android.content.Context;

import com.galdetix.android.maps.MapView;

/**
 * The list of the current instance's searches under the name the map component registers it by;
 * SearchesDropDown is the list.
 */
public class ViewSearchesDropDown extends SearchesDropDown {

    public static final String SHOW_SEARCHES_ACTION = SHOW_VIEW_SEARCHES;

    public ViewSearchesDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
    }
}
