// Stand-in for the map host's individual (person) contact (obfuscated name).
package com.galdetix.android.contact;

public class t extends c {
    /** uid: the contact's uid, which nothing here reads. */
    public t(String uid, String callsign) {
        super(callsign);
    }
}
