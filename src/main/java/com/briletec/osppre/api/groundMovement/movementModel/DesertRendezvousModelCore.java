package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.Waypoint;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Rendezvous model for open country with waypoints (water, landmarks) on the way: the person first
 * goes to a waypoint chosen at random, by a zig-zag path that stays in the area, misses the zones
 * and meets the conditions, and from there heads for a rendezvous site as the rendezvous model
 * does. When no waypoint can be reached it heads for a site straight from the start.
 */
public class DesertRendezvousModelCore extends MountainRendezvousModelCore implements WaypointsModel
{
    private static final long serialVersionUID = 1L;

    private List<Waypoint> waypoints = new ArrayList<Waypoint>();

    public DesertRendezvousModelCore()
    {
    }

    public DesertRendezvousModelCore(AreaData areaData, AreaDataManager areaDataManager)
    {
        super(areaData, areaDataManager);
    }

    @Override
    public List<Waypoint> getWaypoints()
    {
        return waypoints;
    }

    @Override
    public void setWaypoints(List<Waypoint> waypoints)
    {
        this.waypoints = waypoints;
    }

    @Override
    public PathBuilder generatePath(Random rand, LatLonGeo start, AreaData areaData, MovementModelParameters params)
    {
        List<Waypoint> candidates = new ArrayList<Waypoint>(waypoints);
        while (!candidates.isEmpty())
        {
            Waypoint waypoint = candidates.remove(rand.nextInt(candidates.size()));
            PathBuilder toWaypoint = new PathBuilder(start, waypoint.getLocation());
            toWaypoint.insertZigZags(params.getMaxLegLength(), params.getMinTurnDeg(), params.getMaxTurnDeg(), rand);
            boolean inside = true;
            for (LatLonGeo p : toWaypoint.getPoints())
            {
                inside &= areaData.getBoundingBox().contains(p);
            }
            if (inside && missesZones(toWaypoint, false) && isAcceptablePath(toWaypoint, areaData))
            {
                PathBuilder onward = super.generatePath(rand, waypoint.getLocation(), areaData, params);
                if (onward != null)
                {
                    toWaypoint.appendPath(onward);
                    toWaypoint.clearStorage();
                }
                toWaypoint.setGeneratingMovementModel(this);
                return toWaypoint;
            }
        }
        return super.generatePath(rand, start, areaData, params);
    }

    @Override
    public String getBriefDescription()
    {
        return OsppreConstants.isSARversion() ? "Hiker went by a waypoint on the way to a known destination"
                : "IP will go by one of the waypoints, then to the 'best' rendezvous point";
    }

    @Override
    public String getDisplayName()
    {
        return OsppreConstants.isSARversion() ? "Lost hiker with waypoints and destination" : "Rendezvous points with waypoints";
    }

    @Override
    public boolean usesWaypoints()
    {
        return true;
    }
}
