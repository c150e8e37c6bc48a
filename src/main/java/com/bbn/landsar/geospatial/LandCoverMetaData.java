package com.bbn.landsar.geospatial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The land cover codes of one land cover type with their parameters, in order.
 * File form (landcoverMetadata.txt): one item a line,
 * "code,shortDescription,soaFactor,cost,terrainResourceParameter,red,green,blue,detailedDescription";
 * lines starting with '#' are skipped.
 */
public class LandCoverMetaData implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(LandCoverMetaData.class);
    /** Name of the metadata file in an area or cache directory. */
    public static final String FILE_NAME = "landcoverMetadata.txt";

    /** Metadata in use for each land cover type. */
    private static final Map<String, LandCoverMetaData> METADATA_BY_TYPE = new ConcurrentHashMap<>();

    private String name;
    private final Map<Short, LandCoverMetaDataItem> items = new LinkedHashMap<>();

    public LandCoverMetaData() {
    }

    /**
     * The metadata registered for a land cover type; if none, the type's default from the class
     * path resource "<type>_default_landcover.txt" (registered then), else null.
     */
    public static LandCoverMetaData getMetadataFor(String landcoverType) {
        LandCoverMetaData md = METADATA_BY_TYPE.get(landcoverType);
        if (md == null && landcoverType != null) {
            InputStream in = LandCoverMetaData.class.getResourceAsStream("/" + landcoverType + "_default_landcover.txt");
            if (in != null) {
                try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    md = read(br);
                    md.setName(landcoverType);
                    setMetadataFor(landcoverType, md);
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("Cannot read default land cover metadata of {}", landcoverType, e);
                }
            }
        }
        return md;
    }

    public static void setMetadataFor(String landcoverType, LandCoverMetaData metadata) {
        METADATA_BY_TYPE.put(landcoverType, metadata);
    }

    /** Reads a metadata file; path may also be a directory holding landcoverMetadata.txt. */
    public static LandCoverMetaData loadLandcoverMetaData(String path) throws IOException {
        File file = new File(path);
        if (file.isDirectory()) {
            file = new File(file, FILE_NAME);
        }
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            LandCoverMetaData md = read(br);
            md.setName(file.getName());
            return md;
        }
    }

    private static LandCoverMetaData read(BufferedReader br) throws IOException {
        LandCoverMetaData md = new LandCoverMetaData();
        String line;
        while ((line = br.readLine()) != null) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] t = line.split(",", 9);
            md.addMetaDataItem(new LandCoverMetaDataItem(Integer.parseInt(t[0].trim()), t[1],
                    Double.parseDouble(t[2]), Integer.parseInt(t[3].trim()), Double.parseDouble(t[4]),
                    Integer.parseInt(t[5].trim()), Integer.parseInt(t[6].trim()), Integer.parseInt(t[7].trim()),
                    t.length > 8 ? t[8] : ""));
        }
        return md;
    }

    /**
     * Reads a metadata file and registers it for landcoverType. If it cannot be read the error is
     * logged and the metadata already registered for the type is returned.
     */
    public static LandCoverMetaData loadLandcoverMetaData(String path, String landcoverType) {
        try {
            LandCoverMetaData md = loadLandcoverMetaData(path);
            md.setName(landcoverType);
            setMetadataFor(landcoverType, md);
            return md;
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Cannot read land cover metadata from {}", path, e);
            return getMetadataFor(landcoverType);
        }
    }

    public void writeToFile(File file) throws IOException {
        try (PrintWriter pw = new PrintWriter(file)) {
            for (LandCoverMetaDataItem it : items.values()) {
                int[] rgb = it.getRgbColor();
                pw.println(it.getLcCode() + "," + it.getShortDescription() + "," + it.getSoaFactor() + ","
                        + it.getCost() + "," + it.getTerrainResourceParameter() + "," + rgb[0] + "," + rgb[1]
                        + "," + rgb[2] + "," + it.getDetailedDescription());
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Adds an item, replacing one with the same code. */
    public void addMetaDataItem(LandCoverMetaDataItem item) {
        items.put((short) item.getLcCode(), item);
    }

    /** The item of a code, or null. */
    public LandCoverMetaDataItem getMetaDataItem(int code) {
        return items.get((short) code);
    }

    public List<Short> getCodes() {
        return new ArrayList<>(items.keySet());
    }

    public List<LandCoverMetaDataItem> getMetaDataItemsAsList() {
        return new ArrayList<>(items.values());
    }

    /** Replaces all items by the given ones. */
    public void setMetaDataItemsAsList(List<LandCoverMetaDataItem> list) {
        items.clear();
        for (LandCoverMetaDataItem it : list) {
            addMetaDataItem(it);
        }
    }

    @Override
    public String toString() {
        return "LandCoverMetaData[" + name + ", " + items.size() + " codes]";
    }
}
