package com.bbn.landsar.motionmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

/** What the screens need to know about a motion model plugin; sent to them as JSON. */
public class MotionModelPluginMetadata {

	private final String name;
	private final Set<MotionModelAttributeDescription> motionModelParameters;
	private final Set<GeospatialInputDescriptions> motionModelGeospatialDescriptions;
	private final boolean landcoverMetadataEnabled;
	private final boolean stayOutOfWaterEnabled;

	@JsonCreator
	public MotionModelPluginMetadata(@JsonProperty("name") String name,
			@JsonProperty("motionModelParameters") Set<MotionModelAttributeDescription> motionModelParameters,
			@JsonProperty("motionModelGeospatialDescriptions") Set<GeospatialInputDescriptions> motionModelGeospatialDescriptions,
			@JsonProperty("landcoverMetadataEnabled") boolean landcoverMetadataEnabled,
			@JsonProperty("stayOutOfWaterEnabled") boolean stayOutOfWaterEnabled) {
		this.name = name;
		this.motionModelParameters = motionModelParameters;
		this.motionModelGeospatialDescriptions = motionModelGeospatialDescriptions;
		this.landcoverMetadataEnabled = landcoverMetadataEnabled;
		this.stayOutOfWaterEnabled = stayOutOfWaterEnabled;
	}

	public String getName() {
		return name;
	}

	public Set<MotionModelAttributeDescription> getMotionModelParameters() {
		return motionModelParameters;
	}

	public Set<GeospatialInputDescriptions> getMotionModelGeospatialDescriptions() {
		return motionModelGeospatialDescriptions;
	}

	/** True if the user should be asked for land cover metadata. */
	public boolean isLandcoverMetadataEnabled() {
		return landcoverMetadataEnabled;
	}

	/** True if the model honours the "stay out of water" option. */
	public boolean isStayOutOfWaterEnabled() {
		return stayOutOfWaterEnabled;
	}
}
