/*
 * A condition that, when enabled, rejects a path if the share of its land-cover samples counted as
 * developed reaches a configurable cutoff. It asks the area's land-cover data to classify each
 * code, and it logs rejected paths at trace level.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AvoidUrbanAreasCondition extends AbstractGroundMovementModelCondition
{

    public static final String AVOID_URBAN_AREAS = "Avoid urban areas";
    private static final long serialVersionUID = 4627646929158393114L;
    private static final Logger PATH_LOGGER = LoggerFactory.getLogger("path-gen");
    /**
     * With the strict comparison below, the default of 1.0 rejects only a path whose samples are
     * all developed.
     */
    public static final Double DEFAULT_PERCENT_DEVELOPED = 1.0d;

    /**
     * This is a fraction in 0..1, not a percentage: the path is accepted only while the developed
     * fraction stays below it.
     */
    private double developedCutoff;

    public AvoidUrbanAreasCondition()
    {
        this(DEFAULT_PERCENT_DEVELOPED);
    }

    @Override
    public boolean isAcceptablePath(PathBuilder path, AreaData areaData)
    {
        boolean ret = true;
        if (isEnabled())
        {
            final int[] landcovers = path.getLandcoverCode(areaData);
            final AbstractLandCoverData landcoverData = areaData.getLandcoverData();
            int numDeveloped = 0;
            for (final int landcover : landcovers)
            {
                numDeveloped += landcoverData.isDeveloped(landcover) ? 1 : 0;
            }
            final double fractionDeveloped = (double) numDeveloped / landcovers.length;
            // With a cutoff of 0.25, 1 developed code out of 4 gives 0.25, which is not below the
            // cutoff, so the path is rejected. An empty code array gives NaN, which also fails the
            // comparison and rejects the path.
            ret = fractionDeveloped < this.developedCutoff;
            // The guard avoids building the Arrays.toString text unless trace logging is on, and
            // the text is only logged for rejected paths.
            if (!ret && PATH_LOGGER.isTraceEnabled())
            {
                PATH_LOGGER.trace("{} developed, lc codes: {}", fractionDeveloped, Arrays.toString(landcovers));
            }
        }
        return ret;
    }

    public AvoidUrbanAreasCondition(double developedCutoff)
    {
        // Unlike the snow condition, this one starts enabled.
        super(AVOID_URBAN_AREAS, true);
        this.developedCutoff = developedCutoff;
    }

    public double getDevelopedCutoff()
    {
        return developedCutoff;
    }

    public void setDevelopedCutoff(double developedCutoff)
    {
        this.developedCutoff = developedCutoff;
    }

}
