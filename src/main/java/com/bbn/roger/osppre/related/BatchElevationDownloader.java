/*
 * Downloads World Wind elevation data for a latitude/longitude rectangle into a local file store.
 * It splits the rectangle into sectors and runs one BasicElevationModelBulkDownloader per sector
 * on a thread pool. The three download methods differ in sector size and reporting: half-degree
 * cells with completed futures counted, half-degree cells with summed Progress sizes, or a 2x2
 * split with per-downloader detail. Each one schedules a console report on its own single-thread
 * executor, shuts the work pool, waits a bounded time, then stops the reports. Static counters and
 * one lazily built listener are shared by all downloaders.
 */
package com.bbn.roger.osppre.related;

import gov.nasa.worldwind.cache.BasicDataFileStore;
import gov.nasa.worldwind.event.BulkRetrievalEvent;
import gov.nasa.worldwind.event.BulkRetrievalListener;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.globes.Earth;
import gov.nasa.worldwind.retrieve.BulkRetrievable;
import gov.nasa.worldwind.retrieve.Progress;
import gov.nasa.worldwind.terrain.BasicElevationModelBulkDownloader;
import gov.nasa.worldwind.terrain.CompoundElevationModel;
import gov.nasa.worldwind.terrain.WMSBasicElevationModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BatchElevationDownloader {
    /**
     * Sector edge in degrees. The default bounds give (50-24)/0.5 = 52 rows and (-66+125)/0.5 =
     * 118 columns, so 6136 sectors. Adding 0.5 is exact in binary, so these counts hold.
     */
    public static final double delta = 0.5;
    static String dirpath = System.getProperty("batchelevation.dir", "E:\\WWelevationData\\bilformat\\");
    /**
     * Created on first use by getBulkRetrievalListener, on the thread that builds the downloaders,
     * and then shared by every downloader given a listener.
     */
    private static BulkRetrievalListener listener;
    static double maxLatitude = Double.parseDouble(System.getProperty("batchelevation.maxLat", "50"));
    static double maxLongitude = Double.parseDouble(System.getProperty("batchelevation.maxLon", "-66"));
    static double minLatitude = Double.parseDouble(System.getProperty("batchelevation.minLat", "24"));
    static double minLongitude = Double.parseDouble(System.getProperty("batchelevation.minLon", "-125"));
    /**
     * Used by the report tasks of the first two methods. monitorableDownload creates its own.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
    /**
     * Incremented by the listener from download threads, so it is atomic. completedCount counts
     * successes.
     */
    public static AtomicInteger failedCount = new AtomicInteger(0);
    public static AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Written once, before the report is scheduled, and used as the report's denominator.
     */
    public static int totalFutures = 0;
    /**
     * Accumulates futures seen as done. Each one is counted once because it is then removed from
     * the list.
     */
    public static AtomicInteger completedFutures = new AtomicInteger(0);
    
    public static void downloadWithManyThreads_withFutures() throws InterruptedException{
        File dir = new File(dirpath);
        // mkdir creates only the last directory level; its parent must already exist.
        dir.mkdir();
        final WMSBasicElevationModel model = getModelFromGlobe();
        final List<Future<?>> futures = new ArrayList<>();
        BasicDataFileStore cache = new BasicDataFileStore(dir);
        // The scheduled pool serves here as a plain executor: 20 sectors run at once and the rest
        // queue.
        ExecutorService executor = Executors.newScheduledThreadPool(20);
        ScheduledExecutorService reportExecutor = Executors.newScheduledThreadPool(1);
        BasicElevationModelBulkDownloader downloader = null;
        for(double lat = minLatitude; lat<maxLatitude; lat += delta){
            for(double lon = minLongitude; lon<maxLongitude; lon += delta){
                Sector sector = Sector.fromDegrees(lat, lat+delta, lon, lon +delta);
                double res = model.getBestResolution(sector);
                downloader = new BasicElevationModelBulkDownloader(model, sector, res, cache, getBulkRetrievalListener());
                downloader.setName("Downloader " + sector.toString());
                futures.add(executor.submit(downloader));
            }
        }
        totalFutures = futures.size();
        reportExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append("Runnables Report ");
                builder.append(dateFormat.format( new Date(System.currentTimeMillis())));
                builder.append(": ");
                long time = System.currentTimeMillis();
                List<Future<?>> doneFutures = new ArrayList<>();
                // Done futures are counted and then removed, so later reports scan only the
                // unfinished ones.
                for(Future future : futures) {
                    if(future.isDone()){
                        doneFutures.add(future);
                    }
                }
                completedFutures.addAndGet(doneFutures.size());
                futures.removeAll(doneFutures);
                // A fraction between 0 and 1, despite the "%" that follows: 3068 of 6136 prints
                // 0.5. With empty bounds, 0/0 prints NaN.
                double percentage = (double)completedFutures.get() / totalFutures;
                builder.append(percentage);
                builder.append("% : ");
                builder.append(completedFutures.get());
                builder.append('/');
                builder.append(totalFutures);
                System.out.println(builder.toString());
            }
        }, 1, 60, TimeUnit.MINUTES);
        executor.shutdown();
        // Returns when every sector finishes, or after five days. The report task is stopped
        // either way.
        executor.awaitTermination(5, TimeUnit.DAYS);
        reportExecutor.shutdownNow();
    }
    
    public static void downloadWithManyThreads_withProgress() throws InterruptedException{
        File dir = new File(dirpath);
        dir.mkdir();
        final WMSBasicElevationModel model = getModelFromGlobe();
        final List<BasicElevationModelBulkDownloader> downloaders = new ArrayList<>();
        BasicDataFileStore cache = new BasicDataFileStore(dir);
        ExecutorService executor = Executors.newScheduledThreadPool(20);
        ScheduledExecutorService reportExecutor = Executors.newScheduledThreadPool(1);
        BasicElevationModelBulkDownloader downloader = null;
        for(double lat = minLatitude; lat<maxLatitude; lat += delta){
            for(double lon = minLongitude; lon<maxLongitude; lon += delta){
                Sector sector = Sector.fromDegrees(lat, lat+delta, lon, lon +delta);
                double res = model.getBestResolution(sector);
                // No listener here, so completedCount and failedCount stay at 0; progress comes
                // only from each downloader's Progress.
                downloader = new BasicElevationModelBulkDownloader(model, sector, res, cache, null);
                downloaders.add(downloader);
                executor.submit(downloader);
            }
        }
        
        reportExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append("Progress Report ");
                builder.append(dateFormat.format( new Date(System.currentTimeMillis())));
                builder.append(": ");
                long totalSize = 0, currentSize = 0;
                Progress progress;
                for(BasicElevationModelBulkDownloader downloader : downloaders) {
                    progress = downloader.getProgress();
                    totalSize += progress.getTotalSize();
                    currentSize += progress.getCurrentSize();
                }
                // Sizes are summed over all downloaders. A summed total of 0 makes this NaN or
                // Infinity.
                double percentage = (double)currentSize / totalSize;
                builder.append(percentage);
                builder.append("% : ");
                builder.append(currentSize);
                builder.append('/');
                builder.append(totalSize);
                System.out.println(builder.toString());
            }
        }, 1, 60, TimeUnit.MINUTES);
        executor.shutdown();
        executor.awaitTermination(2, TimeUnit.DAYS);
        reportExecutor.shutdownNow();
    }
    
    static BulkRetrievalListener getBulkRetrievalListener(){
        if(listener == null){
            listener = new BulkRetrievalListener() {
                @Override
                public void eventOccurred(BulkRetrievalEvent event) {
                    // Any event type other than RETRIEVAL_SUCCEEDED counts as a failure. Successes
                    // are printed only at every 10000th.
                    if(BulkRetrievalEvent.RETRIEVAL_SUCCEEDED.equals(event.getEventType())){
                        int success = completedCount.incrementAndGet();
                        if(success % 10000 == 0) System.out.println("successful downloads: " + success);
                    }
                    else {
                        int count = failedCount.incrementAndGet(); 
                        BulkRetrievable src = event.getSource();
                        System.out.println("failed download: " + count + " Filestore location: " + event.getItem() + " " + src.getName());
                    }
                }
            };
        }
        return listener;
    }
    
    public static WMSBasicElevationModel getModelFromGlobe(){
        Earth globe = new Earth();
        // Expects Earth's default elevation model to be compound with a WMS model first. Otherwise
        // a cast throws ClassCastException.
        CompoundElevationModel compound = (CompoundElevationModel)globe.getElevationModel();
        return (WMSBasicElevationModel)compound.getElevationModels().get(0);
    }
    
    public static void monitorableDownload() throws InterruptedException{
        File dir = new File(dirpath);
        dir.mkdir();
        final WMSBasicElevationModel model = getModelFromGlobe();
        BasicDataFileStore cache = new BasicDataFileStore(dir);
        // One pool runs the 4 downloaders and a second runs the repeating report task.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(11);
        ScheduledExecutorService reportExecutor = Executors.newScheduledThreadPool(1);
        final List<BasicElevationModelBulkDownloader> downloaders = new ArrayList<>();
        BasicElevationModelBulkDownloader downloader = null;
        // Half of each span. With the defaults that is 13 and 29.5 degrees, so the loops run for
        // latitudes 24 and 37 and longitudes -125 and -95.5, giving four sectors.
        double latDegree = (BatchElevationDownloader.maxLatitude - BatchElevationDownloader.minLatitude) / 2;
        double lonDegree = (BatchElevationDownloader.maxLongitude - BatchElevationDownloader.minLongitude) / 2;
        for(double lat = minLatitude; lat<maxLatitude; lat += latDegree){
            for(double lon = minLongitude; lon<maxLongitude; lon += lonDegree){
                Sector sector = Sector.fromDegrees(lat, lat+latDegree, lon, lon +lonDegree);
                double res = model.getBestResolution(sector);
                downloader = new BasicElevationModelBulkDownloader(model, sector, res, cache, getBulkRetrievalListener());
                downloader.setName("Downloader " + sector.toString());
                downloaders.add(downloader);
                executor.submit(downloader);
            }
        }
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
        reportExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append("Report ");
                builder.append(dateFormat.format( new Date(System.currentTimeMillis())));
                builder.append(':');
                long time = System.currentTimeMillis();
                for(BasicElevationModelBulkDownloader d : downloaders) {
                    builder.append("\n\t" + d.getName());
                    Progress progress = d.getProgress();
                    long sz = progress.getCurrentSize();
                    long totalSize = progress.getTotalSize();
                    builder.append("\n\t\tCount: ");
                    builder.append(progress.getCurrentCount());
                    builder.append('/');
                    builder.append(progress.getTotalCount());
                    builder.append(" Size: ");
                    builder.append(sz);
                    builder.append('/');
                    builder.append(totalSize);
                    builder.append("\n\t\t");
                    // Each downloader's own size ratio, shown as a fraction, not multiplied by
                    // 100.
                    double percentage = (double)sz / totalSize;
                    builder.append(percentage);
                    builder.append("% by size");
                }
                System.out.println(builder.append('\n').toString());
            }
        }, 1, 30, TimeUnit.MINUTES);
        // shutdown lets queued sectors still run. This returns when they finish or after a day,
        // and then stops the reports.
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.DAYS);
        reportExecutor.shutdownNow();
    }

    /**
     * Runs only the Progress-based variant with the property-driven bounds.
     */
    public static void main(String[] args) throws InterruptedException {
        downloadWithManyThreads_withProgress();
    }
}
