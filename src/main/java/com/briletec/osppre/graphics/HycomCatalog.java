/*
 * Keeps a time-sorted index of ocean current forecast runs read from a remote catalog, and picks
 * the run whose coverage fits a requested time window. The catalog is parsed on a worker thread
 * with a 30-second limit. updateDatasets rebuilds the index under the instance lock.
 * getDatasetURIForTimeDuration holds the same lock, refreshes the index when it is more than a day
 * old, and then searches it. Any failure to load is reported as an IOException.
 */
package com.briletec.osppre.graphics;

import talvator.OSPPRE.CatalogDocument;
import talvator.OSPPRE.CatalogParser;
import talvator.OSPPRE.CatalogDataset;
import talvator.OSPPRE.ServiceType;

import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ucar.nc2.time.CalendarDate;
import ucar.nc2.time.CalendarPeriod;
import ucar.nc2.units.DateRange;

public class HycomCatalog
{

	/**
	 * Can be overridden with the osppre.currents.catalog system property.
	 */
	public static final String GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG = System.getProperty("osppre.currents.catalog", "https://ncss.hycom.org/thredds/catalog/FMRC_ESPC-D-V02_uv3z/runs/catalog.xml");

	public static final String SCHEMA_FILE_NAME = "InvCatalog.1.0.7.xsd";

	private static final Logger LOGGER = LoggerFactory.getLogger(HycomCatalog.class);

	/**
	 * Stays -1 until a load succeeds, so a failed constructor load forces a reload on the first
	 * query.
	 */
	long lastUpdatedDatasets = -1;

	/**
	 * Keyed by each run's coverage start time in ascending order. A later run with an equal start
	 * replaces the earlier one.
	 */
	NavigableMap<CalendarDate, OceanCurrentDataset> availableDatasets = new TreeMap<>();

	private final ExecutorService executorService;

	public HycomCatalog()
	{
		this.executorService = Executors.newCachedThreadPool();
		try
		{
			updateDatasets();
		}
		catch (IOException e)
		{
			LOGGER.error("Error updating datasets", e);
		}
	}

	/**
	 * Retrieve an {@link talvator.OSPPRE.CatalogDocument} from the resource on the specified {@link URI}.
	 *
	 * @param uri
	 *          {@link URI}
	 * @return {@link CatalogDocument}
	 * @throws IOException
	 *           in the case of parser errors.
	 */
	private CatalogDocument getCatalog(final URI uri) throws IOException
	{
		LOGGER.info("Trying to download HYCOM catalog from: {}", uri);

		CatalogBuilderCallable catalogBuilderCallable = new CatalogBuilderCallable(uri);
		Future<CatalogDocument> doc = executorService.submit(catalogBuilderCallable);

		try
		{
			// Wait for up to 30 seconds for the request to be handled.
			CatalogDocument document = doc.get(30l, TimeUnit.SECONDS);
			return document;
		}
		catch (ExecutionException | TimeoutException | InterruptedException e)
		{
			// Interrupts a parse that is still running so it does not keep a pool thread busy
			// after a timeout.
			doc.cancel(true);
			throw new IOException(e);
		}
	}

	private void updateDatasets() throws IOException
	{
		synchronized (this)
		{
			long updateTime = System.currentTimeMillis();
			// Cleared before the download, so after a failed refresh the map is left empty.
			// lastUpdatedDatasets then keeps its old value, so the next query tries again.
			availableDatasets.clear();

			CatalogDocument document = getCatalog(GLOBAL_OCEAN_FORECAST_SYSTEM_HYCOM_CATALOG);

			if (document == null || document.listDatasets().isEmpty())
			{
				throw new IOException("Unable to download HYCOM Forecast Model Run Collection Dataset.");
			}

			// Only the first top-level dataset is read; its children are the individual runs.
			CatalogDataset dataset2 = document.listDatasets().get(0);
			for (CatalogDataset childDataset : dataset2.listDatasets())
			{
				final DateRange timeCoverage = childDataset.getTimeCoverage();
				final CalendarDate start = timeCoverage.getStart().getCalendarDate();
				URI subsetUrl = childDataset.getAccess(ServiceType.NetcdfSubset).getUri();
				availableDatasets.put(start, new OceanCurrentDataset(childDataset.getName(),timeCoverage,subsetUrl));
			}

			lastUpdatedDatasets = updateTime;
		}
	}

	public NavigableMap<CalendarDate, OceanCurrentDataset> getAllDataSets()
	{
		synchronized (this)
		{
			// Returns a copy so that callers can iterate it without holding the lock.
			return new TreeMap<>(availableDatasets);
		}
	}

	public URI getDatasetURIForTimeDuration(long startTimeMilis, int durationHours) throws NoKnownDataForTimeException, IOException
	{
		CalendarDate startTime = CalendarDate.of(startTimeMilis);
		CalendarDate endTime = startTime.add(CalendarPeriod.of(durationHours, CalendarPeriod.Field.Hour));

		LOGGER.debug("Requested data for startTime={} ({}), with a duration of {} hours (ending at: {})", startTimeMilis, startTime, durationHours, endTime);

		// Triggers a refresh when the last successful load is older than 24 hours before now.
		final CalendarDate oneDayBeforeToday = CalendarDate.present().subtract(CalendarPeriod.of(1, CalendarPeriod.Field.Day));
		synchronized (this)
		{
			// Make sure our catalog is reasonably up to date,
			if (lastUpdatedDatasets < oneDayBeforeToday.getMillis())
			{
				updateDatasets();
			}

			// Inclusive head map: the runs that start at or before the requested start.
			NavigableMap<CalendarDate, OceanCurrentDataset> startTimeToDatasetSubMap = availableDatasets.headMap(startTime, true);
			if (startTimeToDatasetSubMap.isEmpty())
			{
				// Thrown when no run starts early enough. The message lists the names of all known
				// runs.
				throw new NoKnownDataForTimeException(startTime, availableDatasets.values().stream().map(x -> x.name).collect(Collectors.toList()).toArray(new String[0]));
			}

			{
				// Let's get the last (or most recent) Dataset whose start time is before the startTime.
				Map.Entry<CalendarDate, OceanCurrentDataset> lastEntry = startTimeToDatasetSubMap.lastEntry();
				OceanCurrentDataset mostRecentFMRC = lastEntry.getValue();
				// Only the end time is tested. The key already guarantees the run starts no later
				// than the requested start. Example: a run covering days 2–7 and a request for
				// days 3–5 returns this run at once.
				if (mostRecentFMRC.timeCoverage.contains(endTime.toDate()))
				{
					// We have a dataset with current data, return that.
					return mostRecentFMRC.uri;
				}
			}

			// Now let's try to get the latest FMRC, for the given time range

			// The order in the map is ascending, so reverse it. Since we're looking for the highest Date/Dataset
			// which covers the given time range. We're thus going over the FMRC's from the newest to the oldest.
			Set<OceanCurrentDataset> matchingFMRCs = new LinkedHashSet<>();

			// Goes from newest to oldest. The LinkedHashSet keeps that order, so its first element
			// is the newest run that reaches the end time.
			for (Map.Entry<CalendarDate, OceanCurrentDataset> entry : startTimeToDatasetSubMap.descendingMap().entrySet())
			{
				OceanCurrentDataset fmrc = entry.getValue();
				if (fmrc.timeCoverage.contains(endTime.toDate()))
				{
					matchingFMRCs.add(fmrc);
				}
			}

			if (matchingFMRCs.isEmpty())
			{
				throw new NoKnownDataForTimeException(true, startTime, false, endTime, availableDatasets.values().stream().map(x -> x.name).collect(Collectors.toList()).toArray(new String[0]));
			}

			// Return the most recent FMRC for a time range.
			OceanCurrentDataset mostRecentFMRCwithDataAtStartAndEndTime = matchingFMRCs.iterator().next();
			return mostRecentFMRCwithDataAtStartAndEndTime.uri;
		}
	}

	public CatalogDocument getCatalog(String catalogURLString) throws IOException
	{
		return getCatalog(URI.create(catalogURLString));
	}

	public static void main(String[] args) throws IOException
	{
	}

	/**
	 * Runs on the executor. A null parse result becomes an IOException that includes the parser's
	 * message, and getCatalog receives it wrapped in an ExecutionException.
	 */
	public static class CatalogBuilderCallable implements Callable<CatalogDocument>
	{
		private URI uri;

		CatalogBuilderCallable(URI uri)
		{
			this.uri = uri;

		}

		@Override
		public CatalogDocument call() throws Exception
		{
			CatalogParser parser = new CatalogParser();
			CatalogDocument catalogDocument = parser.parse(uri);

			if (catalogDocument == null)
				throw new IOException("Error creating catalog: " + parser.getErrorMessage());

			return catalogDocument;
		}
	}

	/**
	 * Holds one forecast run: its display name, time coverage and subset-service URI.
	 */
	static class OceanCurrentDataset
	{
		final String name;
		DateRange timeCoverage;
		URI uri;

		public OceanCurrentDataset(String name, DateRange timeCoverage, URI uri)
		{
			super();
			this.name = name;
			this.timeCoverage = timeCoverage;
			this.uri = uri;
		}

		@Override
		public String toString()
		{
			return "OceanCurrentDataSet [name=" + name + ", timeCoverage=" + timeCoverage + ", uri=" + uri + "]";
		}
	}
}
