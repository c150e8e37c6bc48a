/* Stand-in for the netCDF-Java 5 API (not served on Maven Central; edu.ucar:cdm 4.5.5 is), handing on to 4.5.5. */
package ucar.nc2.ft2.coverage;

import ucar.unidata.geoloc.LatLonRect;

/** Which part of a coverage to take (here: a lat/lon box). */
public class SubsetParams {
    private LatLonRect latLonBoundingBox;

    public SubsetParams setLatLonBoundingBox(LatLonRect latLonBoundingBox) {
        this.latLonBoundingBox = latLonBoundingBox;
        return this;
    }

    public LatLonRect getLatLonBoundingBox() {
        return latLonBoundingBox;
    }
}
