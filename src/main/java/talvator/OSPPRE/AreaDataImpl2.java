/*
 * Holds the geospatial layers for one area (elevation, land cover, ocean currents, a river network
 * and extra data grouped by type) together with a bounding box, a random UUID and a name, and
 * writes the file-backed layers into a directory. The nested builder collects layers keyed by
 * their type string. It substitutes trivial elevation and land cover built from the bounding box
 * when none were given, and picks a constructor depending on whether a name was set. Extra data
 * passed to the constructors is sorted by addAdditionalData, while data grouped by type arrives
 * later through addForTypes. The name defaults to a filename derived from the UUID, which decides
 * whether writeDataFile and writeToFiles target the same directory.
 */
package talvator.OSPPRE;

import android.util.Log;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;
import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.AreaDataBuilder;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.RiverNetworkData;
import com.bbn.landsar.geospatial.WindData;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.briletec.osppre.graphics.OceanCurrentDataSet;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.TrivialElevationData;
import com.briletec.osppre.groundMovement.TrivialImageBasedLandcoverData;
import com.briletec.osppre.groundMovement.TrivialLandcoverData;
import com.briletec.osppre.groundMovement.TrivialTimeBasedVectorData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AreaDataImpl2 implements AreaData
{
    private AbstractElevationData elevationData;
    private AbstractLandCoverData landCoverData;
    private final BoundingBox boundingBox;
    /**
     * Starts as trivial current data under the "Currents" key, so it stays non-null unless
     * setCurrentData(null) is called; the builder only ever replaces it with a non-null value.
     */
    private AbstractTimeBasedVectorData currentData = new TrivialTimeBasedVectorData("Currents");
    private WindData windData;
    private String areaName;

    private RiverNetworkData riverNetworkData;
    private AbstractRoadsAndTrails roadsAndTrails;

    /**
     * Filled only by addForTypes, with one list per type key; the same object may appear under
     * several keys or more than once in a list.
     */
    private Map<String,List<AdditionalData>> additionalDataByType = new HashMap<>();

    public static class AreaDataBuilderImpl implements AreaDataBuilder
    {
        private AbstractElevationData elevationData;
        private AbstractLandCoverData landCoverData;
        private BoundingBox boundingBox;
        private String areaName;
        /**
         * Keyed by typeOfAreaData, so at most one AreaDataType is kept per type string.
         */
        private Map<String,AreaDataType> requiredAreaDataTypes = new HashMap<>();
        private List<AdditionalData> additionalDatas = new ArrayList<>();
        /**
         * Left null unless set, in which case build keeps the object's default trivial currents.
         */
        private AbstractTimeBasedVectorData currentData;

        @Override
        public Set<AreaDataType> getRequiredAreaDataTypes()
        {
            // Returns a fresh set built from the values, so changing it does not change the
            // builder.
            return new HashSet<>(requiredAreaDataTypes.values());
        }

        @Override
        public AreaDataBuilder setRequiredAreaDataType(AreaDataType areaDataType)
        {
            return setRequiredAreaDataType(areaDataType, false);
        }

        @Override
        public AreaDataBuilder setRequiredAreaDataType(AreaDataType areaDataType,
                boolean doForceOverwrite)
        {
            // An existing entry for the same type string is kept unless doForceOverwrite is true;
            // for example, a second "Elevation" type added without forcing is only logged.
            if (doForceOverwrite || !requiredAreaDataTypes.containsKey(areaDataType.typeOfAreaData))
            {
                requiredAreaDataTypes.put(areaDataType.typeOfAreaData, areaDataType);
            }
            else
            {
                Log.d(TAG, "not adding areaDataType because it's already present: " + areaDataType.typeOfAreaData);
            }
            return this;
        }

        @Override
        public AreaDataBuilder setRequiredAreaDataTypes(Set<AreaDataType> areaDataTypes)
        {
            for (AreaDataType adType : areaDataTypes)
            {
                // Unlike the single-type setter, this replaces any existing entry with the same
                // type string without checking.
                requiredAreaDataTypes.put(adType.typeOfAreaData, adType);
            }

            return this;
        }

        @Override
        public AreaDataBuilder setAreaDataName(String dataName)
        {
            this.areaName = dataName;

            return this;
        }

        @Override
        public AreaDataBuilder setBoundingBox(BoundingBox bbox)
        {
            this.boundingBox = bbox;

            return this;
        }

        @Override
        public AreaDataBuilder set(AreaDataType areaDataType, Object data)
        {
            return set(areaDataType.typeOfAreaData, data);
        }

        @Override
        public AreaDataBuilder set(String typeOfAreaData, Object data)
        {
            // The three named types go to their own fields, and the cast fails with
            // ClassCastException on a mismatched object. Every other type string is treated as
            // AdditionalData and appended. A null type string makes the switch throw
            // NullPointerException.
            switch (typeOfAreaData)
            {
                case "Elevation":
                {
                    this.elevationData = (AbstractElevationData) data;
                    break;
                }
                case "Landcover":
                {
                    this.landCoverData = (AbstractLandCoverData) data;
                    break;
                }
                case "Currents":
                {
                    this.currentData = (AbstractTimeBasedVectorData) data;
                    break;
                }
                default:
                    this.additionalDatas.add((AdditionalData) data);
                    break;
            }
            return this;
        }

        @Override
        public AreaData build()
        {
            // Missing elevation or land cover is replaced by trivial data covering the bounding
            // box, so the built object always has both.
            if (elevationData == null)
            {
                elevationData = new TrivialElevationData(boundingBox);
            }
            if (landCoverData == null)
            {
                landCoverData = new TrivialImageBasedLandcoverData(boundingBox);
            }

            // Of these, the constructor keeps only a RiverNetworkData; others are logged and
            // dropped.
            AdditionalData[] additionalDataArray = additionalDatas.toArray(new AdditionalData[additionalDatas.size()]);
            AreaDataImpl2 areaData;
            // Without a name, the constructor derives one from the new UUID.
            if (areaName == null)
            {
                areaData = new AreaDataImpl2(elevationData, landCoverData, boundingBox, additionalDataArray);
            }
            else
            {
                areaData = new AreaDataImpl2(elevationData, landCoverData, boundingBox, areaName, additionalDataArray);
            }

            if (currentData != null)
            {
                areaData.setCurrentData(currentData);
            }

            return areaData;
        }
    }

    /**
     * Random per instance, so two objects built from the same data still get different ids and, by
     * default, different names.
     */
    private final UUID uuid;

    public static final String TAG = "l2";

    public AreaDataImpl2(AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData, BoundingBox boundingBox)
    {
        // The cast makes the varargs parameter a null array rather than an array holding one null,
        // so addAdditionalData returns at once.
        this(elevationData, landCoverData, boundingBox, (AdditionalData[]) null);
    }

    public AreaDataImpl2(AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData, BoundingBox boundingBox, AdditionalData... additionalData)
    {
        uuid = UUID.randomUUID();

        this.elevationData = elevationData;
        this.landCoverData = landCoverData;
        // Uses the same UUID-derived filename that writeDataFile uses, so both write methods
        // target the same directory for objects built this way.
        this.areaName = AreaDataManager.getFilenameFromId(uuid);

        this.boundingBox = boundingBox;

        this.addAdditionalData(additionalData);
    }

    public AreaDataImpl2(TrivialElevationData trivialElevationData,
            TrivialLandcoverData landcoverData, OceanCurrentDataSet currentData, BoundingBox boundingBox)
    {
        this(trivialElevationData, landcoverData, boundingBox);
        // Runs after delegation, replacing the default trivial currents.
        this.currentData = currentData;
    }

    public AreaDataImpl2(AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData, BoundingBox boundingBox, String dirName)
    {
        this(elevationData, landCoverData, boundingBox, dirName, null);
    }

    public AreaDataImpl2(AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData, BoundingBox boundingBox, String dirName, AdditionalData... additionalData)
    {
        uuid = UUID.randomUUID();

        this.elevationData = elevationData;
        this.landCoverData = landCoverData;
        this.areaName = dirName;

        this.boundingBox = boundingBox;

        this.addAdditionalData(additionalData);
    }

    static double[][] transpose(double[][] arrayIn)
    {
        // Assumes a rectangular array with at least one row: the column count comes from row 0,
        // and an empty outer array fails there. A 2x3 input yields a 3x2 output, with input [1][2]
        // landing at [2][1].
        int rows = arrayIn.length, columns = arrayIn[0].length;
        double[][] arrayOut = new double[columns][rows];
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < columns; j++)
            {
                arrayOut[j][i] = arrayIn[i][j];
            }
        }
        return arrayOut;
    }

    private void addAdditionalData(AdditionalData... additionalData)
    {
        if (additionalData == null)
        {
            return;
        }
        // If several RiverNetworkData are given, the last one wins; null entries are skipped
        // without logging.
        for (AdditionalData data : additionalData)
        {
            if (data instanceof RiverNetworkData)
            {
                this.riverNetworkData = (RiverNetworkData) data;
            }
            else
            {
                if( data != null ) {
                    Log.e(TAG, "Unknown addition data source "+data.getClass().getName());
                }
            }
        }
    }

    private void writeAreaDataTo(File outputDir)
    {
        Log.d(TAG, "Writing area data to file: " + outputDir);

        // Missing parent directories are created before each layer writes its files into this same
        // directory.
        if (!outputDir.exists())
        {
            outputDir.mkdirs();
        }

        elevationData.writeFiles(outputDir);
        landCoverData.writeFiles(outputDir);
        if( currentData != null ) {
            currentData.writeFiles(outputDir);
        }
    }

    /**
     * Associate OTHERDATA with all entries in AREADATATYPES
     *
     * @param areaDataTypes
     * @param otherData
     */
    public void addForTypes(Set<String> areaDataTypes,
            AdditionalData otherData)
    {
        // Creates the list for a type on first use, then appends; the same otherData object is
        // shared by every listed type.
        for( String areaDataType : areaDataTypes) {
            if (!additionalDataByType.containsKey(areaDataType))
            {
                additionalDataByType.put(areaDataType, new ArrayList<>());
            }

            List<AdditionalData> additionalDataList = additionalDataByType.get(areaDataType);
            additionalDataList.add(otherData);
            additionalDataByType.put(areaDataType, additionalDataList);
        }
    }

    @Override
    public UUID getId()
    {
        return this.uuid;
    }

    public void writeDataFile(File newDir)
    {
        // The directory name comes from the UUID, not from areaName, so for a named area it
        // differs from the directory writeToFiles uses.
        File dataDirectory = new File(newDir, AreaDataManager.getFilenameFromId(uuid));
        writeAreaDataTo(dataDirectory);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("AreaDataImpl [uuid=");
        builder.append(uuid);
        builder.append(", boundingBox=");
        builder.append(boundingBox);

        if (areaName != null)
        {
            builder.append(", areaName=");
            builder.append(areaName);
        }

        // Dereferences the land cover, which build always fills in.
        builder.append(", landcover format=" + landCoverData.getLandCoverType());
        builder.append("]");

        return builder.toString();
    }

    @Override
    public AbstractElevationData getElevationData()
    {
        return elevationData;
    }

    @Override
    public AbstractLandCoverData getLandcoverData()
    {
        return landCoverData;
    }

    @Override
    public BoundingBox getBoundingBox()
    {
        return boundingBox;
    }

    @Override
    public AbstractTimeBasedVectorData getCurrentData()
    {
        return currentData;
    }

    public void setCurrentData(AbstractTimeBasedVectorData currentData)
    {
        this.currentData = currentData;
    }

    public Map<String, List<AdditionalData>> getAdditionalDataByType()
    {
        // The live map is returned, so callers' changes alter this object's contents.
        return additionalDataByType;
    }

    /**
     * Return the areaName of this area
     * This is also the name of the directory the data files are written to
     * by writeToFiles
     */
    @Override
    public String getAreaName()
    {
        return areaName;
    }

    @Override
    public WindData getWindData()
    {
        return windData;
    }

    @Override
    public AdditionalData getAdditionalData(String string)
    {
        return null;
    }

    @Override
    public void writeToFiles(File dataDirectory)
    {
        // Output goes to a subdirectory of the given directory, named by getAreaName.
        writeAreaDataTo(new File(dataDirectory, this.getAreaName()));
    }

    public void setRiverNetworkData(RiverNetworkData riverNetworkData)
    {
        this.riverNetworkData = riverNetworkData;
    }

    @Override
    public Map<String, AdditionalData> getAdditionalData()
    {
        return null;
    }
}
