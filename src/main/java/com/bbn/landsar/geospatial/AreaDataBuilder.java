package com.bbn.landsar.geospatial;

import java.util.Set;

import com.bbn.landsar.motionmodel.AreaDataType;

/**
 * Builds an AreaData from its parts, registered by area data type ("Elevation", "Landcover", ...).
 */
public interface AreaDataBuilder {

    AreaDataBuilder setAreaDataName(String name);

    AreaDataBuilder setBoundingBox(BoundingBox bbox);

    AreaDataBuilder setRequiredAreaDataType(AreaDataType type);

    /** Registers type; an existing registration for its name is replaced only if overwrite. */
    AreaDataBuilder setRequiredAreaDataType(AreaDataType type, boolean overwrite);

    AreaDataBuilder setRequiredAreaDataTypes(Set<AreaDataType> types);

    Set<AreaDataType> getRequiredAreaDataTypes();

    /** Sets the data for one area data type. */
    AreaDataBuilder set(String typeOfAreaData, Object data);

    /** Sets the data for one area data type, by its name. */
    AreaDataBuilder set(AreaDataType areaDataType, Object data);

    AreaData build();
}
