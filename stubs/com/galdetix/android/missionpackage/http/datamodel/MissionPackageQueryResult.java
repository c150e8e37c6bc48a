// Stand-in for the map host's mission package server query result: a package's name and hash.
package com.galdetix.android.missionpackage.http.datamodel;

import java.io.Serializable;

public class MissionPackageQueryResult implements Serializable {
    private final String name;
    private final String hash;

    public MissionPackageQueryResult(String name, String hash) {
        this.name = name;
        this.hash = hash;
    }

    /** The package name. */
    public String c() { return name; }

    /** The package hash. */
    public String b() { return hash; }
}
