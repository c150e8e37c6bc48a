// Stand-in for the map host's Cursor-on-Target detail hook registry (obfuscated name): takes the plug-in's hooks; this host sends and receives no CoT, so none is run.
package com.galdetix.android.cot;

import com.galdetix.android.maps.ar;
import com.galdetix.coremap.cot.event.CotDetail;

public class l {
    private static final l INSTANCE = new l();

    /** A hook on the CoT details of markers. */
    public interface a {
        /** The marker goes out as CoT: write into its detail. */
        void a(ar marker, CotDetail detail);

        /** CoT came in for the marker: read from its detail. */
        void a(CotDetail detail, ar marker);
    }

    public static l a() { return INSTANCE; }

    /** Takes a hook. */
    public void a(a hook) { }
}
