// Stand-in for the map host's contact list (obfuscated name): holds the known contacts.
package com.galdetix.android.contact;

import java.util.ArrayList;
import java.util.List;

public class n {
    private static final n INSTANCE = new n();

    private final List<c> contacts = new ArrayList<>();

    public static n a() { return INSTANCE; }

    /** Adds a contact. */
    public synchronized void a(c contact) { contacts.add(contact); }

    /** A copy of the contacts. */
    public synchronized List<c> c() { return new ArrayList<>(contacts); }
}
