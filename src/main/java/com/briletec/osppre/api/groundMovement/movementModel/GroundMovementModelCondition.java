package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * A rule a generated path must meet (stay out of water, avoid towns, ...); a model keeps only
 * paths every enabled condition accepts. Stored with its class, as a model's conditions are read back.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface GroundMovementModelCondition extends Serializable
{
    String getName();

    boolean isAcceptablePath(PathBuilder path, AreaData areaData);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
