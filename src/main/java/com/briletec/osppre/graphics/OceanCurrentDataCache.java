package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A folder of downloaded ocean current data, described by its metadata file: the area on the
 * first line, the first and last time (ms since the epoch) on the second.
 */
public class OceanCurrentDataCache {
	private final BoundingBox cacheBounds;
	private final long earliestTime;
	private final long latestTime;

	public OceanCurrentDataCache(File cacheDir) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(cacheDir, OceanCurrentDataSet.OCEAN_CURRENT_META_FILE_NAME)))) {
			cacheBounds = AreaData.parseBoundsString(reader.readLine());
			String[] times = reader.readLine().split(",");
			earliestTime = Long.parseLong(times[0].trim());
			latestTime = Long.parseLong(times[1].trim());
		} catch (RuntimeException e) {
			throw new IOException("Bad ocean current metadata in " + cacheDir, e);
		}
	}

	public BoundingBox getCacheBounds() {
		return cacheBounds;
	}

	public long getEarliestTime() {
		return earliestTime;
	}

	public long getLatestTime() {
		return latestTime;
	}
}
