/*
 * Holds one sweep width adjustment: a category, a name and a multiplier that the panel shows in an
 * editable field and multiplies into the base sweep width.
 */
package com.briletec.osppre.searchWizard;

public class AdjustmentFactor {
    String category;
    String name;
    double adjustment;

    public AdjustmentFactor(String category, String name, double adjustment) {
        super();
        this.category = category;
        this.name = name;
        this.adjustment = adjustment;
    }

    public double getAdjustment() {
        return adjustment;
    }

    public String getName() {
        return name;
    }

}
