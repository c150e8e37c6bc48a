// Stand-in for the map host's Cursor-on-Target detail hook registry (obfuscated name): registered hooks copy marker data into and out of CoT details.
package com.galdetix.android.cot;

import com.galdetix.android.maps.ar;
import com.galdetix.coremap.cot.event.CotDetail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class l {
    private static final l INSTANCE = new l();

    private final List<a> hooks = new CopyOnWriteArrayList<>();

    /** A hook on the CoT details of markers. */
    public interface a {
        /** The marker goes out as CoT: write into its detail. */
        void a(ar marker, CotDetail detail);

        /** CoT came in for the marker: read from its detail. */
        void a(CotDetail detail, ar marker);
    }

    public static l a() { return INSTANCE; }

    /** Registers a hook. */
    public void a(a hook) { hooks.add(hook); }

    /** The host sends the marker out: every hook writes into the detail. */
    public void toDetail(ar marker, CotDetail detail) {
        for (a hook : hooks) hook.a(marker, detail);
    }

    /** The host received the detail for the marker: every hook reads from it. */
    public void fromDetail(CotDetail detail, ar marker) {
        for (a hook : hooks) hook.a(detail, marker);
    }
}
