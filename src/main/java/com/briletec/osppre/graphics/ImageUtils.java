package com.briletec.osppre.graphics;

import com.bbn.androidawtadapters.factory.Graphics;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.androidawtadapters.interfaces.Color;
import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;

import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.data.ByteBufferRaster;
import gov.nasa.worldwind.formats.tiff.GeotiffWriter;
import gov.nasa.worldwind.geom.Sector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtils {
	private static final Logger LOGGER = LoggerFactory.getLogger(ImageUtils.class);

	/** Whether to generate a grayscale image */
	public static boolean GRAYSCALE = false;

	/** The colors to include in the image. The lowest value gets colors[0] and the largest value (minus offset) gets colors[colors.length-1] */
	public final static Color[] colors = { Graphics.red, Graphics.orange, Graphics.yellow, Graphics.lime, Graphics.cyan, Graphics.blue, Graphics.magenta, Graphics.white };

    /**
     * Splits min..max into colors.length equal bands, with rounded bounds. For example, min 0, max
     * 800 and 8 colors give red 0–100, orange 100–200, and so on up to white 700–800.
     */
    static public List<ElevationLegendData> calculateLegend(AbstractElevationData elevationData) {
        List<ElevationLegendData> legendData = new ArrayList<>();

        double elevMin = elevationData.getMinElevation();
        double elevMax = elevationData.getMaxElevation();
        double maxMinusMin = elevMax - elevMin;
        for (int i = 0; i < colors.length; i++) {
            double factorLo = (double)i / ((double)colors.length);
            double lo = elevMin + factorLo * maxMinusMin;
            double factorHi = ((double)i + 1.0) / ((double)colors.length);
            double hi = elevMin + factorHi * maxMinusMin;
            String colorHexString = colors[i].getHexString();
            legendData.add(new ElevationLegendData(Math.round(lo), Math.round(hi), colorHexString));
        }

        return legendData;
    }

    static public Bitmap getImage(AbstractLandCoverData landCoverData) {
        return LandCoverFromImage.createAdjustedImage(landCoverData);
    }

	/**
	 * Interpolate between the colors in the colors array
	 * 
	 * @param value
	 *            value between 0 and 1 which gives the proportion of the colors array that lies below the designated color
	 * @return the associated color
	 */
	static public Color interpolateColor(double value) {
		if (GRAYSCALE) {
			// 0 maps to 0 and 1.0 maps to 255. Values are not clamped.
			int grayValue = (int) (value * (double) 0xff);
			return Graphics.createColor(grayValue, grayValue, grayValue, 255);
		} else {
			// For example, 0.5*8 gives index 4 (cyan). A value of 1.0 gives 8, which is clamped to
			// the last color.
			return colors[Math.min(colors.length - 1, (int) (value * (double) colors.length))];
		}
	}

	/**
	 * Write elevation data to geoTiff file.
	 *
	 * @param sector
	 *          defining lat/lon bounds
	 * @param width
	 *          of data array
	 * @param height
	 *          of data array
	 * @param elevations
	 *          1D row major array of elevations in meters.
	 * @param unknownValue
	 *          or missing data value
	 * @param geoTiffFile
	 *          File to write elevation data to.
	 * @throws IOException
	 */
	static public void writeElevationsToGeoTIFF(Sector sector, int width, int height, double[] elevations, double unknownValue, File geoTiffFile) throws IOException {
		AVList avList = new AVListImpl();
		avList.setValue("gov.nasa.worldwind.avKey.Sector", sector);
		avList.setValue("gov.nasa.worldwind.avkey.Width", width);
		avList.setValue("gov.nasa.worldwind.avkey.Height", height);
		// These settings describe a geographic, big-endian, Float32 elevation raster in metres.
		avList.setValue("gov.nasa.worldwind.avkey.CoordinateSystem", "gov.nasa.worldwind.avkey.CoordinateSystem.Geographic");
		avList.setValue("gov.nasa.worldwind.avkey.PixelFormat", "gov.nasa.worldwind.avkey.Elevation");
		avList.setValue("gov.nasa.worldwind.avkey.DataType", "gov.nasa.worldwind.avkey.Float32");
		avList.setValue("gov.nasa.worldwind.avkey.ElevationUnit", "gov.nasa.worldwind.avkey.Unit.Meter");
		avList.setValue("gov.nasa.worldwind.avkey.ByteOrder", "gov.nasa.worldwind.avkey.BigEndian");
		avList.setValue("gov.nasa.worldwind.avkey.MissingDataFlag", unknownValue);

		ByteBufferRaster raster = (ByteBufferRaster) ByteBufferRaster.createGeoreferencedRaster(avList);
		int val = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// x varies fastest, so elevations[y*width + x] is written at row y, column x.
				raster.setDoubleAtPosition(y, x, elevations[val++]);
			}
		}

		GeotiffWriter writer = new GeotiffWriter(geoTiffFile);
		// The writer is closed even when the write throws.
		try {
			writer.write(raster);
		} finally {
			writer.close();
		}
	}

	/**
	 * Write an image to a PNG file
	 *
	 * @param imgFile
	 *          the file to create
	 * @param image
	 *          Note that image.recycle() will get called on this parameter! Do not try to reuse image after this call!
	 */
	public static void writeImageFile(File imgFile, Bitmap image) {

		// A write failure is only printed. The image is recycled either way, so it is unusable
		// after this call.
		try {
			image.write("png", imgFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (image!=null) {
			image.recycle();
		}
	}

	static public Bitmap getImage(AbstractElevationData elevationData) {
		if (elevationData == null)
			return null;

		// Width comes from row 0, so every row must be that long; an empty grid throws here.
		Bitmap image = Graphics.createBitmap(elevationData.getElevationData()[0].length, elevationData.getElevationData().length, false);
		for (int yj = 0; yj < (elevationData.getElevationData().length); yj++) {
			for (int xi = 0; xi < (elevationData.getElevationData()[0].length); xi++) {
				double elev = elevationData.getElevationData()[yj][xi];
				Color color = Graphics.black;
				// Pixels below the minimum or equal to the unknown value stay black.
				if (!(elev < elevationData.getMinElevation()) && elev != elevationData.getUnknownValue()) {
					color = interpolateColor((elev - elevationData.getMinElevation()) / (elevationData.getMaxElevation() - elevationData.getMinElevation()));
				}
				image.setRGB(xi, yj, color.getRGB());
			}
		}
		return image;
	}
}
