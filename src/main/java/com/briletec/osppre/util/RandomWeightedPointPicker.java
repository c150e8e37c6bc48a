package com.briletec.osppre.util;

import com.briletec.glimpse.util.geo.LatLonGeo;

public interface RandomWeightedPointPicker
{
    /**
     * @return a random LatLonGeo according to a weighted distribution.
     */
    public LatLonGeo pickPoint();
}
