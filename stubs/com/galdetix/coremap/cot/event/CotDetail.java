// Stand-in for the map host's Cursor-on-Target detail element: a named element with attributes.
package com.galdetix.coremap.cot.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class CotDetail {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public void setAttribute(String name, String value) { attributes.put(name, value); }

    /** Null when the attribute is not set. */
    public String getAttribute(String name) { return attributes.get(name); }
}
