/*
 * Mutable holder of one land cover code's parameters. The full constructor takes values parsed
 * from a metadata line. The no-arg constructor and the setters let the fields be filled one by one
 * instead.
 */
package com.bbn.landsar.geospatial;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Parameters of one land cover code: speed-of-advance factor, travel cost, terrain resource
 * parameter, legend colour and descriptions.
 */
public class LandCoverMetaDataItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int lcCode;
    private String shortDescription;
    /**
     * Kept as a float. A parsed double such as 0.1 becomes the nearest float, and Float.toString
     * prints it back as "0.1" when the metadata is written out.
     */
    private float soaFactor;
    private int cost;
    private double terrainResourceParameter;
    /**
     * Three entries: red, green, blue. The no-arg constructor leaves it null, so getRgbColor
     * returns null until a colour is set.
     */
    private int[] rgbColor;
    private String detailedDescription;

    public LandCoverMetaDataItem() {
    }

    public LandCoverMetaDataItem(int lcCode, String shortDescription, double soaFactor, int cost,
            double terrainResourceParameter, int red, int green, int blue, String detailedDescription) {
        this.lcCode = lcCode;
        this.shortDescription = shortDescription;
        // This narrowing cast is where any precision beyond float is lost.
        this.soaFactor = (float) soaFactor;
        this.cost = cost;
        this.terrainResourceParameter = terrainResourceParameter;
        // A new array each time; the values are not checked to lie in 0-255.
        this.rgbColor = new int[] { red, green, blue };
        this.detailedDescription = detailedDescription;
    }

    public int getLcCode() {
        return lcCode;
    }

    public void setLcCode(int lcCode) {
        this.lcCode = lcCode;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public float getSoaFactor() {
        return soaFactor;
    }

    public void setSoaFactor(float soaFactor) {
        this.soaFactor = soaFactor;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public double getTerrainResourceParameter() {
        return terrainResourceParameter;
    }

    public void setTerrainResourceParameter(double terrainResourceParameter) {
        this.terrainResourceParameter = terrainResourceParameter;
    }

    /** {red, green, blue}, each 0-255. */
    public int[] getRgbColor() {
        // Returns the internal array itself, so writing into it changes this item's colour.
        return rgbColor;
    }

    public void setRgbColor(int[] rgbColor) {
        // Stored as given; neither the array's length nor its values are checked.
        this.rgbColor = rgbColor;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    @Override
    public String toString() {
        // The detailed description is left out of this text.
        return "LandCoverMetaDataItem[code=" + lcCode + ", " + shortDescription + ", soaFactor=" + soaFactor
                + ", cost=" + cost + ", terrainResourceParameter=" + terrainResourceParameter + ", rgb="
                + Arrays.toString(rgbColor) + "]";
    }
}
