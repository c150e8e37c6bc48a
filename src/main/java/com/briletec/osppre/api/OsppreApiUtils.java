package com.briletec.osppre.api;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.MovementScheduleDeserializer;
import com.bbn.landsar.MovementScheduleSerializer;
import com.bbn.landsar.ScheduleManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.graphics.ElevationLegendData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Utilities for the api, utilities specific to the implementation should be done elsewhere
 */
public class OsppreApiUtils {

	public static final String BASE_URL = "/FINDER";
	public static final String URL_NEW_LOST_PERSON_INSTANCE = BASE_URL + "/newLostPersonInstance/";
	public static final String URL_NEW_SEARCH = BASE_URL + "/newSearch";
	public static final String URL_PARAM_CALLSIGN = "callsign";
	public static final String URL_PARAM_LPI_UUID = "lpiuuid";
	public static final String URL_VIEW_LOST_PERSON_INSTANCES = BASE_URL + "/viewLostPersonInstances";
	public static final String URL_GET_PLUGGABLE_MOTION_MODEL_NAMES = BASE_URL + "/getPluggableMotionModelNames";
	public static final String URL_GET_PLUGGABLE_MOTION_MODELS = BASE_URL + "/getPluggableMotionModels";
	public static final String URL_GET_PLUGGABLE_MOTION_MODEL_GEOSPATIAL_ATTRS =
			BASE_URL + "/getMotionGeospatialInputAttrs";
	public static final String URL_GET_PLUGGABLE_MOTION_MODEL_ATTRS = BASE_URL + "/getMotionModelAttrs";
	public static final String URL_AFTER_ACTION_REPORT = BASE_URL + "/afterActionReport";
	public static final String URL_PARAM_SEARCH_UUID = "searchuuid";
	public static final String URL_DELETE_SEARCH = BASE_URL + "/deleteSearch";
	public static final String URL_DELETE_LOST_PERSON_INSTANCE = BASE_URL + "/deleteLostPersonInstance";
	public static final String URL_GET_MISSION_PACKAGE_NAME = BASE_URL + "/getMissionPackageName";
	public static final String URL_GET_CONFIG = BASE_URL + "/getConfig";

	public static final String EXTERNAL_SEARCH_API = "/externalSearchAPI";

	/**
	 * Create the object mapper for the api
	 * 
	 * @return mapper for the api
	 */
	public static ObjectMapper buildObjectMapper() {
		ObjectMapper mapper = new ObjectMapper();
		// To produce or consume LatLonGeo through the mixin
		mapper.addMixIn(LatLonGeo.class, MixInForLatLonGeo.class);
		// A filter with the set of properties that we want to remove,
		// in order to get something serializable.
		final Set<String> propertiesToRemoveForJson = new HashSet<>();
		// These names must match the degree properties of LatLonGeo for the filter to drop them.
		propertiesToRemoveForJson.add("latDeg");
		propertiesToRemoveForJson.add("lonDeg");

		// The id "degreeFilter" must match the @JsonFilter on the mixin; Jackson fails to
		// serialize a LatLonGeo if no filter with that id is registered.
		SimpleBeanPropertyFilter theFilter =
				SimpleBeanPropertyFilter.serializeAllExcept(propertiesToRemoveForJson);
		// The mixin refers to this filter by name through @JsonFilter, so it is registered in a filter provider
		SimpleFilterProvider filterProvider =
				new SimpleFilterProvider().addFilter("degreeFilter", theFilter);
		// and we configure the mapper to use it
		mapper.setFilterProvider(filterProvider);

		mapper.addHandler(new DeserializationProblemHandlerLPI());

		// Register custom serializer for MovementSchedule
		SimpleModule customModule = new SimpleModule();
		// Serializer and deserializer are registered together so a MovementSchedule written by
		// this mapper can be read back by it.
		customModule.addSerializer(MovementSchedule.class, new MovementScheduleSerializer(MovementSchedule.class));
		customModule.addDeserializer(MovementSchedule.class, new MovementScheduleDeserializer(MovementSchedule.class));
		mapper.registerModule(customModule);

		return mapper;
	}

	/**
	 * Translates the enum mvtSchd into the MovementSchedule that is used by the movement modules
	 * 
	 * @param mvtSchd
	 * @param timeZone
	 * @return
	 */
	public static MovementSchedule getMovementSchedule(ScenarioInputs.MovementScheduleEnum mvtSchd, TimeZone timeZone) {
		// Any value without its own case falls back to the continuous schedule; a null value
		// throws NullPointerException.
		switch (mvtSchd) {
			case CONTINUOUS:
				return ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, timeZone);
			case NIGHT:
				return ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Night, timeZone);
			case DAY:
				return ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Day, timeZone);
			default:
				return ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, timeZone);
		}
	}

	/**
	 * Returns a ',' separated list of values for the search points
	 * 
	 * @param pts
	 * @return
	 */
	public static String getStringForPts(List<LatLonGeo> pts) {
		// Output is a flat "lat,lon,lat,lon" list with no separator between pairs; for (1.5, 2)
		// and (3, 4) it is "1.5,2.0,3.0,4.0". An empty list gives "".
		StringBuffer sb = new StringBuffer(); // to join the values

		for (int i = 0; i < pts.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}

			LatLonGeo igeo = pts.get(i);

			sb.append(igeo.getLatDeg() + "," + igeo.getLonDeg());
		}
		return sb.toString();
	}

	/**
	 * Converts a string version of points to an array of LatLonGeo
	 * 
	 * @param str
	 * @return
	 */
	public static LatLonGeo[] stringToPts(String str) {
		// Values are read as lat/lon pairs; a trailing odd value is ignored, an empty string gives
		// an empty array, and a non-numeric value throws NumberFormatException.
		String[] vals = str.split(","); // Split on commas
		LatLonGeo[] pts = new LatLonGeo[vals.length / 2];
		// Stopping at length - 1 keeps vals[i + 1] in range.
		for (int i = 0; i < vals.length - 1; i += 2) {
			double vlat = Double.parseDouble(vals[i]);
			double vlon = Double.parseDouble(vals[i + 1]);

			pts[i / 2] = LatLonGeo.fromDeg(vlat, vlon);
		}
		return pts;
	}

	/**
	 * Converts a string version of points to a list of LatLonGeo
	 * 
	 * @param str
	 * @return
	 */
	public static ArrayList<LatLonGeo> stringToPtsList(String str) {

		// Same pairing rules as stringToPts, returned as a list.
		String[] vals = str.split(","); // Split on commas
		ArrayList<LatLonGeo> pts = new ArrayList<LatLonGeo>(vals.length / 2);
		for (int i = 0; i < vals.length - 1; i += 2) {
			double vlat = Double.parseDouble(vals[i]);
			double vlon = Double.parseDouble(vals[i + 1]);

			pts.add(LatLonGeo.fromDeg(vlat, vlon));
		}
		return pts;
	}

	/**
	 * Returns a ',' separated list of values for the search points
	 * 
	 * @param pts
	 * @return
	 */
	public static String getStringForPts(LatLonGeo[] pts) {
		// Same format as the list version, so stringToPts can read either back.
		StringBuffer sb = new StringBuffer(); // to join the values

		for (int i = 0; i < pts.length; i++) {
			if (i > 0) {
				sb.append(",");
			}

			LatLonGeo igeo = pts[i];

			sb.append(igeo.getLatDeg() + "," + igeo.getLonDeg());
		}
		return sb.toString();
	}

	/**
	 * Generates LostPersonInfo from LostPersonInputs
	 * 
	 * @param lostPersonInputs - inputs
	 * @param lpid - UUID for this lost person
	 * @param ogcid - OGC id
	 * @param legend
	 * @param legend2
	 * @return LostPersonInfo object
	 */
	public static LostPersonInfo LostPersonInputsToInfo(LostPersonInputs lostPersonInputs,
			UUID lpid, UUID ogcid, List<ElevationLegendData> legend, List<LandCoverLegendData> legend2) {

		return new LostPersonInfo(lostPersonInputs, lpid, ogcid, legend, legend2);
	}
}
