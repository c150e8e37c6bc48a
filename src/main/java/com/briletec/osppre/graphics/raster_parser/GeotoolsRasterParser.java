/*
 * Reads a raster file through GeoTools and turns it into a row-major grid of numbers, one per
 * pixel, with optional vertical and horizontal mirroring. evaluate reads the whole coverage, then
 * submits one task per pixel to a shared fixed pool. Each task fills a fresh band array from the
 * coverage, hands the boxed bands to the PixelInterpretor, and stores the result into the shared
 * grid while holding the grid's lock. evaluateDouble and evaluateShort choose the Double or
 * Integer path and unbox the grid afterwards. Pixels that cannot be evaluated get the caller's
 * default value and are counted for a summary log line.
 */
package com.briletec.osppre.graphics.raster_parser;

import talvator.OSPPRE.GeotiffDoubleTask;

import com.bbn.landsar.geospatial.raster_parser.PixelInterpretor;
import com.bbn.landsar.geospatial.raster_parser.RasterParser;
import com.briletec.osppre.util.FormattingUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.coverage.grid.io.GridFormatFinder;
import org.geotools.coverage.grid.io.imageio.IIOMetadataDumper;
import org.geotools.gce.geotiff.GeoTiffReader;
import org.geotools.util.factory.Hints;
import org.opengis.coverage.PointOutsideCoverageException;
import org.opengis.coverage.grid.GridEnvelope;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeotoolsRasterParser implements RasterParser {
    
    private static final Logger logger = LoggerFactory.getLogger(GeotoolsRasterParser.class);

    /**
     * Shared by every call on this instance, so concurrent evaluate calls queue their pixel tasks
     * on the same ten threads.
     */
    private final ExecutorService executorService = newIdleTimeoutPool();

    /**
     * Exactly ten threads with an unbounded queue, so submission never blocks or rejects however
     * many pixels are queued. Letting core threads time out lets all ten exit after 60 seconds
     * idle instead of living as long as the parser.
     */
    private static ExecutorService newIdleTimeoutPool() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(10, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Returns an array indexed [row][column] with one row per pixel row, or null if the coverage
     * cannot be read. Only the Integer and Double value types submit work, and the public entry
     * points pass one of those two.
     */
    private Number[][] evaluate(File file,
                                Class<? extends Number> valueType,
                                Number defaultOutsideCoverageValue,
                                boolean flipVertically, boolean flipHorizontally,
                                PixelInterpretor pixelInterpretor) {
        final AbstractGridFormat gridFormat = GridFormatFinder.findFormat(file);
        final AbstractGridCoverage2DReader reader = gridFormat.getReader(file);
        final AtomicInteger counterCoverageProblem = new AtomicInteger(0);
        final AtomicInteger counterTotal = new AtomicInteger();
        try {
            logger.debug("dynamic params: {}", reader.getDynamicParameters());
        } catch (IOException e) {
            logger.warn("IOException reading dynamic parameters", e);
        }
        logger.debug("read params: {}", gridFormat.getReadParameters());
        GridCoverage2D coverage;
        try {
            // Passing null reads with no explicit read parameters.
            coverage = reader.read(null);
        } catch (IOException e) {
            logger.error("IOException reading Geotiff", e);
            reader.dispose();
            return null;
        }
        final GridEnvelope originalGridRange = reader.getOriginalGridRange();
        final int gridCoverageCount = reader.getGridCoverageCount();
        // The reader is disposed once the grid range is known; the coverage it already read is
        // still evaluated afterwards.
        reader.dispose();

        // The high corner is inclusive and the low corner is taken as zero, so a high coordinate
        // of 511 gives 512 pixels.
        int imgWidth = originalGridRange.getHigh().getCoordinateValue(0) + 1;
        int imgHeight = originalGridRange.getHigh().getCoordinateValue(1) + 1;
        final Number[][] numbers = (Number[][]) Array.newInstance(Number.class, imgHeight, imgWidth);

        final Set<Future<?>> futureSet = new HashSet<>();

        // h walks columns (x) and w walks rows (y); coord is built as (x, y) while the grid is
        // stored as [y][x].
        for (int h = 0; h < imgWidth; ++h) {
            for (int w = 0; w < imgHeight; ++w) {
                final GridCoordinates2D coord = new GridCoordinates2D(h, w);
                // Mirroring only changes where the result is stored, not which pixel is read: with
                // a height of 4 and flipVertically set, pixel row 0 lands in grid row 3 and row 3
                // in row 0.
                final int loc1 = flipVertically ? imgHeight - 1 - w : w;
                final int loc0 = flipHorizontally ? imgWidth - 1 - h : h;
                if (Integer.class.isAssignableFrom(valueType)) {
                    // A new band array per pixel is needed because coverage.evaluate fills it in
                    // place and each queued task keeps its own array until it runs.
                    final int[] bandValuesInt = new int[coverage.getNumSampleDimensions()];
                    futureSet.add(executorService.submit(() -> {
                        // TODO: we might be able to increase parallelism by using
                        // specialized locks per row or per-pixel.
                        synchronized (numbers) {
                            // The lock is held around the coverage evaluation as well as the
                            // store, so integer-path pixels are evaluated one at a time even with
                            // ten threads.
                            numbers[loc1][loc0] = new GeotiffRunnableBuilder(pixelInterpretor, coord, coverage,
                                    counterCoverageProblem, defaultOutsideCoverageValue)
                                    .setBandValuesInt(bandValuesInt)
                                    .build().run();
                            return true;
                        }
                    }));
                } else if (Double.class.isAssignableFrom(valueType)) {
                    final double[] bandValuesDouble = new double[coverage.getNumSampleDimensions()];
                    futureSet.add(executorService.submit(new GeotiffDoubleTask(numbers, loc1, loc0, pixelInterpretor, coord, coverage, counterCoverageProblem, defaultOutsideCoverageValue, bandValuesDouble)));
                }
                // Counts every pixel visited; this is the denominator of the coverage-problem
                // percentage.
                counterTotal.incrementAndGet();
            }
        }
        // Waits for every task before the grid is returned; a failed or interrupted task is logged
        // and waiting continues with the next one.
        for (Future<?> f : futureSet) {
            try {
                f.get();
            } catch (ExecutionException e) {
                logger.error("ExecutionException running evaluation of pixel", e);
            } catch (InterruptedException e) {
                logger.error("InterruptedException running evaluation of pixel", e);
            }
        }
        // The problem count includes only pixels whose evaluation threw one of the exceptions
        // caught in GeotiffRunnable.run.
        logger.info("coverage problem = {}/{} = {}%",
                counterCoverageProblem.get(), counterTotal.get(),
                FormattingUtils.getPercentage(counterCoverageProblem.get(), counterTotal.get()));
        return numbers;
    }

    /**
     * Logs the coordinate reference system as WKT, the grid geometry and the raw TIFF image
     * metadata of a GeoTIFF at info level. Read errors propagate as IOException, and the reader is
     * disposed either way. The hint asks GeoTools to report coordinate axes longitude first.
     */
    @SuppressWarnings("all")
    public static void printMetadata(File file) throws IOException {
        StringBuilder metadata = new StringBuilder();
        GeoTiffReader geoReader = new GeoTiffReader(file, new Hints(Hints.FORCE_LONGITUDE_FIRST_AXIS_ORDER, true));
        try {
        GridCoverage2D read = geoReader.read(null);

        metadata.append("CRS: ").append(read.getCoordinateReferenceSystem2D().toWKT()).append("\n")
                .append("GG: ").append(read.getGridGeometry().toString()).append("\n");

        IIOMetadataDumper iioMetadataDumper = new IIOMetadataDumper(geoReader.getMetadata().getRootNode());
        metadata.append("TIFF metadata: ").append(iioMetadataDumper.getMetadata()).append("\n");
        } finally {
            geoReader.dispose();
        }

        logger.info("Metadata for file {}: {}", file.getPath(), metadata);
    }

    /**
     * Returns null when the file cannot be read; otherwise each row of boxed values is unboxed
     * into a new double array of the same shape.
     */
    @Override
    public double[][] evaluateDouble(File file,
                                     Number defaultOutsideCoverageValue,
                                     boolean flipVertically, boolean flipHorizontally,
                                     PixelInterpretor pixelInterpretor) {
        Number[][] numbers = this.evaluate(file,
                Double.class,
                defaultOutsideCoverageValue,
                flipVertically, flipHorizontally, pixelInterpretor);
        if (numbers == null) {
            return null;
        }
        return Arrays.stream(numbers)
                .map(innerArray -> {
                    double[] innerReturn = new double[innerArray.length];
                    for (int i = 0; i < innerArray.length; i++) {
                        innerReturn[i] = innerArray[i].doubleValue();
                    }
                    return innerReturn;
                })
                .toArray(double[][]::new);
    }

    /**
     * Evaluates along the Integer path and narrows each value with shortValue, which keeps the low
     * 16 bits: an interpreted value of 40000 becomes -25536.
     */
    @Override
    public short[][] evaluateShort(File file,
                                   Number defaultOutsideCoverageValue,
                                   boolean flipVertically, boolean flipHorizontally,
                                   PixelInterpretor pixelInterpretor) {
        Number[][] numbers = this.evaluate(file,
                Integer.class,
                defaultOutsideCoverageValue,
                flipVertically, flipHorizontally, pixelInterpretor);
        if (numbers == null) {
            return null;
        }
        return Arrays.stream(numbers)
                .map(innerArray -> {
                    short[] innerReturn = new short[innerArray.length];
                    for (int i = 0; i < innerArray.length; i++) {
                        innerReturn[i] = innerArray[i].shortValue();
                    }
                    return innerReturn;
                })
                .toArray(short[][]::new);
    }

    /**
     * Double counterpart of the integer lambda in evaluate: it builds the per-pixel runnable,
     * evaluates it and stores the result into numbers[loc1][loc0] while holding the grid's lock,
     * then returns true.
     */
    public static Boolean evaluatePixelDouble(Number[][] numbers, int loc1, int loc0, PixelInterpretor pixelInterpretor, GridCoordinates2D coord, GridCoverage2D coverage, AtomicInteger counterCoverageProblem, Number defaultOutsideCoverageValue, double[] bandValuesDouble) {
        synchronized (numbers) {
            numbers[loc1][loc0] = new GeotiffRunnableBuilder(pixelInterpretor, coord, coverage, counterCoverageProblem, defaultOutsideCoverageValue)
                    .setBandValuesDouble(bandValuesDouble)
                    .build().run();
            return true;
        }
    }

    /**
     * Gathers the per-pixel inputs. One of the two band arrays is set, and that choice decides
     * whether run evaluates integer or double samples.
     */
    private static class GeotiffRunnableBuilder {
        private final PixelInterpretor pixelInterpretor;
        private final GridCoordinates2D coord;
        private final GridCoverage2D coverage;
        private final AtomicInteger counterCoverageProblem;
        private final Number defaultOutsideCoverageValue;
        private int[] bandValuesInt;
        private double[] bandValuesDouble;

        public GeotiffRunnableBuilder(PixelInterpretor pixelInterpretor,
                                      GridCoordinates2D coord,
                                      GridCoverage2D coverage,
                                      AtomicInteger counterCoverageProblem,
                                      Number defaultOutsideCoverageValue) {
            this.pixelInterpretor = pixelInterpretor;
            this.coord = coord;
            this.coverage = coverage;
            this.counterCoverageProblem = counterCoverageProblem;
            this.defaultOutsideCoverageValue = defaultOutsideCoverageValue;
        }

        public GeotiffRunnable build() {
            return new GeotiffRunnable(this);
        }

        public GeotiffRunnableBuilder setBandValuesDouble(double[] bandValuesDouble) {
            this.bandValuesDouble = bandValuesDouble;
            return this;
        }

        public GeotiffRunnableBuilder setBandValuesInt(int[] bandValuesInt) {
            this.bandValuesInt = bandValuesInt;
            return this;
        }
    }

    private static class GeotiffRunnable {
        private final PixelInterpretor pixelInterpretor;
        private final GridCoordinates2D coord;
        private final GridCoverage2D coverage;
        private final int[] bandValuesInt;
        private final double[] bandValuesDouble;
        private final AtomicInteger counterCoverageProblem;
        private final Number defaultOutsideCoverageValue;

        /**
         * Fills the band array with the samples at coord, boxes them, and returns the
         * PixelInterpretor's value for that pixel; the integer array wins if both are set. An
         * ArrayIndexOutOfBoundsException or a point outside the coverage yields the default value
         * and increments the shared problem counter. If neither array is set, the default is
         * returned without counting.
         */
        public Number run() {
            try {
                if (bandValuesInt != null) {
                    coverage.evaluate(coord, bandValuesInt);
                    Number[] bandValues = Arrays.stream(bandValuesInt).boxed().toArray(Number[]::new);
                    return pixelInterpretor.interpret(bandValues);
                }
                if (bandValuesDouble != null) {
                    coverage.evaluate(coord, bandValuesDouble);
                    Number[] bandValues = Arrays.stream(bandValuesDouble).boxed().toArray(Number[]::new);
                    return pixelInterpretor.interpret(bandValues);
                }
            } catch (ArrayIndexOutOfBoundsException | PointOutsideCoverageException e) {
                logger.error("Exception evaluating coverage for coordinate: {}", coord, e);
                counterCoverageProblem.incrementAndGet();
                return defaultOutsideCoverageValue;
            }
            return defaultOutsideCoverageValue;
        }

        private GeotiffRunnable(GeotiffRunnableBuilder builder) {
            this.pixelInterpretor = builder.pixelInterpretor;
            this.coord = builder.coord;
            this.coverage = builder.coverage;
            this.bandValuesInt = builder.bandValuesInt;
            this.bandValuesDouble = builder.bandValuesDouble;
            this.counterCoverageProblem = builder.counterCoverageProblem;
            this.defaultOutsideCoverageValue = builder.defaultOutsideCoverageValue;
        }
    }
}
