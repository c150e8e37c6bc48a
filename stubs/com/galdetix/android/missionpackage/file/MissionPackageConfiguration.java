// Stand-in for the map host's mission package configuration: the package's named parameters.
package com.galdetix.android.missionpackage.file;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Root(name = "Configuration")
public class MissionPackageConfiguration implements Serializable {
    @ElementList(inline = true, entry = "Parameter", required = false)
    private List<NameValuePair> parameters = new ArrayList<>();

    /** Sets the parameter, replacing one of the same name. */
    public void setParameter(NameValuePair parameter) {
        parameters.removeIf(p -> p.getName().equals(parameter.getName()));
        parameters.add(parameter);
    }

    public void setParameter(String name, String value) {
        setParameter(new NameValuePair(name, value));
    }

    /** Null when there is no parameter of that name. */
    public NameValuePair getParameter(String name) {
        for (NameValuePair p : parameters) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }
}
