/*
 * Picks one of a fixed list of points, each with probability proportional to its weight, using the
 * inherited cumulative-weight index draw.
 */
package com.briletec.osppre.util;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.List;
import java.util.Random;

public class RandomDrawListPointPicker extends RandomDrawList implements RandomWeightedPointPicker
{
    List<LatLonGeo> points;
    
    /**
     * points and weights are paired by index. The weights go to the superclass, and the index it
     * returns selects the point.
     */
    public RandomDrawListPointPicker(List<LatLonGeo> points, List<Double> weights, Random rs)
    {
        super(weights, rs);
        this.points = points;
    }
    
    
    @Override
    public LatLonGeo pickPoint()
    {
        int idx = getRandomIndex();
        return points.get(idx);
    }
}
