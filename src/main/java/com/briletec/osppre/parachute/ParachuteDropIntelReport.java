package com.briletec.osppre.parachute;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The person bailed out somewhere between two points and drifted down with the wind: the landing
 * point is the bail-out point carried downwind for the time of descent from the altitude, with a
 * Gaussian spread whose two-sigma radius is given.
 */
public class ParachuteDropIntelReport extends AbstractIntelReport {
	private static final long serialVersionUID = 1L;
	private static final double KTS_TO_MPS = 1852.0 / 3600.0;

	private LatLonGeo firstBailoutPt;
	private LatLonGeo lastBailoutPt;
	private double pos2SigUncertMeters;
	private double altitudeFeet;
	private double windSpeedKts;
	/** Direction the wind blows from, degrees clockwise from north. */
	private double windDirNavDeg;

	public ParachuteDropIntelReport() {
	}

	public ParachuteDropIntelReport(ScenarioInputs.ParachuteDropInputs inputs) {
		super(inputs.getStartTime(), inputs.getName());
		firstBailoutPt = inputs.getFirstBailoutPt();
		lastBailoutPt = inputs.getLastBailoutPt();
		pos2SigUncertMeters = inputs.getPos2SigUncertMeters();
		altitudeFeet = inputs.getAltitudeFeet();
		windSpeedKts = inputs.getWindSpeedKts();
		windDirNavDeg = inputs.getWindDirNavDeg();
		setGenerationInfo();
	}

	/** What this kind of report stands for, as shown to users. */
	public static String getRepresentativeString() {
		return "Parachute drop: bail-out line, altitude and wind";
	}

	/** Metres the wind carries the person during the descent. */
	private double driftMeters() {
		if (PRConstants.descentRateFtPerSec <= 0)
			PRConstants.initializeForPR();
		return windSpeedKts * KTS_TO_MPS * altitudeFeet / PRConstants.descentRateFtPerSec;
	}

	@Override
	public List<LatLonGeo> createRandomSamples(int howMany, Random random, AreaData areaData) {
		startingPoints = new ArrayList<LatLonGeo>();
		double downwindRad = Math.toRadians(windDirNavDeg + 180);
		double sigma = pos2SigUncertMeters / 2;
		for (int i = 0; i < howMany; i++) {
			double f = random.nextDouble();
			LatLonGeo bailout = firstBailoutPt.displacedBy(f * firstBailoutPt.getDistanceTo(lastBailoutPt),
					firstBailoutPt.getAzimuthTo(lastBailoutPt));
			LatLonGeo landing = bailout.displacedBy(driftMeters(), downwindRad);
			double east = sigma * random.nextGaussian(), north = sigma * random.nextGaussian();
			startingPoints.add(landing.displacedBy(Math.hypot(east, north), Math.atan2(east, north)));
		}
		return startingPoints;
	}

	/** The mean landing point: the middle of the bail-out line carried downwind. */
	private LatLonGeo meanLanding() {
		LatLonGeo mid = firstBailoutPt.displacedBy(firstBailoutPt.getDistanceTo(lastBailoutPt) / 2, firstBailoutPt.getAzimuthTo(lastBailoutPt));
		return mid.displacedBy(driftMeters(), Math.toRadians(windDirNavDeg + 180));
	}

	@Override
	public boolean isContainedIn(BoundingBox areaOfInterest) {
		return percentPointsInsideBox(new GeographicDisk(meanLanding(), pos2SigUncertMeters).getApproximatingPolygon(), areaOfInterest) == 1;
	}

	@Override
	protected void setGenerationInfo() {
		this.generationDescription = "Parachute drop intel report\nAltitude (ft): " + altitudeFeet + "\nWind: " + windSpeedKts + " kts from "
				+ windDirNavDeg + " deg\n";
	}

	@Override
	public void writeToStream(PrintWriter pw) {
		this.writeCommonToStream(pw);
		pw.println(T + getLatLonString(firstBailoutPt) + T + getLatLonString(lastBailoutPt) + T + pos2SigUncertMeters + T + altitudeFeet + T
				+ windSpeedKts + T + windDirNavDeg);
	}

	@Override
	@JsonIgnore
	public List<GeographicGeometry> getGeographicGeometry() {
		List<GeographicGeometry> list = new ArrayList<GeographicGeometry>();
		list.add(new GeographicDisk(meanLanding(), pos2SigUncertMeters));
		return list;
	}
}
