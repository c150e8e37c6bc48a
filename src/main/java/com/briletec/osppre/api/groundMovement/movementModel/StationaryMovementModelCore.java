/*
 * A movement model for a person who never leaves the starting point: its path holds only the start
 * location. The other members supply display text, report no exclusion zones, rendezvous points or
 * waypoints, and give no fallback model.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;
import java.util.UUID;

public class StationaryMovementModelCore extends CoreGroundMovementModel
{
	public StationaryMovementModelCore()
	{
	}

	private static final long	serialVersionUID	= 1L;
	int durationHours = 72;
	
	@Override
	public String getBriefDescription()
	{
		// The description depends on whether the SAR version is active.
		return OsppreConstants.isSARversion() ? "Person is not moving.  Used for search management."
				: "IP does not move from starting point";
	}

	@Override
	CoreGroundMovementModel getFallbackMovementModel()
	{
		return null;
	}

	@Override
	public String getDisplayName()
	{
		return OsppreConstants.isSARversion() ? "Person does not move" : "Stationary";
	}

	@Override
	public IsolatedPersonType getIsolatedPersonType()
	{
		return IsolatedPersonType.NO_CALORIES;
	}

	@Override
	public boolean usesExclusionZones()
	{
		return false;
	}

	@Override
	public boolean usesRendezvousPoints()
	{
		return false;
	}

	@Override
	public boolean usesWaypoints()
	{
		return false;
	}

	@Override
	PathBuilder generatePath(Random r, LatLonGeo currLatLon, AreaData areaData, MovementModelParameters params)
	{
		PathBuilder newPath = new PathBuilder( currLatLon );
		newPath.setGeneratingMovementModel(this);
		return newPath;
	}

	public StationaryMovementModelCore( AreaDataManager adm )
	{
		super( adm );
	}

	/**
	 * Passes the area data straight to the superclass constructor.
	 */
	public StationaryMovementModelCore( AreaData ad, AreaDataManager adm )
	{
		super( ad, adm );
	}

	public StationaryMovementModelCore( UUID parentId, AreaDataManager adm )
	{
		super( parentId, adm );
	}
}
