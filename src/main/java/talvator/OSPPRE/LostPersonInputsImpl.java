package talvator.OSPPRE;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInputs;

/**
 * The inputs of a lost person instance while the wizard fills them in, before the last known
 * position's shape is chosen. Its center is the middle of the bounding box.
 */
public class LostPersonInputsImpl extends LostPersonInputs {
    @Override
    public LatLonGeo calcCenter() {
        BoundingBox box = getBoundingBox();
        return LatLonGeo.fromDeg((box.getNorthLatDeg() + box.getSouthLatDeg()) / 2,
                (box.getEastLonDeg() + box.getWestLonDeg()) / 2);
    }
}
