package com.briletec.osppre.groundMovement;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Land cover as a grid of codes, as read from a map image: the codes lie on points spread evenly
 * over the box, edges included, row 0 at the south edge. Lookups take the nearest point.
 */
public abstract class ImageBasedLandCoverData extends AbstractLandCoverData {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(ImageBasedLandCoverData.class);

	static final String LAT_LON_FILE = "LandcoverLatLon.txt";
	static final String DATA_FILE = "landcover.txt";

	protected LandCoverMetaData metadata;
	private short[][] landcoverCodes = new short[0][0];

	public ImageBasedLandCoverData() {
	}

	/** Reads the land cover files of an area data directory; the metadata is the one registered for the type. */
	public ImageBasedLandCoverData(File dir) {
		metadata = LandCoverMetaData.getMetadataFor(getLandCoverType());
		readLandcoverData(new File(dir, DATA_FILE), new File(dir, LAT_LON_FILE));
	}

	public ImageBasedLandCoverData(double southLat, double northLat, double westLon, double eastLon, int numLat, int numLon) {
		super(southLat, northLat, westLon, eastLon, numLat, numLon);
		landcoverCodes = new short[numLat][numLon];
	}

	/**
	 * Reads the bounds from latLonFile and the codes from coverDataFile (six header lines, then
	 * rows from north to south). A failure is logged and leaves the data as it was.
	 */
	public void readLandcoverData(File coverDataFile, File latLonFile) {
		try {
			BoundingBox bb = AreaData.readBoundsFile(latLonFile);
			List<String[]> rows = ElevationData.readGridRows(coverDataFile);
			short[][] codes = new short[rows.size()][];
			for (int i = 0; i < codes.length; i++) {
				String[] row = rows.get(codes.length - 1 - i);
				codes[i] = new short[row.length];
				for (int j = 0; j < row.length; j++)
					codes[i][j] = Short.parseShort(row[j]);
			}
			southLatDeg = bb.getSouthLatDeg();
			northLatDeg = bb.getNorthLatDeg();
			westLonDeg = bb.getWestLonDeg();
			eastLonDeg = bb.getEastLonDeg();
			setLandcoverCodes(codes);
		} catch (IOException | RuntimeException e) {
			LOGGER.error("Cannot read land cover from {}", coverDataFile, e);
		}
	}

	public short[][] getLandcoverCodes() {
		return landcoverCodes;
	}

	public void setLandcoverCodes(short[][] landcoverCodes) {
		this.landcoverCodes = landcoverCodes;
		numLat = landcoverCodes.length;
		numLon = landcoverCodes.length == 0 ? 0 : landcoverCodes[0].length;
	}

	@Override
	public int getLandcoverCodeForLatLon(double latDeg, double lonDeg) {
		return landcoverCodes[ElevationData.nearestIndex(latDeg, southLatDeg, northLatDeg, numLat)][ElevationData.nearestIndex(lonDeg,
				westLonDeg, eastLonDeg, numLon)];
	}

	public void setLandcoverCodeForLatLon(double latDeg, double lonDeg, short code) {
		landcoverCodes[ElevationData.nearestIndex(latDeg, southLatDeg, northLatDeg, numLat)][ElevationData.nearestIndex(lonDeg,
				westLonDeg, eastLonDeg, numLon)] = code;
	}

	@Override
	public Set<Short> getDataCodes() {
		Set<Short> codes = new HashSet<>();
		for (short[] row : landcoverCodes)
			for (short code : row)
				codes.add(code);
		return codes;
	}

	@Override
	public LandCoverMetaData getMetaData() {
		return metadata;
	}

	@Override
	public void setMetaData(LandCoverMetaData metaData) {
		this.metadata = metaData;
	}

	@Override
	public boolean isDeveloped(double latDeg, double lonDeg) {
		return isDeveloped(getLandcoverCodeForLatLon(latDeg, lonDeg));
	}

	@Override
	public boolean isWater(double latDeg, double lonDeg) {
		return isWater(getLandcoverCodeForLatLon(latDeg, lonDeg));
	}

	/** Writes the bounds, the codes (north row first) and the metadata. */
	@Override
	public void writeFiles(File destDir) {
		try (PrintWriter pw = new PrintWriter(new File(destDir, LAT_LON_FILE))) {
			pw.print(AreaData.getBoundsString(new BoundingBox(northLatDeg, southLatDeg, eastLonDeg, westLonDeg)));
		} catch (IOException e) {
			LOGGER.error("Cannot write {}", LAT_LON_FILE, e);
		}
		List<String> rows = new ArrayList<>();
		for (int i = landcoverCodes.length - 1; i >= 0; i--) {
			StringBuilder sb = new StringBuilder();
			for (short code : landcoverCodes[i])
				sb.append(sb.length() == 0 ? "" : " ").append(code);
			rows.add(sb.toString());
		}
		ElevationData.writeGrid(new File(destDir, DATA_FILE), numLon, numLat, westLonDeg, southLatDeg,
				(northLatDeg - southLatDeg) / Math.max(1, numLat - 1), 0, rows);
		if (getMetaData() != null) {
			try {
				getMetaData().writeToFile(new File(destDir, LandCoverMetaData.FILE_NAME));
			} catch (IOException e) {
				LOGGER.error("Cannot write land cover metadata", e);
			}
		}
	}
}
