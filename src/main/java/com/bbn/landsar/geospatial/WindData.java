package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.Serializable;

/**
 * Wind data of an area, kept as the file it was read from (NOAAWindData.txt).
 */
public class WindData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final File file;

    public WindData(File file) {
        this.file = file;
    }
}
