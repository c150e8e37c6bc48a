package com.briletec.osppre.evasion;

import com.bbn.landsar.geospatial.AreaData;

public class LandCoverDetectionParameters {
	
	
	public static double getPdFactorForLandcoverCode(int code, AreaData terrainData){
		// Dispatch is on the exact landcover type string. Any other type yields NaN for every
		// code.
		if(terrainData.getLandcoverData().getLandCoverType().equals("National Land Cover Data Base"))
			return getPdFactorForNLCDBLandcoverCode(code);
		else if(terrainData.getLandcoverData().getLandCoverType().equals("VISNAV"))
			return getPdFactorForVISNAVLandcoverCode(code);
		else
			return Double.NaN;
	}
	
	/**
	 * A larger factor raises path cost, so searches prefer low-factor cover such as forest (1)
	 * over developed land (8). Unlisted codes give NaN.
	 */
	private static double getPdFactorForNLCDBLandcoverCode(int code){
		switch(code){
		case 11://	water
		case 12://	ice snow
			return 1.5;
		case 21://	developed
		case 22:
		case 23:
		case 24:
			return 8;
		case 31://	barren land	
			return 2;
		case 41://	forest	
		case 42:
		case 43:
			return 1;
		case 52://	shrub/scrub
			return 5;
		case 71://	grassland
			return 5;
		case 81://	hay
		case 82://	crops
			return 5;
		case 90://	wood wetlands
			return 1;
		case 95://	emergent herbaceous wetlands
			return 1.5;
		}
		return Double.NaN;
	}
	
	private static double getPdFactorForVISNAVLandcoverCode(int code){
		// Every code from 1 to 30 has a factor, and any other code gives NaN.
		switch(code){
		case 1://DEN_DEC_FOR
		case 2://DEN_EVE_FOR
			return 1;
		case 5://	LOW_SHR_WC
		case 23://	LOW_BUILD
		case 24://	HIGH_BUILD
		case 25://	LAND_WO_FO
			return 5;
		case 6://	BARREN_BRO
		case 7://	BARREN_BLU
			return 8;
		case 3://	PAS_GRA
		case 4://	CROPS
		case 9://	WOO_PAS_SA
		case 10://	WOO_GRA
		case 11://	ORC_CON_AG
		case 12://	PAS_CON_AG
		case 20://	HYD
			return 1.5;
		case 13://	MEDIUM_BUILD
		case 14://	LOW_BUILD_WO_FV
		case 17://	DEN_BUILD_AGR
		case 22://	DESERT_SHR_W
		case 26://	DEN_SHRUB
			return 2;
		case 8://	SCR_TRE
		case 15://	CLO_BUILD_FO
		case 16://	DEN_TRE
		case 18://	ORC_WINE_AG
		case 19://	LEA_FOR
		case 21://	ROO
		case 29://	DEN_TREE_IRI
		case 30://	AGR_GRA
			return 3;
		case 27://	PAV
		case 28://	POND_RES
			return 4;
		}
		return Double.NaN;
	}

}
