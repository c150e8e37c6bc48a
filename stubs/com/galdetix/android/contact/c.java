// Stand-in for the map host's contact (obfuscated name): a callsign.
package com.galdetix.android.contact;

public abstract class c {
    private final String callsign;

    protected c(String callsign) {
        this.callsign = callsign;
    }

    /** The callsign. */
    public String e() { return callsign; }
}
