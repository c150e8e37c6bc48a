package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.Velocity2d;

/**
 * KML pieces for attaching a velocity (east and north components, magnitude, heading) to a
 * placemark as typed extended data.
 */
public class XMLUtilitiesForKML {

	/** The KML Schema declaring the Velocity2d fields; written once before the placemarks. */
	public static String getSchemaForVelocity2d() {
		return "<Schema name=\"Velocity2d\" id=\"Velocity2d\">"
				+ "<SimpleField type=\"double\" name=\"east\"><displayName>East</displayName></SimpleField>"
				+ "<SimpleField type=\"double\" name=\"north\"><displayName>North</displayName></SimpleField>"
				+ "<SimpleField type=\"double\" name=\"magnitude\"><displayName>Magnitude</displayName></SimpleField>"
				+ "<SimpleField type=\"double\" name=\"heading\"><displayName>Heading (deg)</displayName></SimpleField>"
				+ "</Schema>" + System.lineSeparator();
	}

	/** The velocity as ExtendedData following the Velocity2d schema. */
	public static String writeVector2DAsExtendedData(Velocity2d v) {
		return "<ExtendedData><SchemaData schemaUrl=\"#Velocity2d\">"
				+ "<SimpleData name=\"east\">" + v.getEast() + "</SimpleData>"
				+ "<SimpleData name=\"north\">" + v.getNorth() + "</SimpleData>"
				+ "<SimpleData name=\"magnitude\">" + v.getMagnitude() + "</SimpleData>"
				+ "<SimpleData name=\"heading\">" + v.getHeading() + "</SimpleData>"
				+ "</SchemaData></ExtendedData>";
	}
}
