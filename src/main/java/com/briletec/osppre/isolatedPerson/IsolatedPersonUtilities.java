package com.briletec.osppre.isolatedPerson;

/**
 * Static helpers for resource (calorie) expenditure as a function of mass, speed, slope and a
 * terrain factor.
 */
public class IsolatedPersonUtilities {

	/**
	 * Set to true to apply the downhill correction in the metabolic rate.
	 */
	static boolean USE_DOWNHILL_CORRECTION = false;
	/**
	 * Conversion factor from joules to kilocalories.
	 */
	static final double joulesToKcal = 0.000239005736;
	/**
	 * Conversion factor from watt-hours to kilocalories.
	 */
	static final double wattHrsToKcal = 0.85984522785899;
	/**
	 * Downhill correction that affects the downhill resource level expenditure.
	 * @param personMass
	 * @param equipMass
	 * @param speed
	 * @param slopeDegrees
	 * @param gamma
	 */
	static double downhillCorrection(double personMass, double equipMass, double speed, double slopeDegrees,
			double gamma) {
		// Used only while USE_DOWNHILL_CORRECTION is set. The result is scaled by gamma and added
		// to the metabolic rate.
		double mass = equipMass + personMass;
		double degCorrection = slopeDegrees + 6;
		double val = slopeDegrees * mass * speed / 3.5
				- (25.0 * speed * speed + mass * degCorrection * degCorrection / personMass);
		return gamma * val;
	}

	/**
	 * Metabolic rate in watts for a person carrying a load at a given speed and slope.
	 *
	 * @param personWeightKg
	 * @param inputLoadKg
	 * @param velocity
	 * @param degreeOfSlopeInDegrees
	 * @param gamma
	 */
	static double getMetabolicRateWatts(double personWeightKg, double inputLoadKg, double velocity, double degreeOfSlopeInDegrees,
			double gamma) {
		// Stays zero unless the static flag is on, so by default slope enters only through the
		// grade term below.
		double downhillCorrection = 0;
		if (IsolatedPersonUtilities.USE_DOWNHILL_CORRECTION)
			downhillCorrection = downhillCorrection(personWeightKg, inputLoadKg, velocity,
					degreeOfSlopeInDegrees, gamma);

		// Despite its name, this holds body plus load mass.
		double loadKg = personWeightKg + inputLoadKg;

		// Example: 70 kg body, 10 kg load, velocity 1, slope 0 and gamma 1 give 105 + 3.27 + 120 =
		// 228.3.
		return
				1.5 * personWeightKg +
				2 * loadKg * (inputLoadKg * inputLoadKg) / (personWeightKg * personWeightKg) +
				loadKg * gamma * (1.5 * velocity * velocity + .35 * velocity * degreeOfSlopeInDegrees) + downhillCorrection;
	}

	/**
	 * Parameter for calorie expenditure as function of local terrain.
	 *
	 * @param terrainType
	 */
	static double getTerrainResourceParameter(int terrainType) {

		double gamma = 1.0;

		// Codes not listed return 1.0, the same as code 10.
		if(terrainType == 100) gamma = 6.0;
		else if(terrainType == 20) gamma = 1.3;
		else if(terrainType == 10) gamma = 1.0;
		else if(terrainType == 1) gamma = 1.2;
		else if(terrainType == 2) gamma = 1.2;
		else if(terrainType == 5) gamma = 1.8;
		else gamma = 1.0;

		return gamma;
	}

	/**
	 * Models the energy expenditure as function of slope, assuming speed and terrain correction are constant.
	 * Returns NaN for slopes outside (-60, 60) degrees.
	 *
	 * @param slopeDegrees
	 */
	static double slopeEnergyExpenditureJobe(double slopeDegrees) {
		double tanOfSlopeDegees = Math.tan(Math.toRadians(slopeDegrees));
		// -6 falls in the downhill branch. ±60 and beyond give NaN, which callers must test for
		// because it propagates through arithmetic. At 0 degrees the cost is 2.65.
		double energyCostCal = -60 < slopeDegrees && slopeDegrees <= -6 ?
				20.9 * tanOfSlopeDegees * tanOfSlopeDegees + 4.18 * tanOfSlopeDegees + 1.38 :
				-6 < slopeDegrees && slopeDegrees < 60 ?
						52.1 * tanOfSlopeDegees * tanOfSlopeDegees + 10.4 * tanOfSlopeDegees + 2.65 :
						Double.NaN;
		return energyCostCal;
	}

}
