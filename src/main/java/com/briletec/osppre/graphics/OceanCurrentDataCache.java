package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of downloaded ocean current data: the current* files a download fetched, described by
 * its metadata file: the area on the first line, the first and last time (ms since the epoch) on
 * the second. As a provider it gives the area data of an instance the currents it holds.
 */
public class OceanCurrentDataCache implements OceanCurrentDataProvider {
	private final File cacheDir;
	private final BoundingBox cacheBounds;
	private final long earliestTime;
	private final long latestTime;

	public OceanCurrentDataCache(File cacheDir) throws IOException {
		this.cacheDir = cacheDir;
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(cacheDir, OceanCurrentDataSet.OCEAN_CURRENT_META_FILE_NAME)))) {
			cacheBounds = AreaData.parseBoundsString(reader.readLine());
			String[] times = reader.readLine().split(",");
			earliestTime = Long.parseLong(times[0].trim());
			latestTime = Long.parseLong(times[1].trim());
		} catch (RuntimeException e) {
			throw new IOException("Bad ocean current metadata in " + cacheDir, e);
		}
	}

	/** Whether the cache holds currents over all of area at time. */
	public boolean covers(BoundingBox area, long time) {
		return cacheBounds.contains(area) && earliestTime <= time && time <= latestTime;
	}

	/**
	 * The cache's currents, over its whole area and times, read as AreaDataImpl reads a folder's
	 * current files; the files are copied into saveDir, as a download puts them there.
	 */
	@Override
	public OceanCurrentDataSet getDataForLocationAndTime(BoundingBox areaOfInterest, long startTime, int durationHours,
			File saveDir) throws IOException {
		List<File> files = new ArrayList<>();
		for (File file : cacheDir.listFiles((dir, name) -> name.startsWith(CURRENT_DATA_FILE_PREFIX))) {
			files.add(Files.copy(file.toPath(), new File(saveDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING).toFile());
		}
		return new MaritimeNetCDFParserWithSubsetting(cacheBounds, earliestTime, latestTime).readFiles(files);
	}

	/** Widens the cache's times to take in those of data, downloaded into it. */
	public void addTimesOf(OceanCurrentDataSet data) throws IOException {
		try (PrintWriter pw = new PrintWriter(new File(cacheDir, OceanCurrentDataSet.OCEAN_CURRENT_META_FILE_NAME))) {
			pw.println(AreaData.getBoundsString(cacheBounds));
			pw.println(Math.min(earliestTime, data.getEarliestTime()) + "," + Math.max(latestTime, data.getLatestTime()));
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
