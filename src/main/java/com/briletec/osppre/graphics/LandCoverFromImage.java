package com.briletec.osppre.graphics;

import com.bbn.androidawtadapters.factory.Graphics;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.androidawtadapters.interfaces.Color;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.briletec.osppre.groundMovement.ImageBasedLandCoverData;
import com.briletec.osppre.groundMovement.TrivialImageBasedLandcoverData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LandCoverFromImage {
    private static final Logger LOGGER = LoggerFactory.getLogger(LandCoverFromImage.class);
    
    /** The color returned for unknown metadata */
    public final static Color UNKNOWN_METADATA = Graphics.black;

    /**
     * Create an adjusted image representation of the land cover data. If the landCoverData is image based, will return
     * a metadata based image: otherwise, just return a gray background
     *
     * @param landCoverData
     * @return an image representation of landCoverData
     */
    public static Bitmap createAdjustedImage(AbstractLandCoverData landCoverData)
    {
        // Equivalent to instanceof for a non-null argument; null throws here. The trivial subclass
        // skips the per-pixel image.
        if (ImageBasedLandCoverData.class.isAssignableFrom(landCoverData.getClass()) &&
                //if it's trivial avoid creating elaborate landcover. just fill with same color
                !(landCoverData instanceof TrivialImageBasedLandcoverData)) {
            ImageBasedLandCoverData imageBasedLandCoverData = (ImageBasedLandCoverData)landCoverData;
            return createAdjustedImage(imageBasedLandCoverData.getLandcoverCodes(),
                    imageBasedLandCoverData.getMetaData());
        }
        //Default behavior for non-image based data
        LOGGER.debug("Creating gray image for non-image based land cover");
        // The returned image is a single gray pixel, whatever the extent of the data.
        Bitmap retImg = Graphics.createBitmap(1,1,false);
        retImg.setRGB(0,0,Graphics.gray.getRGB());
        return retImg;
    }

    /**
     * Create a map of color to land cover code
     *
     * @param landCoverMetaData
     * @return a map of color to land cover code
     */
    protected static Map<Color, Integer> getColorMap(LandCoverMetaData landCoverMetaData)
    {
        Map<Color, Integer> colorMap = new HashMap<Color, Integer>();
        for (short code : landCoverMetaData.getCodes())
        {
            int[] rgb = landCoverMetaData.getMetaDataItem(code).getRgbColor();
            Color color = Graphics.createColor(rgb[0], rgb[1], rgb[2]);
            // Codes that share a color collapse into one entry, and the code seen last is kept.
            colorMap.put(color, (int) code);
        }
        return colorMap;
    }

    /**
     * Guess at the land cover code based on a color
     *
     * @param image
     * @param landCoverMetaData
     * @return the land cover codes for the image
     */
    public static short[][] getLandCoverDataFromImage(Bitmap image, LandCoverMetaData landCoverMetaData)
    {
        // An empty metadata set leaves guess null below, and guess.getValue() then throws.
        Map<Color, Integer> colorMap = getColorMap(landCoverMetaData);

        short[][] ret = new short[image.getHeight()][image.getWidth()];

        for (int ctr0 = 0; ctr0 < image.getHeight(); ctr0++)
        {
            for (int ctr1 = 0; ctr1 < image.getWidth(); ctr1++)
            {
                Color target = image.getColor(ctr1, ctr0);

                // Pick the metadata color nearest to the pixel color
                Map.Entry<Color, Integer> guess = null;
                // The strict comparison keeps the first of equally near colors. HashMap iteration
                // order is unspecified, so ties have no fixed winner.
                double minError = Double.POSITIVE_INFINITY;
                for (Map.Entry<Color, Integer> entry : colorMap.entrySet()) {
                    Color key = entry.getKey();
                    // Squared Euclidean distance
                    double dist = (
                            (key.getRed()-target.getRed())*(key.getRed()-target.getRed()) +
                                    (key.getGreen()-target.getGreen())*(key.getGreen()-target.getGreen()) +
                                    (key.getBlue()-target.getBlue())*(key.getBlue()-target.getBlue())
                    );
                    if (minError > dist) {
                        guess = entry;
                        minError = dist;
                    }
                }

                // Rows are flipped: the image's top row becomes the last array row, so array row 0
                // is the bottom.
                ret[image.getHeight() - ctr0 - 1][ctr1] = guess.getValue().shortValue();
            }
        }

        return ret;
    }

    /**
     * Create an image with the input colors
     *
     * @param landcoverCodes
     * @param landCoverMetaData
     */
    protected static Bitmap createAdjustedImage(short[][] landcoverCodes, LandCoverMetaData landCoverMetaData) {
        // Needs at least one row, and every row must be as long as row 0.
        LOGGER.debug("Landcover is {} by {}", landcoverCodes.length, landcoverCodes[0].length);
        LOGGER.debug("Creating adjusted image with landcover metadata:{}",landCoverMetaData);
        Bitmap image = Graphics.createBitmap(landcoverCodes[0].length,
                landcoverCodes.length, false);
        // Missing codes are collected so they are logged once, not once per pixel.
        Set<Integer> missingMetaDataCodes = new HashSet<>();
        for (int yj = 0; yj < landcoverCodes.length; yj++) {
            for (int xi = 0; xi < landcoverCodes[0].length; xi++) {
                short landCoverCode = landcoverCodes[yj][xi];

                LandCoverMetaDataItem metaDataItem = landCoverMetaData
                        .getMetaDataItem(landCoverCode);

                Color color = UNKNOWN_METADATA;
                if (metaDataItem == null) {
                    missingMetaDataCodes.add((int)landCoverCode);
                }
                else {
                    int[] rgb = metaDataItem.getRgbColor();
                    color = Graphics.createColor(rgb[0], rgb[1], rgb[2]);
                }
                // Flipped the same way as getLandCoverDataFromImage, so a round trip keeps the
                // orientation.
                image.setRGB(xi, landcoverCodes.length - (yj+1), color.getRGB());
            }
        }
        if (!missingMetaDataCodes.isEmpty())
        {
            LOGGER.warn("Metadata item is null for code(s): {}. Have metadata: {}",
                    missingMetaDataCodes,
                    landCoverMetaData.getCodes());
        }
        return image;
    }
}
