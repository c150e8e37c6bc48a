/*
 * Base class for path-acceptance conditions. It holds a display name and an enabled flag, and
 * leaves the path test itself to each subclass's isAcceptablePath.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.osppre.api.path.PathBuilder;

public abstract class AbstractGroundMovementModelCondition implements GroundMovementModelCondition
{

    private String name;
    private boolean isEnabled;


    /**
     * The no-argument constructor leaves the name null and the condition disabled until setName
     * and setEnabled are called.
     */
    public AbstractGroundMovementModelCondition()
    {
    }

    public AbstractGroundMovementModelCondition(String name, boolean isEnabled)
    {
        this.name = name;
        this.isEnabled = isEnabled;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public abstract boolean isAcceptablePath(PathBuilder path, AreaData areaData);

    @Override
    public boolean isEnabled()
    {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.isEnabled = enabled;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
