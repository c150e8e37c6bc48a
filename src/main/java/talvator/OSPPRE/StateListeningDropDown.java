package talvator.OSPPRE;

import android.view.View;

import com.galdetix.android.dropdown.DropDown;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.maps.MapView;

/**
 * A drop-down that is its own state listener: it hears when it is shown, hidden, resized or
 * closed, and does nothing on each unless a subclass does.
 */
public abstract class StateListeningDropDown extends DropDownReceiver implements DropDown.OnStateListener {

    protected StateListeningDropDown(final MapView mapView) {
        super(mapView);
    }

    /** Shows the drop-down with this one as its state listener, so it hears when it closes. */
    @Override
    public void showDropDown(final View v, final double widthLandscape, final double heightLandscape,
                             final double widthPortrait, final double heightPortrait,
                             final boolean ignoreBackButton) {
        showDropDown(v, widthLandscape, heightLandscape, widthPortrait, heightPortrait,
                ignoreBackButton, this);
    }

    @Override
    public void onDropDownSelectionRemoved() {
    }

    @Override
    public void onDropDownVisible(final boolean visible) {
    }

    @Override
    public void onDropDownSizeChanged(final double width, final double height) {
    }

    @Override
    public void onDropDownClose() {
    }

    @Override
    protected void disposeImpl() {
    }
}
