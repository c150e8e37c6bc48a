// Stand-in for the map host's touch controller: told whether taps go to a drawing tool and whether long presses are locked; this host's map takes no touches, so it keeps neither.
package com.galdetix.android.maps;

public class MapTouchController {
    /** Taps go to a drawing tool instead of selecting map items. */
    public void d(boolean active) { }

    /** Long presses on the map are locked. */
    public void e(boolean locked) { }
}
