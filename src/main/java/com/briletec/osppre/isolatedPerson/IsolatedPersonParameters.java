/*
 * Holds the tunable inputs for simulating one isolated person: movement speeds, body and gear
 * mass, calorie resource thresholds, a time limit, and a nested WanderingParameters group for path
 * generation. Speeds are stored as kph divided by 3600, which is meters per millisecond. Masses
 * are stored in kilograms and the duration in milliseconds, while the multi-argument constructors
 * take kph, pounds and hours and convert them on entry. A static default stealth speed, set
 * through setDefaultMaxStealthSpeed, is copied into each instance that the no-argument constructor
 * builds after that call. equals and hashCode cover the same scalar fields and both leave the
 * wandering group out.
 */
package com.briletec.osppre.isolatedPerson;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.osppre.api.OsppreConstants;

import java.io.Serializable;

/**
 * Constructor and setter parameters reuse the field names, and this suppression keeps that from
 * being reported.
 */
@SuppressWarnings("hiding")
public class IsolatedPersonParameters implements Serializable {
	/**
	 * A speed in meters per millisecond times this factor gives kph; the constructors divide kph
	 * by the same 3600 to get the stored speeds.
	 */
	public static final double mPerMsec2kph = 3600.0;
	public static final double kg2pounds = 2.2046244201837775;
	/**
	 * Used by both multi-argument constructors to turn pound inputs into the stored kilograms; 150
	 * lb becomes 68.0388 kg.
	 */
	public static final double pounds2kg = 0.453592;
	/**
	 * Reciprocal of hr2mSec below, for turning millisecond values such as maximumDuration back
	 * into hours.
	 */
	public static final double mSec2Hr = 2.7777777777777776e-07;
	public static final double hr2mSec = 3.6000000000000005E06;
	private static final long serialVersionUID = 9160075587820338556L;
	/**
	 * Static, so one value serves every instance; only the no-argument constructor reads it, and
	 * it holds Double.MAX_VALUE until setDefaultMaxStealthSpeed runs.
	 */
	private static double default_max_stealth_speed = Double.MAX_VALUE;
	private double minBaseSoa = AbstractIsolatedPerson.DEFAULT_MIN_BASE_SOA;
	private double maxBaseSoa = AbstractIsolatedPerson.DEFAULT_MAX_BASE_SOA;
	/**
	 * No constructor assigns this, so it keeps this value unless setBaseSoa is called.
	 */
	private double baseSoa = 0.001388888888888889;
	/**
	 * Resource levels are in calories, as the label strings say. The four-argument constructor
	 * keeps all of these defaults, while the full constructor replaces them and starts
	 * resourceLevel equal to initialResourceLevel.
	 */
	private int initialResourceLevel = 3000;
	private int resourceLevel = 3000;
	private int maxResourceLevel = 3000;
	private int baseResourceLevel = 3000;
	private int exhaustionLevel = 500;
	private int recoveryLevel = 2500;
	private double wgtKg = 70.0;
	private double loadKg = 10.0;
	private WanderingParameters wanderingParameters = new WanderingParameters();	

	/**
	 * Defaults. Set to infinity so will never be exceeded.
	 */
	private long maximumDuration = Long.MAX_VALUE;
	private double maxStealthSpeed;

	/**
	 * These are display labels. The two weight labels here say Kg, while getLoadString and
	 * getWeightString return pound labels that match the constructor inputs.
	 */
	public static final String baseSOAString = "Base speed of advance (kmph)";
	public static final String minMovementSpeedString = "Min Movement Speed (kph)";
	public static final String maxMovementSpeedString = "Max Movement Speed (kph)";
	public static final String maxStealthSpdString = "Max stealth speed (kmph)";
	public static final String weightString = "Lost Person Weight Kg";
	public static final String gearWeightString = "Gear Weight Kg";
	
	public static final String initialResourceString = "Initial resource level (cal)";
	public static final String maxResourceString = "Maximum resource level (cal)";
	public static final String baseResourceString = "Base resource level (cal)";
	public static final String exhaustionString = "Exhaustion level (cal)";
	public static final String recoveryLevelString = "Recovery level (cal)";
	public static final String maxDurationString = "Maximum duration (hr)";

	/**
	 * The wording depends on OsppreConstants.isSARversion(). The unit shown is pounds although
	 * loadKg stores kilograms.
	 */
	public static String getLoadString() {
		if (OsppreConstants.isSARversion())
			return "Lost Person/Person of Interest" + " Personal Gear Weight (lb)";
		else
			return "IP load (lb)";
	}

	public static String getWeightString() {
		if (OsppreConstants.isSARversion())
			return "Lost Person/Person of Interest"  + " Weight (lb)";
		else
			return "IP weight (lb)";
	}

	/**
	 * Takes kph and stores meters per millisecond, so 7.2 kph becomes 0.002. The new value reaches
	 * only instances that the no-argument constructor creates after this call; objects built
	 * earlier keep their own value.
	 */
	public static void setDefaultMaxStealthSpeed(double maxStealthSpeed) {
		default_max_stealth_speed = maxStealthSpeed / 3600.0;
	}

	public IsolatedPersonParameters() {
		maxStealthSpeed = default_max_stealth_speed;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass comparison, rather than instanceof, means an instance of a subclass never
		// equals a base-class instance.
		if (getClass() != obj.getClass())
			return false;
		IsolatedPersonParameters other = (IsolatedPersonParameters) obj;
		if (baseResourceLevel != other.baseResourceLevel)
			return false;
		// Doubles are compared by bit pattern, so two NaN values match while 0.0 and -0.0 differ,
		// which keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(baseSoa) != Double.doubleToLongBits(other.baseSoa))
			return false;
		if (exhaustionLevel != other.exhaustionLevel)
			return false;
		if (initialResourceLevel != other.initialResourceLevel)
			return false;
		if (Double.doubleToLongBits(loadKg) != Double.doubleToLongBits(other.loadKg))
			return false;
		if (Double.doubleToLongBits(maxBaseSoa) != Double.doubleToLongBits(other.maxBaseSoa))
			return false;
		if (maxResourceLevel != other.maxResourceLevel)
			return false;
		if (Double.doubleToLongBits(maxStealthSpeed) != Double.doubleToLongBits(other.maxStealthSpeed))
			return false;
		if (maximumDuration != other.maximumDuration)
			return false;
		if (Double.doubleToLongBits(minBaseSoa) != Double.doubleToLongBits(other.minBaseSoa))
			return false;
		if (recoveryLevel != other.recoveryLevel)
			return false;
		if (resourceLevel != other.resourceLevel)
			return false;
		if (Double.doubleToLongBits(wgtKg) != Double.doubleToLongBits(other.wgtKg))
			return false;
		// wanderingParameters is not compared, so two objects that differ only in their wandering
		// settings are equal.
		return true;
	}

	/**
	 * Always returns a non-null wandering parameters.
	 */
	public WanderingParameters getWanderingParameters() {
		// setWanderingParameters accepts null. A null field is replaced here by a fresh default
		// group, which then stays on this object.
		if (wanderingParameters == null)
			wanderingParameters = new WanderingParameters();
		return wanderingParameters;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier hash over exactly the fields that equals checks, in the same
		// order. Each double's 64 bits are folded into an int by XORing the high and low halves.
		final int prime = 31;
		int result = 1;
		result = prime * result + baseResourceLevel;
		long temp;
		temp = Double.doubleToLongBits(baseSoa);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + exhaustionLevel;
		result = prime * result + initialResourceLevel;
		temp = Double.doubleToLongBits(loadKg);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(maxBaseSoa);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + maxResourceLevel;
		temp = Double.doubleToLongBits(maxStealthSpeed);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (int) (maximumDuration ^ (maximumDuration >>> 32));
		temp = Double.doubleToLongBits(minBaseSoa);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + recoveryLevel;
		result = prime * result + resourceLevel;
		temp = Double.doubleToLongBits(wgtKg);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public void setMaximumDuration(long maximumDuration) {
		// -1 maps to Long.MAX_VALUE, the no-limit value. Any other value is stored as given, with
		// no hours-to-milliseconds conversion unlike the constructors, so it must already be in
		// milliseconds to agree with them.
		if (maximumDuration == -1)
			this.maximumDuration = Long.MAX_VALUE;
		else
			this.maximumDuration = maximumDuration;
	}

	@Override
	public String toString() {
		// Reads the field rather than the getter, so it prints null if the wandering group was set
		// to null.
		return "IsolatedPersonParameters [minBaseSoa=" + minBaseSoa + ", maxBaseSoa=" + maxBaseSoa + ", baseSoa="
				+ baseSoa + ", maxStealthSpeed=" + maxStealthSpeed + ", initialResourceLevel=" + initialResourceLevel
				+ ", resourceLevel=" + resourceLevel + ", maxResourceLevel=" + maxResourceLevel + ", baseResourceLevel="
				+ baseResourceLevel + ", exhaustionLevel=" + exhaustionLevel + ", recoveryLevel=" + recoveryLevel
				+ ", wgtKg=" + wgtKg + ", loadKg=" + loadKg + ", wanderingParameters=" + wanderingParameters
				+ ", maximumDuration=" + maximumDuration + "]";
	}

	/**
	 * Enumerate, upfront, the stuff that won't change -- use default values for a bunch of stuff not listed here.
	 * 
	 * @param baseSpeedKph
	 * @param weightLb
	 * @param loadLb
	 * @param durationHr This specifies the time to mission failure in hours
	 */
	public IsolatedPersonParameters(double baseSpeedKph, double weightLb, double loadLb, long durationHr) {
		// Both bounds get the same speed, so min and max coincide; 3.6 kph gives 0.001 meters per
		// millisecond for each.
		minBaseSoa = baseSpeedKph / 3600.0;
		maxBaseSoa = baseSpeedKph / 3600.0;
		// Converts pounds to kilograms. All resource fields, baseSoa and the wandering group keep
		// their declared defaults in this constructor.
		wgtKg = weightLb * pounds2kg;
		loadKg = loadLb * pounds2kg;
		// Long.MAX_VALUE and -1 both mean no limit. Otherwise hours become milliseconds, so 24
		// gives 86,400,000; inputs above about 2.56e12 hours exceed the long range in this
		// multiplication.
		if (durationHr == Long.MAX_VALUE || durationHr == -1)
			this.maximumDuration = Long.MAX_VALUE;
		else
			this.maximumDuration = durationHr * 3600 * 1000;
	}

	/**
	 * Enumerate, upfront, the stuff that won't change
	 * 
	 * @param baseSpeedKph
	 * @param weightLb
	 * @param loadLb
	 * @param durationHr This value should be the time in hours until mission failure (such as, the
	 *            point at which the search mission would end. No relationship to the missionTime!
	 * @param maxStealthSpeedKph
	 * @param baseResourceLevel
	 * @param exhaustionLevel
	 * @param maxResourceLevel
	 * @param recoveryThreshold
	 * @param initialResourceLevel
	 */
	public IsolatedPersonParameters(double baseSpeedKph, double weightLb, double loadLb, long durationHr,
			double maxStealthSpeedKph, int baseResourceLevel, int exhaustionLevel, int maxResourceLevel,
			int recoveryThreshold, int initialResourceLevel) {
		// Same speed, mass and duration conversion as the four-argument constructor.
		minBaseSoa = baseSpeedKph / 3600.0;
		maxBaseSoa = baseSpeedKph / 3600.0;
		wgtKg = weightLb * pounds2kg;
		loadKg = loadLb * pounds2kg;
		if (durationHr == Long.MAX_VALUE || durationHr == -1)
			maximumDuration = Long.MAX_VALUE;
		else
			maximumDuration = durationHr * 3600 * 1000;
		// Stealth speed uses the same kph-to-meters-per-millisecond division and ignores the
		// static default.
		maxStealthSpeed = maxStealthSpeedKph / 3600;
		this.baseResourceLevel = baseResourceLevel;
		this.exhaustionLevel = exhaustionLevel;
		this.maxResourceLevel = maxResourceLevel;
		// The recoveryThreshold argument feeds the field named recoveryLevel.
		this.recoveryLevel = recoveryThreshold;
		this.initialResourceLevel = initialResourceLevel;
		// The current level starts equal to the initial one. A later setInitialResourceLevel call
		// does not move it.
		resourceLevel = initialResourceLevel;
	}

	public double getBaseSoa() {
		return baseSoa;
	}

	public int getBaseResourceLevel() {
		return baseResourceLevel;
	}

	public int getExhaustionLevel() {
		return exhaustionLevel;
	}

	public int getInitialResourceLevel() {
		return initialResourceLevel;
	}

	public double getLoadKg() {
		return loadKg;
	}

	public double getMaxBaseSoa() {
		return maxBaseSoa;
	}

	public int getMaxResourceLevel() {
		return maxResourceLevel;
	}

	public double getMaxStealthSpeed() {
		return maxStealthSpeed;
	}

	public long getMaximumDuration() {
		return maximumDuration;
	}

	public double getMinBaseSoa() {
		return minBaseSoa;
	}

	public int getRecoveryLevel() {
		return recoveryLevel;
	}

	public int getResourceLevel() {
		return resourceLevel;
	}

	public double getWgtKg() {
		return wgtKg;
	}

	public void setBaseResourceLevel(int baseResourceLevel) {
		this.baseResourceLevel = baseResourceLevel;
	}

	public void setBaseSoa(double baseSoa) {
		this.baseSoa = baseSoa;
	}

	public void setExhaustionLevel(int exhaustionLevel) {
		this.exhaustionLevel = exhaustionLevel;
	}

	public void setInitialResourceLevel(int initialResourceLevel) {
		this.initialResourceLevel = initialResourceLevel;
	}

	/**
	 * Takes kilograms directly, with no pound conversion, as does setWgtKg.
	 */
	public void setLoadKg(double loadKg) {
		this.loadKg = loadKg;
	}

	/**
	 * Stored as given in meters per millisecond; the setters do not apply the kph division the
	 * constructors use, and the same holds for setMinBaseSoa.
	 */
	public void setMaxBaseSoa(double maxBaseSoa) {
		this.maxBaseSoa = maxBaseSoa;
	}

	public void setMaxResourceLevel(int maxResourceLevel) {
		this.maxResourceLevel = maxResourceLevel;
	}

	/**
	 * Takes meters per millisecond directly, unlike setDefaultMaxStealthSpeed and the full
	 * constructor, which both take kph.
	 */
	public void setMaxStealthSpeed(double maxStealthSpeed) {
		this.maxStealthSpeed = maxStealthSpeed;
	}

	public void setMinBaseSoa(double minBaseSoa) {
		this.minBaseSoa = minBaseSoa;
	}

	public void setRecoveryLevel(int recoveryLevel) {
		this.recoveryLevel = recoveryLevel;
	}

	public void setResourceLevel(int resourceLevel) {
		this.resourceLevel = resourceLevel;
	}

	/**
	 * Null is allowed here; getWanderingParameters replaces it with a default group on the next
	 * read.
	 */
	public void setWanderingParameters(WanderingParameters wanderingParameters) {
		this.wanderingParameters = wanderingParameters;
	}

	public void setWgtKg(double wgtKg) {
		this.wgtKg = wgtKg;
	}

	/**
	 * A static nested class, so it is built and serialized independently of the outer class. Its
	 * package-private fields carry JsonProperty keys equal to the description strings, so JSON
	 * uses those labels as field names.
	 */
	public static class WanderingParameters implements Serializable {
		public static final String INCREMENT_DIST_DESC = "Distance increment (m)";
		public static final String NUM_SEGMENTS_DESC = "Number of segments";
		public static final String NUM_PATHS_CONSD_DESC = "Number options (paths) considered";
		public static final String COURSE_CHANGE_STDV_DESC = "Course change stdev (deg)";

		private static final long serialVersionUID = 7226740553393001462L;
		/**
		 * Distance moved on each segment in meters.
		 */
		@JsonProperty(INCREMENT_DIST_DESC)
		double incrementDistMeters = 100.0;

		/**
		 * Number of segments.
		 */
		@JsonProperty(NUM_SEGMENTS_DESC)
		int numSegments = 90;

		/**
		 * Number of paths considered before choosing the one the agent takes.
		 */
		@JsonProperty(NUM_PATHS_CONSD_DESC)
		int numberPathsConsidered = 20;

		/**
		 * Standard deviation in course change between segments, in degrees.
		 */
		@JsonProperty(COURSE_CHANGE_STDV_DESC)
		double courseChangeSigmaDegrees = 45.0;

		@Override
		public String toString() {
			return "WanderingParameters [incrementDistMeters=" + incrementDistMeters + ", numSegments=" + numSegments
					+ ", numberPathsConsidered=" + numberPathsConsidered + ", courseChangeSigmaDegrees="
					+ courseChangeSigmaDegrees + "]";
		}

		/**
		 * Keeps the declared defaults: 100 m steps, 90 segments, 20 candidate paths and a 45
		 * degree sigma.
		 */
		public WanderingParameters() {

		}

		/**
		 * Takes a segment count directly. An int second argument selects this overload and a
		 * double selects the distance constructor, so new WanderingParameters(100.0, 5, 20, 45.0)
		 * means 5 segments, not 5 km.
		 */
		public WanderingParameters(double incrementDistMeters, int numSegments, int numberPathsConsidered,
				double courseChangeSigmaDegrees) {

			this.incrementDistMeters = incrementDistMeters;
			this.numSegments = numSegments;
			this.numberPathsConsidered = numberPathsConsidered;
			this.courseChangeSigmaDegrees = courseChangeSigmaDegrees;
		}

		/**
		 * Must call this with incrementMeters prior to the distance.
		 * 
		 * @param incrementMeters
		 * @param distKm
		 * @param pathConsidered
		 * @param courseChangeSigDeg
		 */
		public WanderingParameters(double incrementMeters, double distKm, int pathConsidered,
				double courseChangeSigDeg) {

			incrementDistMeters = incrementMeters;
			// The segment count is distance over step length, truncated. 2.5 km at 100 m gives 25,
			// and 2.55 km also gives 25.
			numSegments = (int) (1000.0 * distKm / incrementMeters); // km to m!
			// Forces at least one segment, so a distance shorter than one step (0.05 km at 100 m
			// gives 0) still yields 1; a NaN quotient casts to 0 and is also raised to 1 here.
			numSegments = Math.max(numSegments, 1);
			numberPathsConsidered = pathConsidered;
			courseChangeSigmaDegrees = courseChangeSigDeg;
		}

		public double getCourseChangeSigmaDegrees() {
			return courseChangeSigmaDegrees;
		}

		public double getIncrementDistMeters() {
			return incrementDistMeters;
		}

		public int getNumSegments() {
			return numSegments;
		}

		public int getNumberPathsConsidered() {
			return numberPathsConsidered;
		}

		public void setCourseChangeSigmaDegrees(double courseChangeSigmaDegrees) {
			this.courseChangeSigmaDegrees = courseChangeSigmaDegrees;
		}

		public void setIncrementDistMeters(double incrementDistMeters) {
			this.incrementDistMeters = incrementDistMeters;
		}

		public void setNumSegments(int numSegments) {
			this.numSegments = numSegments;
		}

		public void setNumberPathsConsidered(int numberPathsConsidered) {
			this.numberPathsConsidered = numberPathsConsidered;
		}

	}

}
