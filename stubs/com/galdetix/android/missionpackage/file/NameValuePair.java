// Stand-in for the map host's mission package parameter: a name and a value, written as an XML Parameter element.
package com.galdetix.android.missionpackage.file;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import java.io.Serializable;

@Root(name = "Parameter")
public class NameValuePair implements Serializable {
    @Attribute(name = "name")
    private String name;

    @Attribute(name = "value")
    private String value;

    /** For the XML reader. */
    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public String getValue() { return value; }
}
