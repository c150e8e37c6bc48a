package com.briletec.osppre.util;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.glimpse.util.geo.util.DistanceAzimuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Given a probabilities, randomly picks a cell (with a probability proportional
 * to its value) and returns the center of that cell.
 */
public class RandomCellSelector implements RandomWeightedPointPicker
{
    ContainmentMap probs;
    Random rs;

    public RandomCellSelector(ContainmentMap probs, Random rs)
    {
        this.probs = probs;
        this.rs = rs;
        ewCount = probs.getNumLon();
        nsCount = probs.getNumLat();
        double[][] raw = probs.getCellProbs();
        cumulativeSum = new ArrayList<Double>(ewCount*nsCount);
        double sum = 0;
        for (int i=0;i<nsCount;i++)
        {
            for (int j=0;j<ewCount;j++)
            {
                sum += raw[i][j];
                cumulativeSum.add(sum);
            }
        }
        max = sum;
    }
    
    private int ewCount;
    private int nsCount;
    
    List<Double> cumulativeSum;
    double max;
    
    /**
     * Generates a random lat,lon that conforms to the 
     * containment probability map.
     * 
     * This method uses binary search to determine which cell 
     * a random value (between 0 and the total probability) falls into.
     * The cumulativeSum holds, for each cell, the sum of its probability
     * and those of all cells before it.
     * 
     * @return the center of the picked cell
     */
    public LatLonGeo pickPoint()
    {
        double v = max*rs.nextDouble();
        
        int idx = Collections.binarySearch(cumulativeSum, v);
        
        // javadoc for binarySearch: index of the search key, 
        // if it is contained in the list; otherwise, (-(insertion point) - 1).
        int orig;
        if (idx >= 0) 
        {
            orig = idx;
        }
        else
        {
            orig = -idx-1;
        }
        
        int ns = orig/ewCount;
        int ew = orig%ewCount;

        // move from the north-west corner to the cell's corner, then to its center
        BoundingBox bbox = probs.getBoundingBox();
        return LatLonGeo.fromDeg(bbox.getNorthLatDeg(), bbox.getWestLonDeg())
                        .displacedBy(DistanceAzimuth.fromEastNorth(ew*probs.getEWCellExtentKm()*1000, ns*-1*probs.getNSCellExtentKm()*1000))
                        .displacedBy(DistanceAzimuth.fromEastNorth(probs.getEWCellExtentKm() * 500, probs.getNSCellExtentKm() * -1 * 500) );
    }

}
