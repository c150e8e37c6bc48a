/*
 * Keeps roads and trails legend items keyed by their code, in the order they were added. It
 * provides a two-item default set and writes the items one per line, using each item's own line
 * form.
 */
package com.bbn.landsar.geospatial;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.bbn.landsar.geospatial.AbstractRoadsAndTrails.RoadsAndTrailsMetaDataItem;

/**
 * The roads and trails codes of a data set with their legend entries (RoadsAndTrailsMetadata.txt,
 * one item a line).
 */
public class RoadsAndTrailsMetaData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order decides the code order and the written line order. Adding an item whose code
     * is already present replaces it but keeps its original position.
     */
    private final Map<Integer, RoadsAndTrailsMetaDataItem> items = new LinkedHashMap<>();

    /** Codes 1 road and 2 trail. */
    public static RoadsAndTrailsMetaData getDefaultMetaData() {
        RoadsAndTrailsMetaData md = new RoadsAndTrailsMetaData();
        md.addMetaDataItem(new RoadsAndTrailsMetaDataItem(1, "Road", "#000000"));
        md.addMetaDataItem(new RoadsAndTrailsMetaDataItem(2, "Trail", "#8B4513"));
        return md;
    }

    public void addMetaDataItem(RoadsAndTrailsMetaDataItem item) {
        items.put(item.getRtCode(), item);
    }

    public Set<Integer> getRtCodes() {
        // A live key view rather than a copy: removing a code through it removes that item.
        return items.keySet();
    }

    public RoadsAndTrailsMetaDataItem getItem(Integer rtCode) {
        // Returns null for a code that has no item.
        return items.get(rtCode);
    }

    public void writeToFile(File file) throws IOException {
        try (PrintWriter pw = new PrintWriter(file)) {
            for (RoadsAndTrailsMetaDataItem item : items.values()) {
                pw.println(item.toLine());
            }
        }
    }
}
