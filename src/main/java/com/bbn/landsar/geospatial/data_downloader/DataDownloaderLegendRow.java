/*
 * A mutable legend entry pairing a code with a colour and a description. It can be used as a bean
 * through the no-arg constructor and setters. Two rows are equal when all three fields match.
 */
package com.bbn.landsar.geospatial.data_downloader;

import java.io.Serializable;
import java.util.Objects;

/**
 * One legend row of additional data: colour, code and description.
 */
public class DataDownloaderLegendRow implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Colour as "#rrggbb". */
    private String color;
    private int code;
    private String description;

    public DataDownloaderLegendRow() {
    }

    public DataDownloaderLegendRow(String color, int code, String description) {
        this.color = color;
        this.code = code;
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataDownloaderLegendRow)) return false;
        DataDownloaderLegendRow r = (DataDownloaderLegendRow) o;
        // A null colour or description equals only another null, so a row built with the no-arg
        // constructor equals only another blank row with code 0.
        return code == r.code && Objects.equals(color, r.color) && Objects.equals(description, r.description);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal rows hash alike. Changing a field after the row
        // is put in a hash-based set changes its hash.
        return Objects.hash(color, code, description);
    }
}
