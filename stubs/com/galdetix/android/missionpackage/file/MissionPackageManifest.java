// Stand-in for the map host's mission package manifest: the package's name, parameters and contents, and the path of its zip file; read and written as XML.
package com.galdetix.android.missionpackage.file;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Root(name = "MissionPackageManifest")
public class MissionPackageManifest implements Serializable {
    /** The manifest's entry in a package zip. */
    public static final String MANIFEST_ENTRY = "MANIFEST/manifest.xml";

    @Attribute(name = "version", required = false)
    private int version = 2;

    @Element(name = "Configuration")
    private MissionPackageConfiguration configuration = new MissionPackageConfiguration();

    @ElementList(name = "Contents", entry = "Content", required = false)
    private ArrayList<MissionPackageContent> contents = new ArrayList<>();

    @Transient
    private String path;

    /** For the XML reader. */
    public MissionPackageManifest() {
    }

    public MissionPackageManifest(String name, String uid, String path) {
        configuration.setParameter("name", name);
        configuration.setParameter("uid", uid);
        this.path = path;
    }

    /** The "name" parameter, or null. */
    public String getName() {
        NameValuePair p = configuration.getParameter("name");
        return p == null ? null : p.getValue();
    }

    /** The path of the package's zip file. */
    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public MissionPackageConfiguration getConfiguration() { return configuration; }

    public List<MissionPackageContent> getFiles() { return contents; }

    public void addContent(MissionPackageContent content) { contents.add(content); }

    @Override
    public String toString() {
        return "MissionPackageManifest[name=" + getName() + ", path=" + path + ", files=" + contents + "]";
    }
}
