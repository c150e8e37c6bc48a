package com.briletec.osppre.groundMovement;

import java.io.File;

/**
 * Land cover with ESA WorldCover classes: 50 (built-up) counts as developed and 80 (permanent
 * water bodies) as water.
 */
public class WorldcoverData extends ImageBasedLandCoverData {
	private static final long serialVersionUID = 1L;

	public WorldcoverData(File sourceDir) {
		super(sourceDir);
	}

	@Override
	public String getLandCoverType() {
		return "Worldcover";
	}

	@Override
	public boolean isDeveloped(int landcoverCode) {
		return landcoverCode == 50;
	}

	@Override
	public boolean isWater(int landcoverCode) {
		return landcoverCode == 80;
	}
}
