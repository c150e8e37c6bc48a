package com.briletec.osppre.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomDrawList
{
    List<Double> probs;
    Random rs;

    public RandomDrawList(List<Double> probs, Random rs)
    {
        this.probs = probs;
        this.rs = rs;
        cumulativeSum = new ArrayList<Double>(probs.size());
        double sum = 0;
        for (double p : probs)
        {
            sum += p;
            cumulativeSum.add(sum);
        }
        max = sum;    
    }
    
    List<Double> cumulativeSum;
    double max;
    
    /**
     * Picks a random index with a probability proportional to its weight.
     * 
     * This method uses binary search to determine which entry 
     * a random value (between 0 and the total weight) falls into.
     * The cumulativeSum holds, for each entry, the sum of its weight
     * and those of all entries before it.
     * 
     * @return the picked index
     */
    public int getRandomIndex()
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
        return orig;
    }

}
