// Stand-in for the map host's drop-down pane: holds the listener type told of a drop-down's state.
package com.galdetix.android.dropdown;

public class DropDown {
    /** Told when a drop-down is shown, hidden, resized or closed. */
    public interface OnStateListener {
        void onDropDownSelectionRemoved();

        void onDropDownVisible(boolean visible);

        void onDropDownSizeChanged(double width, double height);

        void onDropDownClose();
    }
}
