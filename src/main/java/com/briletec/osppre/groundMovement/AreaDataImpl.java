/*
 * Holds the geospatial inputs for one area (elevation, landcover, ocean currents, wind and keyed
 * additional data sets) under a random UUID and a bounding box. Instances come from direct
 * constructors, from the nested builder, which fills absent elevation and landcover with trivial
 * placeholders, from a bounding-box constructor that downloads landcover and fetches elevations,
 * or from a directory constructor that reads files. Currents hold a trivial placeholder until
 * setCurrentData or a loader replaces them. writeToDir persists elevation, landcover, currents and
 * additional data into a per-area subdirectory.
 */
package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AbstractTimeBasedVectorData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.AreaDataBuilder;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.WindData;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.graphics.MaritimeNetCDFParserWithSubsetting;
import com.briletec.osppre.graphics.NLCDBLandcoverDownloader;
import com.briletec.osppre.graphics.OceanCurrentDataSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AreaDataImpl implements AreaData {

    private static final long serialVersionUID = -6374101924428673870L;

    private static final Logger LOGGER = LoggerFactory.getLogger(AreaDataImpl.class);
    /**
     * Starts as a trivial placeholder rather than null, so an area built without currents still
     * returns and writes a currents layer.
     */
    private AbstractTimeBasedVectorData currentData = new TrivialTimeBasedVectorData("Currents");

    /**
     * The constructors key entries by area data type, but addAdditionalData accepts any key; a
     * repeated key replaces the earlier entry.
     */
    private final Map<String, AdditionalData> additionalData = new HashMap<>();
    /**
     * Passed to the landcover downloader in the bounding-box constructor.
     */
    private AreaDataManager areaDataManager;
    private UUID uuid;
    private AbstractElevationData elevationData;
    private AbstractLandCoverData landcoverData;
    private String areaName;
    private BoundingBox boundingBox;
    private WindData windData;

    /**
     * Fixes the elevation grid by transposing rows and columns.
     */
    static double[][] fixArray(double[][] elevations) {

        // Element [i][j] moves to [j][i], so a 2x3 input becomes a 3x2 output, and input[0][2]
        // ends up at output[2][0]. Row 0 sets the column count, so the input must be non-empty and
        // rectangular, or indexing throws.
        int wrongNumberRows = elevations.length;
        int wrongNumberColumns = elevations[0].length;

        double[][] correctedElevations = new double[wrongNumberColumns][wrongNumberRows];
        for (int i = 0; i < wrongNumberRows; i++) {
            for (int j = 0; j < wrongNumberColumns; j++) {
                correctedElevations[j][i] = elevations[i][j];
            }
        }

        return correctedElevations;
    }

    /**
     * Only ElevationLatLon.txt counts as required, since the directory constructor reads the
     * bounding box from it; a missing elevation.txt is just logged. An empty result means that
     * file is present.
     */
    public static List<File> listMissingRequiredFiles(File dir) {
        File elevationLatLon = new File(dir, "ElevationLatLon.txt");
        File elevation = new File(dir, "elevation.txt");

        List<File> missingFiles = new ArrayList<>();

        if (!elevation.exists()) {
            // the elevation grid file is not treated as required
            LOGGER.warn("missing elevation grid file in {}", dir.getAbsolutePath());
        }
        if (!elevationLatLon.exists()) {
            missingFiles.add(elevationLatLon.getAbsoluteFile());
        }

        return missingFiles;
    }

    private void writeToDir(File baseDir) {
        LOGGER.info("Writing area data to file: {}", baseDir);

        // Creates the whole path, so the per-area subdirectory can be written under a base
        // directory that does not exist yet.
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        elevationData.writeFiles(baseDir);
        landcoverData.writeFiles(baseDir);
        // Currents can be null after setCurrentData(null) or a null ocean data set, so they are
        // written only when present.
        if (currentData != null) {
            currentData.writeFiles(baseDir);
        }

        LOGGER.info("Additional Data Length: {}", additionalData.size());
        // Each additional data set writes its own files into the same directory.
        for (AdditionalData adData : additionalData.values()) {
            LOGGER.info("About to write additionalData: {}", adData.getAreaDataType());
            adData.writeFiles(baseDir);

        }



    }

    public void addAdditionalData(String key, AdditionalData newAdditionalData) {
        // Replaces any entry already stored under key.
        additionalData.put(key, newAdditionalData);
    }

    @Override
    public AdditionalData getAdditionalData(String key) {
        return additionalData.get(key);
    }

    @Override
    public String getAreaName() {
        return areaName;
    }

    @Override
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    @Override
    public AbstractTimeBasedVectorData getCurrentData() {
        return currentData;
    }

    @Override
    public AbstractElevationData getElevationData() {
        return elevationData;
    }

    @Override
    public UUID getId() {
        return uuid;
    }

    @Override
    public AbstractLandCoverData getLandcoverData() {
        return landcoverData;
    }

    @Override
    public WindData getWindData() {
        return windData;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("AreaDataImpl [uuid=");
        s.append(uuid);
        s.append(", boundingBox=");
        s.append(boundingBox);
        if (areaName != null) {
            s.append(", areaName=");
            s.append(areaName);
        }
        s.append(", landcover format=").append(landcoverData.getLandCoverType())
                .append("]");
        return s.toString();
    }

    @Override
    @Deprecated
    public void writeToFiles(File baseDir) {
        // The subdirectory is named after the area name.
        writeToDir(new File(baseDir, getAreaName()));

    }

    public void writeToFilesById(File baseDir) {
        // The subdirectory name is derived from the UUID and does not depend on the area name.
        writeToDir(new File(baseDir, AreaDataManager.getFilenameFromId(getId())));
    }

    /**
     * Returns the live internal map rather than a copy, so a caller's put or remove changes what
     * writeToDir persists.
     */
    @Override
    public Map<String, AdditionalData> getAdditionalData() {
        //TODO: Returns copy?
        return additionalData;
    }

    /**
     * Collects layers by key and assembles an AreaDataImpl in build; each setter returns the
     * builder for chaining. The required-type map keeps at most one AreaDataType per
     * typeOfAreaData string and is reported through getRequiredAreaDataTypes.
     */
    public static class AreaDataImplBuilder implements AreaDataBuilder {

        private static final Logger LOGGER = LoggerFactory.getLogger(AreaDataImplBuilder.class);
        private AbstractElevationData elevationData;
        private AbstractLandCoverData landcoverData;
        private AbstractTimeBasedVectorData currentData;
        private BoundingBox boundingBox;
        private String name;
        /**
         * Kept in insertion order; the area constructor turns it into a map keyed by each entry's
         * own area data type, so the key passed to set is not kept.
         */
        private List<AdditionalData> additionalData = new ArrayList<>();
        private Map<String, AreaDataType> requiredAreaData = new HashMap<>();
        protected final AreaDataManager areaDataManager;

        public AreaDataImplBuilder(AreaDataManager areaDataManager) {
            this.areaDataManager = areaDataManager;
        }

        @Override
        public AreaData build() {
            // Missing layers fall back to trivial data built from the bounding box as currently
            // set.
            if (elevationData == null) {
                elevationData = new TrivialElevationData(boundingBox);
            }
            if (landcoverData == null) {
                landcoverData = new TrivialImageBasedLandcoverData(boundingBox);
            }
            AreaDataImpl areaData;
            AdditionalData[] ad = additionalData
                    .toArray(new AdditionalData[additionalData.size()]);
            // Without a name, the constructor derives one from the generated UUID.
            if (name == null) {
                areaData = new AreaDataImpl(areaDataManager, elevationData, landcoverData, boundingBox, ad);
            } else {
                areaData = new AreaDataImpl(areaDataManager, elevationData, landcoverData, boundingBox,
                        name, ad);
            }
            // Skipped when no currents were set, which leaves the instance's trivial placeholder
            // in place.
            if (currentData != null) {
                areaData.setCurrentData(currentData);
            }
            return areaData;
        }

        @Override
        public AreaDataBuilder set(AreaDataType areaDataType, Object areaData) {
            // Delegates with the type's typeOfAreaData string, so the key routing of set(String,
            // Object) applies.
            return set(areaDataType.typeOfAreaData, areaData);
        }

        @Override
        public AreaDataBuilder setRequiredAreaDataType(AreaDataType areaDataType,
                boolean replaceIfNeeded) {
            // The first type registered for a key wins unless replaceIfNeeded is true;
            // setRequiredAreaDataTypes, by contrast, always overwrites.
            if (replaceIfNeeded || !requiredAreaData.containsKey(areaDataType.typeOfAreaData)) {
                requiredAreaData.put(areaDataType.typeOfAreaData, areaDataType);
            } else {
                LOGGER.debug("not adding areaDataType because it's already present: {}",
                        areaDataType.typeOfAreaData);
            }
            return this;

        }

        @Override
        public AreaDataBuilder setRequiredAreaDataType(AreaDataType areaDataType) {

            return setRequiredAreaDataType(areaDataType, false);

        }

        @Override
        public Set<AreaDataType> getRequiredAreaDataTypes() {
            // Returns a fresh set, so callers cannot alter the builder's map through it.
            return new HashSet<>(requiredAreaData.values());

        }

        @Override
        public AreaDataBuilder set(String key, Object areaData) {

            // Three keys fill the core layers. Any other key is cast to AdditionalData and
            // appended, which throws ClassCastException if the object is not one. A repeated core
            // key overwrites the earlier value.
            switch (key) {
            case "Elevation":

                elevationData = (AbstractElevationData) areaData;
                break;
            case "Landcover":

                landcoverData = (AbstractLandCoverData) areaData;
                break;
            case "Currents":
                currentData = (AbstractTimeBasedVectorData) areaData;
                break;
            default:
                additionalData.add((AdditionalData) areaData);
            }

            return this;
        }

        @Override
        public AreaDataBuilder setAreaDataName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public AreaDataBuilder setBoundingBox(BoundingBox boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        @Override
        public AreaDataBuilder setRequiredAreaDataTypes(
                Set<AreaDataType> requiredAreaDataSet) {
            for (AreaDataType a : requiredAreaDataSet) {
                requiredAreaData.put(a.typeOfAreaData, a);
            }
            return this;
        }
    }

    public AreaDataImpl(AreaDataManager areaDataManager, AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData,
            BoundingBox boundingBox) {
        // The cast makes the varargs array itself null, which takes the no-data branch below; a
        // bare (AdditionalData) null would instead pass a one-element array holding null.
        this(areaDataManager, elevationData, landCoverData, boundingBox, (AdditionalData[]) null);
    }

    public AreaDataImpl(AreaDataManager areaDataManager, AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData,
            BoundingBox boundingBox, AdditionalData... data) {
        this.uuid = UUID.randomUUID();
        this.elevationData = elevationData;
        this.landcoverData = landCoverData;
        // With no name given, the area name is the id-derived filename, so writeToFiles and
        // writeToFilesById target the same directory.
        this.areaName = AreaDataManager.getFilenameFromId(uuid);
        this.boundingBox = boundingBox;
        this.areaDataManager = areaDataManager;
        if (data != null) {

            // Entries are keyed by their own area data type, so when two share a type the later
            // one replaces the earlier. Null entries are logged and skipped.
            for (AdditionalData d : data) {
                if (d != null) {
                    additionalData.put(d.getAreaDataType(), d);
                    LOGGER.info("Added additional data: {}", d.getAreaDataType());
                } else {
                    LOGGER.warn("An additional data set was null");
                }
            }

        } else {
            LOGGER.info("Additional Data was null");
        }
    }
    public AreaDataImpl(AreaDataManager areaDataManager, TrivialElevationData elevationData, TrivialLandcoverData landCoverData,
            OceanCurrentDataSet oceanCurrentData, BoundingBox boundingBox) {
        this(areaDataManager, elevationData, landCoverData, boundingBox);
        // Set after delegation so the ocean data replaces the trivial currents placeholder.
        currentData = oceanCurrentData;
    }

    public AreaDataImpl(AreaDataManager areaDataManager, AbstractElevationData elevationData, AbstractLandCoverData landCoverData,
            BoundingBox boundingBox, String name) {
        // The null-array cast selects the varargs constructor with no additional data.
        this(areaDataManager, elevationData, landCoverData, boundingBox, name, (AdditionalData[]) null);
    }

    public AreaDataImpl(
            AreaDataManager areaDataManager, AbstractElevationData elevationData,
            AbstractLandCoverData landCoverData,
            BoundingBox boundingBox, String name, AdditionalData... datas) {
        this.uuid = UUID.randomUUID();
        this.elevationData = elevationData;
        this.landcoverData = landCoverData;
        this.areaName = name;
        this.boundingBox = boundingBox;
        this.areaDataManager = areaDataManager;
        // Same keying rule as the unnamed varargs constructor, but the caller's name is kept and a
        // null array passes without logging.
        if (datas != null) {
            for (AdditionalData d : datas) {
                if (d != null) {
                    additionalData.put(d.getAreaDataType(), d);
                } else {
                    LOGGER.warn("AdditionalDataSets contained a null AdditionalData");
                }
            }
        }
    }

    public AreaDataImpl(
            AreaDataManager areaDataManager, BoundingBox boundingBox, String areaName, LandCoverMetaData landCoverMetaData)
            throws ElevationDataUnavailableException {

        this.boundingBox = boundingBox;
        this.areaName = areaName;
        this.areaDataManager = areaDataManager;

        // Only the south-west, south-east and north-west corners are needed: width is measured
        // along the south edge and height along the west edge.
        double swCornerLat = boundingBox.getSouthLatDeg();
        double nwCornerLat = boundingBox.getNorthLatDeg();
        double swCornerLon = boundingBox.getWestLonDeg();
        double neCornerLon = boundingBox.getEastLonDeg();

        final LatLonGeo swCornerLatLonGeo = new LatLonGeo(swCornerLat, swCornerLon);
        final LatLonGeo seCornerLatLonGeo = new LatLonGeo(swCornerLat, neCornerLon);
        final LatLonGeo nwCornerLatLonGeo = new LatLonGeo(nwCornerLat, swCornerLon);

        final double widthMeters = swCornerLatLonGeo.getDistanceTo(seCornerLatLonGeo);
        final double heightMeters = swCornerLatLonGeo.getDistanceTo(nwCornerLatLonGeo);

        // landcover cells are 30 meters on a side
        int latLandcoverCells = (int) (heightMeters / 30);
        // Cell counts truncate: a box 4,520 m high and 6,015 m wide gives 150 latitude and 200
        // longitude cells.
        int lonLandcoverCells = (int) (widthMeters / 30);

        // Placeholder landcover on the same grid. It is kept if the download below throws a
        // LandcoverException, which is only printed.
        landcoverData = new TrivialLandcoverData(swCornerLat, nwCornerLat, swCornerLon, neCornerLon, latLandcoverCells,
                lonLandcoverCells);

        try {
            NLCDBLandcoverDownloader landcoverDownloader =
                    new NLCDBLandcoverDownloader(areaDataManager);
            SSLContext sslContext = AreaDataManager.getSslContextCACertificate();
            landcoverData = landcoverDownloader.getNLCDBLandcoverFromInternet(
                    swCornerLat, nwCornerLat,
                    swCornerLon, neCornerLon,
                    latLandcoverCells, lonLandcoverCells,
                    landCoverMetaData, true, sslContext);
        } catch (AbstractLandCoverData.LandcoverException e) {
            e.printStackTrace();
        }

        // Elevation samples follow the landcover grid but are capped at 2000 per axis, so 3,100
        // latitude cells give 2000 latitude samples while 200 longitude cells stay 200.
        int maxElevationQuerySize = 2000;
        int elevationsSampleSizeLat = Math.min(latLandcoverCells, maxElevationQuerySize);
        int elevationSamplesSizeLon = Math.min(lonLandcoverCells, maxElevationQuerySize);
        WorldWindElevationFetcher elevationFetcher =
                new WorldWindElevationFetcher(WorldWindElevationFetcher.getWorldWindElevationModel());
        // Bounds are passed north, south, east, west and the sample counts longitude then
        // latitude. fixArray transposes the returned grid before ElevationData wraps it with the
        // south-to-north and west-to-east bounds.
        double[][] elevations =
                elevationFetcher.getElevations(nwCornerLat, swCornerLat, neCornerLon,
                        swCornerLon, elevationSamplesSizeLon, elevationsSampleSizeLat);

        elevationData = new ElevationData(fixArray(elevations), swCornerLat, nwCornerLat, swCornerLon,
                neCornerLon);

        // The id is assigned last; an ElevationDataUnavailableException from the steps above
        // propagates and no instance is produced.
        uuid = UUID.randomUUID();
    }

    public AreaDataImpl(AreaDataManager areaDataManager, File dir, String areaName, String landCoverType)
            throws IOException {
        // Loads from the directory under a new random id with no additional data.
        this(areaDataManager, UUID.randomUUID(), dir, areaName, landCoverType, null);
    }


    /**
     * @param dir must contain ElevationLatLon.txt; elevation.txt,
     *            LandcoverLatLon.txt and landcover.txt are read when present
     * @param areaName
     * @param landCoverType one of: "National Land Cover Data Base", "VISNAV", "Worldcover"
     * @param additionalDataList
     * @throws IOException
     */
    public AreaDataImpl(AreaDataManager areaDataManager, UUID uuid, File dir, String areaName,
            String landCoverType, List<AdditionalData> additionalDataList) throws IOException {

        this.areaDataManager = areaDataManager;
        this.uuid = uuid;
        this.areaName = areaName;

        File landcoverFileLatLon = new File(dir, "LandcoverLatLon.txt");
        File landcoverFile = new File(dir, "landcover.txt");
        File landcoverMetadataFile = new File(dir, "landcoverMetadata.txt");
        // Metadata is loaded before any landcover reader is built; a missing metadata file is
        // skipped without a message.
        if (landcoverMetadataFile.exists()) {
            LandCoverMetaData.loadLandcoverMetaData(landcoverMetadataFile.getAbsolutePath(), landCoverType);
        }
        // Default to low-fidelity landcover data.
        landcoverData = new TrivialLandcoverData();

        // A real reader replaces the trivial default only when both landcover files exist and the
        // type matches one of three names. An unrecognized type is logged and keeps the default.
        // landCoverType must be non-null here, since the first two checks call equals on it.
        if (landcoverFileLatLon.exists() && landcoverFile.exists()) {
            if (landCoverType.equals("National Land Cover Data Base")) {
                landcoverData = new NLCDBLandCoverData(dir);
            } else if (landCoverType.equals("VISNAV")) {
                landcoverData = new VisnavLandCoverData(dir);
            } else if ("Worldcover".equals(landCoverType)) {
                landcoverData = new WorldcoverData(dir);
            } else {
                LOGGER.error("unrecognized landcover type: {}", landCoverType);
            }
        } else {
            LOGGER.warn("Using trivial landcover data, missing '{}' and/or '{}'.",
                    landcoverFileLatLon.getAbsolutePath(), landcoverFile.getAbsolutePath());
        }

        File elevationLatLon = new File(dir, "ElevationLatLon.txt");
        // The bounding box always comes from this file, which is why listMissingRequiredFiles
        // treats it as required; the trivial elevation path below also depends on it.
        boundingBox = AreaData.readBoundsFile(elevationLatLon);

        File trivialElevationData = new File(dir, "TRIVIAL_ELEVATION_DATA.txt");
        // The marker file's presence alone selects trivial elevation over the box, and
        // elevation.txt is then not read.
        if (trivialElevationData.exists()) {
            elevationData = new TrivialElevationData(boundingBox);
        } else {
            File elevation = new File(dir, "elevation.txt");
            File unknownVals = new File(dir, "unknownValues.txt");
            LOGGER.debug("Reading in elevation data from '{}', '{}'", elevationLatLon.getAbsolutePath(),
                    elevation.getAbsolutePath());
            elevationData = new ElevationData(elevationLatLon, elevation, unknownVals);
        }

        //  Initialize ocean currents
        File[] currentFiles = dir.listFiles(new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("current");
            }
        });
        // A single file is parsed whole; with no files, the trivial placeholder stays.
        if (currentFiles.length == 1) {
            for (File f : currentFiles) {
                MaritimeNetCDFParserWithSubsetting parser = new MaritimeNetCDFParserWithSubsetting();
                AbstractTimeBasedVectorData currents = parser.readFile(f.getAbsolutePath());
                setCurrentData(currents);
            }
        } else if (currentFiles.length > 1) {
            File currentMetadata = new File(dir, "ocean-current-metadata.txt");
            if (currentMetadata.exists()) {

                try (BufferedReader reader = new BufferedReader(
                        new FileReader(currentMetadata));) {
                    BoundingBox bbox = AreaData.parseBoundsString(reader.readLine());
                    String[] split = reader.readLine().split(",");
                    Long startTimeMsec = Long.valueOf(split[0]);
                    Long endTimeMsec = Long.valueOf(split[1]);
                    System.out.println("Orig  bbox: " + boundingBox.toString());
                    System.out.println("Ocean bbox: " + bbox.toString());
                    MaritimeNetCDFParserWithSubsetting parser = new MaritimeNetCDFParserWithSubsetting(bbox, startTimeMsec,
                            endTimeMsec);
                    AbstractTimeBasedVectorData read = parser.readFiles(Arrays.asList(currentFiles));
                    setCurrentData(read);
                }
            }
        }

        File windFile = new File(dir, "NOAAWindData.txt");
        // Wind data is optional and stays null without this file.
        if (windFile.exists()) {
            windData = new WindData(windFile);
        }

        // Same keying rule as the other constructors: later entries of one type replace earlier
        // ones, and nulls are logged and skipped.
        if (additionalDataList != null) {
            for (AdditionalData d : additionalDataList) {
                if (d != null) {
                    this.additionalData.put(d.getAreaDataType(), d);
                } else {
                    LOGGER.warn("AdditionalDataSets contained a null AdditionalData");
                }
            }
        }
    }

    /**
     * Accepts null, which writeToDir handles by skipping currents.
     */
    public void setCurrentData(AbstractTimeBasedVectorData currentData) {
        this.currentData = currentData;
    }
}
