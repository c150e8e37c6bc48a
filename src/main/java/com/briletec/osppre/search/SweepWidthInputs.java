/*
 * Holds search conditions and turns them into a sweep width in km. A base width in feet, chosen by
 * platform and sensor, is multiplied by each adjustment factor that applies and then converted
 * with ft2km. The Jackson annotation writes the concrete class name into an @class property, so
 * subclasses deserialize as their own type.
 */
package com.briletec.osppre.search;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public class SweepWidthInputs implements Serializable {
	private static final long serialVersionUID = -9068301108063690040L;

	private static final Logger LOGGER = LoggerFactory.getLogger(SweepWidthInputs.class);

	/**
	 * Unit conversions between miles per hour and km per hour and between km and feet; ft2km is
	 * the exact length of one foot in km.
	 */
	public static final double kph2mph = 0.6213727366498067;

	public static final double mph2kph = 1.60934;

	public static final double km2ft = 3280.8398950131236;

	public static final double ft2km = 0.0003048;

	private CrewStatusEnum crewStatus;
	private int crewSize;
	protected SearchPlatformEnum platform;
	protected SearchSensorEnum sensor;
	protected SeasonEnum season;
	// optional multiplier applied to the sweep width
	private RWAElevationEnum rwaElevation;

	public SweepWidthInputs() {
	}

	/**
	 * Returns base sweep width, in feet
	 */
	public static int getBaseSweepWidth(SearchPlatformEnum platform, SearchSensorEnum sensor){
		// UAV is checked before the sensor, so it gives 328 ft for any sensor. For other
		// platforms, a null sensor makes the switch throw a NullPointerException.
		if (SearchPlatformEnum.UAV.equals(platform)) {
			return 328;
		}

		switch (sensor) {
		case FLIR:
			return 2000;
		case NIGHTVISION:
			// NIGHTVISION on a platform other than helicopter or foot falls through to the VISUAL
			// checks. Those checks also miss, so the result ends at 984.
			if (SearchPlatformEnum.HELICOPTER.equals(platform)) {
				return 1000;
			} else if (SearchPlatformEnum.FOOT.equals(platform)) {
				return 200;
			}
			// falls through
		case VISUAL:
			if (SearchPlatformEnum.HELICOPTER.equals(platform)) {
				return 1500;
			} else if (SearchPlatformEnum.FOOT.equals(platform)) {
				return 300;
			}
			break;
		case CAMERA:
			break;
		default:
			return 100;
		}
		// This line is reached by CAMERA, and by VISUAL or NIGHTVISION on platforms other than
		// helicopter and foot. FLIR returns 2000 above, and sensors not listed return 100.
		return 984;
	}

	/**
	 * Compute sweep width.
	 * 
	 * @return Sweep Width, in km
	 */
	public double computeSweepWidth() {
		// The factors multiply together. Crew status and elevation are skipped when null, and crew
		// size is skipped when 0 or less. Example: helicopter, VISUAL, summer, crew size 2, other
		// factors unset. That gives 1500 ft × 0.0003048 = 0.4572 km, then × 0.7 × 2 = 0.64008 km.
		double adj = 1;
		if (crewStatus != null) {
			adj *= crewStatus.getVal();
		}
		adj *= getSeasonAdjustmentFactor();
		if (rwaElevation != null) {
			adj *= rwaElevation.getVal();
		}

		if (crewSize > 0) {
			adj *= crewSize;
		}

		return getBaseSweepWidth(platform, sensor)*ft2km*adj;
	}

	@JsonIgnore
	protected double getSeasonAdjustmentFactor() {
		// Only helicopter and foot have season tables. Other platforms, UAV included, log a
		// warning and get 1 on every call. A null season with helicopter or foot makes the switch
		// throw.
		if (SearchPlatformEnum.HELICOPTER.equals(platform)) {
			switch (season) {
			case WINTER:
				return 1;
			case SPRING:
				return 0.8;
			case SUMMER:
				return 0.7;
			case FALL:
				return 0.9;
			default:
				break;
			}
		} else if (SearchPlatformEnum.FOOT.equals(platform)) {
			switch (season) {
			case WINTER:
				return 1.1;
			case SPRING:
			case SUMMER:
			case FALL:
				return 0.9;
			default:
				break;
			}
		}
		LOGGER.warn("Unrecognized Platform / Season combination: {}, {}", platform, season);
		return 1; // unknown type
	}

	public SweepWidthInputs(SearchPlatformEnum searchPlatform, SearchSensorEnum sensor, SeasonEnum season, CrewStatusEnum crewStatus, RWAElevationEnum rwaElevation, int crewSize) {
		this.platform = searchPlatform;
		this.sensor = sensor;
		this.season = season;
		this.crewStatus = crewStatus;
		if (rwaElevation != null) {
			this.rwaElevation = rwaElevation;
		}
		this.crewSize = crewSize;
	}
	
	/**
	 * Prints 1500, the base width for a helicopter with a visual sensor.
	 */
	public static void main(String[] args) {
		// example
		System.out.println(getBaseSweepWidth(SearchPlatformEnum.HELICOPTER, SearchSensorEnum.VISUAL));
	}

	public int getCrewSize() {
		return crewSize;
	}

	public CrewStatusEnum getCrewStatus() {
		return crewStatus;
	}

	public SearchPlatformEnum getPlatform() {
		return platform;
	}

	public RWAElevationEnum getRWAElevation() {
		return rwaElevation;
	}

	public SeasonEnum getSeason() {
		return season;
	}

	public SearchSensorEnum getSensor() {
		return sensor;
	}

	public void setCrewSize(int crewSize) {
		this.crewSize = crewSize;
	}

	public void setCrewStatus(CrewStatusEnum crewStatus) {
		this.crewStatus = crewStatus;
	}

	public void setPlatform(SearchPlatformEnum platform) {
		this.platform = platform;
	}

	public void setRWAElevation(RWAElevationEnum rwaElevation) {
		this.rwaElevation = rwaElevation;
	}

	public void setSeason(SeasonEnum season) {
		this.season = season;
	}

	public void setSensor(SearchSensorEnum sensor) {
		this.sensor = sensor;
	}

}
