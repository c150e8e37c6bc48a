// Stand-in for the map host's contact (obfuscated name): a uid and a callsign.
package com.galdetix.android.contact;

public abstract class c {
    private final String uid;
    private final String callsign;

    protected c(String uid, String callsign) {
        this.uid = uid;
        this.callsign = callsign;
    }

    public String getUID() { return uid; }

    /** The callsign. */
    public String e() { return callsign; }
}
