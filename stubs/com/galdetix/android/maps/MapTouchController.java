// Stand-in for the map host's touch controller: keeps whether taps go to a drawing tool and whether long presses are locked.
package com.galdetix.android.maps;

public class MapTouchController {
    private boolean toolActive;
    private boolean longPressLocked;

    /** Taps go to a drawing tool instead of selecting map items. */
    public void d(boolean active) { this.toolActive = active; }

    /** Long presses on the map are locked. */
    public void e(boolean locked) { this.longPressLocked = locked; }

    public boolean isToolActive() { return toolActive; }
    public boolean isLongPressLocked() { return longPressLocked; }
}
