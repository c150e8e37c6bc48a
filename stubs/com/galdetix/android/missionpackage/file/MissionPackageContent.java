// Stand-in for the map host's mission package content: one file, by its zip entry, with parameters such as its local path.
package com.galdetix.android.missionpackage.file;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Root(name = "Content")
public class MissionPackageContent implements Serializable {
    @Attribute(name = "zipEntry")
    private String zipEntry;

    @ElementList(inline = true, entry = "Parameter", required = false)
    private List<NameValuePair> parameters = new ArrayList<>();

    /** For the XML reader. */
    public MissionPackageContent() {
    }

    public MissionPackageContent(String zipEntry) {
        this.zipEntry = zipEntry;
    }

    /** Sets the parameter, replacing one of the same name. */
    public void setParameter(NameValuePair parameter) {
        parameters.removeIf(p -> p.getName().equals(parameter.getName()));
        parameters.add(parameter);
    }

    /** Null when there is no parameter of that name. */
    public NameValuePair getParameter(String name) {
        for (NameValuePair p : parameters) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }

    /** The zip entry. */
    @Override
    public String toString() { return zipEntry; }
}
