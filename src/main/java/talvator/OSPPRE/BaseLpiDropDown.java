package talvator.OSPPRE;

import com.galdetix.android.maps.MapView;

/**
 * A wizard step whose finishing is called finishStep.
 */
public abstract class BaseLpiDropDown extends AbstractDropDown {

    protected BaseLpiDropDown(final MapView mapView) {
        super(mapView);
    }

    /** Same as finishEditing. */
    protected void finishStep() {
        finishEditing();
    }
}
