/*
 * Generates one path per landing point with a single movement model, then counts down a shared
 * CountDownLatch when done. Landing points outside the area's bounding box are skipped and do not
 * count as completed. Paths that are produced and pass the zone check are collected. Exceptions
 * are recorded, keeping the latest exception and the first stack trace. The latch is counted down
 * only after all points are processed, so a thread reading results after await returns sees the
 * whole run.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.AreaData;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.util.MonitorableThread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PathGeneratorThread implements MonitorableThread {
    public static final String PATH_GENERATION = "path-gen";
    private static final Logger LOGGER =
            LoggerFactory.getLogger(PATH_GENERATION);
    private final List<PathBuilder> actualPaths = new ArrayList<>();
    private int numGenerated = 0;
    private int numCompleted = 0;
    private boolean finished = false;
    private boolean hadProblems = false;
    private Exception latestProblem = null;
    private String stackTrace = null;
    private final CoreGroundMovementModel model;
    private final List<LatLonGeo> landingPoints;
    private final Random random;
    private AreaData areaData;
    private MovementModelParameters params;
    private final CountDownLatch latch;

    public PathGeneratorThread(final CoreGroundMovementModel groundMovementModel,
            final List<LatLonGeo> landingPoints,
            final long sampleSeed,
            final AreaData areaData,
            final MovementModelParameters modelParams,
            final CountDownLatch latch) {
        this.model = groundMovementModel;
        this.landingPoints = landingPoints;
        // One Random, seeded from sampleSeed, is used for every landing point in turn, so each
        // path's random draws depend on how many draws the earlier points used.
        this.random = new Random(sampleSeed);
        this.areaData = areaData;
        this.params = modelParams;
        this.latch = latch;
    }

    public List<PathBuilder> getActualPaths() {
        // numCompleted - numGenerated counts landing points whose path was null, was rejected by
        // the zone check or threw.
        if (!finished) {
            LOGGER.error(
                    "Getting paths when this thread is not finished! Generated {} / {} paths. {} paths had errors",
                    numGenerated, landingPoints.size(), (numCompleted - numGenerated));
        } else if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Generated {} / {} paths. {} paths had errors", numGenerated,
                    landingPoints.size(), (numCompleted - numGenerated));
        }
        if (hadProblems || stackTrace != null) {
            LOGGER.error("Most recent error: {}, all errors: {}", latestProblem, stackTrace);
        }
        return actualPaths;
    }

    @Override
    public void run() {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        for (LatLonGeo landingPoint : landingPoints) {
            if (areaData.getBoundingBox().contains(landingPoint)) {

                PathBuilder actualPath = null;
                try {
                    actualPath = model.generatePath(random, landingPoint, areaData, params);
                    // A path that crosses a zone is not kept; later landing points are still
                    // processed.
                    if (!model.missesZones(actualPath, false)) {
                        LOGGER.error("Path point is outside bounding box");
                        actualPath = null;
                    }
                } catch (Exception e) {
                    if (!hadProblems) {
                        LOGGER.error("Error generating path for movement model={}", model, e);
                        // Just store the first stack trace
                        if (stackTrace == null) {
                            e.printStackTrace(printWriter);
                            printWriter.flush();
                            stackTrace = stringWriter.toString();
                        }
                    }
                    hadProblems = true;
                    latestProblem = e;
                }
                // numCompleted rises for every in-box point attempted, while numGenerated rises
                // only for kept paths.
                if (actualPath != null) {
                    actualPaths.add(actualPath);
                    numGenerated++;
                }
                numCompleted++;
            }
        }
        // Set only when an exception occurred, holding at most the first stored trace.
        if (hadProblems) {
            stackTrace = stringWriter.toString();
        }
        finished = true;
        // Counting down last means every field above is set before a thread waiting on the latch
        // resumes.
        latch.countDown();
    }

    @Override
    public Exception getLatestException() {
        return latestProblem;
    }

    @Override
    public int getNumCompleted() {
        return numCompleted;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    @Override
    public boolean hadProblems() {
        return hadProblems;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

}
