/*
 * Serializable bean pairing a numeric range, min and max, with a hex string; nothing checks that
 * min is below max or what form hex takes.
 */
package com.briletec.osppre.graphics;

import java.io.Serializable;

public class ElevationLegendData implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 997639618096632023L;
    private String hex;
    private double max;
    private double min;

    public ElevationLegendData() {
    }

    /**
     * Goes through the setters, so any logic added to them also applies here.
     */
    public ElevationLegendData(double min, double max, String hex) {
        this.setHex(hex);
        this.setMin(min);
        this.setMax(max);
    }

    public String getHex() {
        return hex;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

}
