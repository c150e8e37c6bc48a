package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdetix.android.maps.MapView;

/**
 * Base of the search-option drop-downs: a BaseDropDown that also keeps the opening intent as
 * intent and names the time header setter setupSearchTime or updateTime.
 */
public abstract class DropDownReceiverBase extends BaseDropDown {

    protected Intent intent;

    protected DropDownReceiverBase(final MapView mapView, final Context context) {
        super(mapView, context);
    }

    /** Same as setupHeader. */
    protected void setupSearchTime(final View view, final Context context, final long searchTime) {
        setupHeader(view, context, searchTime);
    }

    /** Same as setupHeader. */
    protected void updateTime(final View view, final Context context, final long searchTime) {
        setupHeader(view, context, searchTime);
    }
}
