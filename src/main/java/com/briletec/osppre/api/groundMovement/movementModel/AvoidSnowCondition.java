/*
 * A condition that, when enabled, rejects a path whose elevation samples lie mostly above a fixed
 * height, and accepts every path when disabled.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

public class AvoidSnowCondition extends AbstractGroundMovementModelCondition
{

    public static final String AVOID_SNOWLINE = "Avoid above snowline";

    private static final long serialVersionUID = 5574206393721431442L;

    public AvoidSnowCondition()
    {
        // The condition starts disabled, so it has no effect until setEnabled(true) is called.
        super(AVOID_SNOWLINE, false);
    }

    @Override
    public boolean isAcceptablePath(PathBuilder path, AreaData areaData)
    {
        // Reject the path when more than 5% of its points lie above 1200 m
        if (isEnabled())
        {
            final double[] elevations = path.getElevations(areaData);
            int numAboveSnowline = 0;
            for (final double elevation : elevations)
            {
                if (elevation > 1200) numAboveSnowline++;
            }
            // With 100 samples, 6 above 1200 give 0.06 and the path is rejected, while 5 give
            // exactly 0.05 and it passes because the test is strict. An empty array gives 0/0 =
            // NaN, which compares false, so that path is accepted.
            if ((double) numAboveSnowline / elevations.length > 0.05d) return false;
        }
        return true;
    }
}
