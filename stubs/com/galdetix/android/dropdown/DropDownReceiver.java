// Stand-in for the map host's drop-down receiver: shows its view in the host's drop-down container (the map view), one drop-down at a time, and closes it.
package com.galdetix.android.dropdown;

import android.content.BroadcastReceiver;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.android.maps.MapView;

public abstract class DropDownReceiver extends BroadcastReceiver {
    public static final double FULL_WIDTH = 1.0;
    public static final double HALF_WIDTH = 0.5;
    public static final double FULL_HEIGHT = 1.0;
    public static final double HALF_HEIGHT = 0.5;

    /** The drop-down the host shows now, or null. */
    private static DropDownReceiver shown;

    private final MapView mapView;
    private View view;
    private DropDown.OnStateListener stateListener;
    private boolean hidden;

    protected DropDownReceiver(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() { return mapView; }

    /** The drop-down the host shows now, or null. */
    public static DropDownReceiver getShown() { return shown; }

    public void showDropDown(View v, double widthLandscape, double heightLandscape,
                             double widthPortrait, double heightPortrait, boolean ignoreBackButton) {
        showDropDown(v, widthLandscape, heightLandscape, widthPortrait, heightPortrait, ignoreBackButton, null);
    }

    /** Closes the drop-down shown before (if another), then shows v in the container. */
    public void showDropDown(View v, double widthLandscape, double heightLandscape,
                             double widthPortrait, double heightPortrait, boolean ignoreBackButton,
                             DropDown.OnStateListener listener) {
        if (shown != null && shown != this) {
            shown.closeDropDown();
        }
        if (view != null && view != v) {
            mapView.removeView(view);
        }
        if (v.getParent() != mapView) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            mapView.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        v.setVisibility(View.VISIBLE);
        view = v;
        hidden = false;
        stateListener = listener;
        shown = this;
        if (listener != null) listener.onDropDownVisible(true);
    }

    /** Takes the view out of the container and tells the listener; nothing when closed. */
    public void closeDropDown() {
        if (view == null) return;
        mapView.removeView(view);
        view = null;
        hidden = false;
        if (shown == this) shown = null;
        DropDown.OnStateListener listener = stateListener;
        stateListener = null;
        if (listener != null) listener.onDropDownClose();
    }

    /** Hides the view, keeping the drop-down open. */
    public void hideDropDown() {
        if (view == null || hidden) return;
        view.setVisibility(View.GONE);
        hidden = true;
        if (stateListener != null) stateListener.onDropDownVisible(false);
    }

    /** Shows the view hidden by hideDropDown(). */
    public void unhideDropDown() {
        if (view == null || !hidden) return;
        view.setVisibility(View.VISIBLE);
        hidden = false;
        if (stateListener != null) stateListener.onDropDownVisible(true);
    }

    /** Open and not hidden. */
    public boolean isVisible() { return view != null && !hidden; }

    /** True when the drop-down handled the back button itself. */
    protected boolean onBackButtonPressed() { return false; }

    /** Closes the drop-down and frees what it holds. */
    public void dispose() {
        closeDropDown();
        disposeImpl();
    }

    protected abstract void disposeImpl();
}
