/*
 * Sweep-width inputs for a drone: platform, sensor, season and altitude above ground, serialized
 * with their concrete class name. The sweep width comes from the inherited base table for the
 * platform and sensor alone.
 */
package com.briletec.osppre.search;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.CLASS)
public class DroneSweepWidthInputs extends SweepWidthInputs
{
    private static final long serialVersionUID = -5970814687485844622L;
    private double altitudeMetersAGL;

    /**
     * No-argument constructor for Jackson deserialization, which fills the fields through the
     * setters.
     */
    public DroneSweepWidthInputs()
    {
    }

    public DroneSweepWidthInputs(SearchPlatformEnum platform, SearchSensorEnum sensor, SeasonEnum season, double altitudeMetersAGL)
    {
        this.platform = platform;
        this.sensor = sensor;
        this.season = season;
        setAltitudeMetersAGL(altitudeMetersAGL);
    }

    @Override
    public double computeSweepWidth()
    {
        // Example: a base of 1000 gives 1000 * 0.0003048 = 0.3048.
        double FTtoMetersAGL = 0.0003048;
        double baseSweepWidthFT = getBaseSweepWidth(this.platform, this.sensor);

        // Held at 1, so season does not change the result, and neither does altitude.
        double seasonFactor = 1;
        double swMeters = baseSweepWidthFT * FTtoMetersAGL * seasonFactor;
        
        return swMeters;
    }

    public double getAltitudeMetersAGL()
    {
        return altitudeMetersAGL;
    }

    @Override
    public SearchPlatformEnum getPlatform()
    {
        return platform;
    }

    @Override
    public SeasonEnum getSeason()
    {
        return season;
    }

    @Override
    public SearchSensorEnum getSensor()
    {
        return sensor;
    }
    
    public void setAltitudeMetersAGL(double altitudeMetersAGL)
    {
        this.altitudeMetersAGL = altitudeMetersAGL;
    }

    @Override
    public void setPlatform(SearchPlatformEnum platform)
    {
        this.platform = platform;
    }

    @Override
    public void setSeason(SeasonEnum season)
    {
        this.season = season;
    }

    @Override
    public void setSensor(SearchSensorEnum sensor)
    {
        this.sensor = sensor;
    }
}
