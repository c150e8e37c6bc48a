/*
 * Wraps a GDAL SpatialReference that callers set from user text or an EPSG code and then export as
 * WKT; each setter changes the wrapped object in place.
 */
package talvator.OSPPRE

import atak.core.NonNull2
import org.gdal.osr.SpatialReference

class CoordinateSystem2(
    @NonNull2 val spatialReference: SpatialReference = SpatialReference()
) {

    /**
     * Hands the string straight to the SpatialReference constructor.
     */
    constructor(@NonNull2 input: String) : this(SpatialReference(input))

    fun setFromUserInput(
        @NonNull2 input: String,
    ) {
        spatialReference.SetFromUserInput(input)
    }

    @NonNull2
    fun toWkt(): String = spatialReference.ExportToWkt()

    fun importFromEpsg(i: Int) {
        spatialReference.ImportFromEPSG(i)
    }
}
