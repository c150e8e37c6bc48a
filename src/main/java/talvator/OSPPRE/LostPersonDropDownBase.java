package talvator.OSPPRE;

import com.galdetix.android.maps.MapView;

/**
 * A wizard step that also keeps the instance being created as settings, loads it with loadInputs
 * or load, saves it with commit or save and moves on with showScreen.
 */
public abstract class LostPersonDropDownBase extends AbstractDropDown {

    protected LostPersonInputSettings settings;

    protected LostPersonDropDownBase(final MapView mapView) {
        super(mapView);
    }

    @Override
    protected void loadLostPersonInstance() throws Exception {
        super.loadLostPersonInstance();
        settings = lostPersonInstance;
    }

    /** Same as loadLostPersonInstance. */
    protected void loadInputs() throws Exception {
        loadLostPersonInstance();
    }

    /** Same as loadLostPersonInstance. */
    protected void load() throws Exception {
        loadLostPersonInstance();
    }

    /** Same as finishEditing. */
    protected void commit() {
        finishEditing();
    }

    /** Same as finishEditing. */
    protected void save() {
        finishEditing();
    }

    /** Same as navigateTo. */
    protected void showScreen(final String action) {
        navigateTo(action);
    }
}
