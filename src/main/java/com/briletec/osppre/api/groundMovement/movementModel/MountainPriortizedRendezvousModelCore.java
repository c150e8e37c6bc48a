package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.RendezvousSite;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.util.Collections;
import java.util.Random;

/**
 * Rendezvous model whose sites are in order of priority: the person heads for the first site in
 * the list that can be reached by an acceptable path, and for a later one only when none before it
 * can.
 */
public class MountainPriortizedRendezvousModelCore extends MountainRendezvousModelCore
{
    private static final long serialVersionUID = 1L;

    public MountainPriortizedRendezvousModelCore()
    {
    }

    public MountainPriortizedRendezvousModelCore(AreaData areaData, AreaDataManager areaDataManager)
    {
        super(areaData, areaDataManager);
    }

    /** The best baseline path to the first site, in list order, that has one. */
    @Override
    protected PathBuilder getBaselinePath(LatLonGeo landingPt, Random rand, AreaData areaData, MovementModelParameters params)
    {
        for (RendezvousSite site : rendezvousSites)
        {
            MountainRendezvousModelCore oneSite = new MountainRendezvousModelCore(areaDataId, areaData.getBoundingBox(), areaDataManager);
            oneSite.setRendezvousSites(Collections.singletonList(site));
            oneSite.setConditions(getConditions());
            oneSite.setExclusionZones(getExclusionZones());
            oneSite.setPolygonalExclusionZones(getPolygonalExclusionZones());
            PathBuilder path = oneSite.getBaselinePath(landingPt, rand, areaData, params);
            if (path != null)
            {
                return path;
            }
        }
        return null;
    }

    @Override
    public String getBriefDescription()
    {
        return OsppreConstants.isSARversion() ? "Hiker had destinations in order of preference"
                : "IP will go to the first rendezvous point in order of priority that can be reached";
    }

    @Override
    public String getDisplayName()
    {
        return OsppreConstants.isSARversion() ? "Lost hiker with prioritized destinations" : "Prioritized rendezvous points";
    }
}
