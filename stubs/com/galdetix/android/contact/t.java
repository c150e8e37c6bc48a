// Stand-in for the map host's individual (person) contact (obfuscated name).
package com.galdetix.android.contact;

public class t extends c {
    public t(String uid, String callsign) {
        super(uid, callsign);
    }
}
