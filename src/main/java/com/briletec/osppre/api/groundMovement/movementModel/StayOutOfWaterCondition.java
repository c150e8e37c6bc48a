/*
 * A path condition that rejects any path whose land cover, at any point, is classed as water by
 * the area's land-cover data; when disabled, it accepts every path.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

public class StayOutOfWaterCondition extends AbstractGroundMovementModelCondition
{
	public static final String STAY_OUT_OF_WATER = "Stay out of water";

	private static final long serialVersionUID = -1544487433662763605L;

	/**
	 * The no-argument form creates the condition enabled.
	 */
	public StayOutOfWaterCondition()
	{
		super(STAY_OUT_OF_WATER, true);
	}
	
	public StayOutOfWaterCondition(boolean enabled)
	{
		super(STAY_OUT_OF_WATER,enabled);
	}

	@Override
	public boolean isAcceptablePath(PathBuilder path, AreaData areaData)
	{
		if (isEnabled())
		{
			int[] landCoverCodes = path.getLandcoverCode(areaData);
			AbstractLandCoverData landCoverData = areaData.getLandcoverData();
			for (int landCoverCode : landCoverCodes)
			{
				// The first water code rejects the path, and an empty code array is accepted.
				if (landCoverData.isWater(landCoverCode)) return false;
			}
		}
		return true;
	}
}
