package com.briletec.osppre.api;

import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.intelReports.CircleIntelReport;
import com.briletec.osppre.intelReports.PathIntelReport;
import com.briletec.osppre.intelReports.PointIntelReport;
import com.briletec.osppre.intelReports.PolygonIntelReport;
import com.briletec.osppre.parachute.ParachuteDropIntelReport;

import java.lang.reflect.InvocationTargetException;

/**
 * The kinds of last known position a new lost person instance may be requested with: the name in
 * the request URL, the inputs class its JSON is read into, and the intel report built from those
 * inputs (through the report's constructor taking them).
 */
public enum IntelReportInputType {
	CIRCLE("circleLKP", ScenarioInputs.CircularScenarioInputs.class, CircleIntelReport.class),
	POLYGON("polygonLKP", ScenarioInputs.PolygonScenarioInputs.class, PolygonIntelReport.class),
	PATH("pathLKP", ScenarioInputs.PathScenarioInputs.class, PathIntelReport.class),
	POINT("pointLKP", ScenarioInputs.PointScenarioInputs.class, PointIntelReport.class),
	PARACHUTE_DROP(ScenarioInputs.ParachuteDropInputs.URL_INPUT_STRING, ScenarioInputs.ParachuteDropInputs.class,
			ParachuteDropIntelReport.class);

	private final String requestString;
	private final Class<? extends LostPersonInputs> inputContainerClass;
	private final Class<? extends AbstractIntelReport> intelReportClass;

	IntelReportInputType(String requestString, Class<? extends LostPersonInputs> inputContainerClass,
			Class<? extends AbstractIntelReport> intelReportClass) {
		this.requestString = requestString;
		this.inputContainerClass = inputContainerClass;
		this.intelReportClass = intelReportClass;
	}

	/** The type named at the end of a request URL, or null. */
	public static IntelReportInputType getTypeFromRequestString(String requestString) {
		for (IntelReportInputType type : values())
			if (type.requestString.equals(requestString))
				return type;
		return null;
	}

	/** The intel report for the inputs, built by the report class of the inputs' type. */
	public static AbstractIntelReport getIntelReportFromInputs(LostPersonInputs inputs) throws InstantiationException,
			IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		for (IntelReportInputType type : values())
			if (type.inputContainerClass.equals(inputs.getClass()))
				return type.intelReportClass.getConstructor(type.inputContainerClass).newInstance(inputs);
		throw new NoSuchMethodException("No intel report for " + inputs.getClass().getName());
	}

	public Class<? extends LostPersonInputs> getInputContainerClass() {
		return inputContainerClass;
	}
}
