/*
 * Turns lost person inputs that name a core ground movement model into a stored lost person
 * instance, and hands every other model to the parent manager. processLostPersonInputs runs six
 * numbered steps in order: choose defaults, load area data, build the last known position report,
 * build the motion model and scenario, and store the instance. Each step sends a progress update
 * through the orchestrator and passes the returned status message on to the next step. A failing
 * step ends with false. Most of them first send an error response to the client.
 */
package com.bbn.roger.osppre.plugin.motion_model_arch;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.message.Message;
import com.bbn.roger.osppre.core_interface.FinderUtils;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.bbn.roger.plugin.exception.TransformFailedException;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The motion model manager that also runs the core (OSPPRE ground movement) motion models: a
 * request for a core model is turned into a scenario of that model here, any other model is left
 * to the pluggable motion models of LandSARMotionModelManagerPlugin.
 */
@Plugin(
        dependencies = {"osppre-core-2.0.4.jar", "motion-model-sdk-0.0.8-SNAPSHOT.jar"},
        description = "Creates lost person instances with the core OSPPRE motion models and coordinates the motion model plugins")
public class LandSARCoreModelCoordinatorPlugin extends LandSARMotionModelManagerPlugin {

    private static final Logger LOGGER = LoggerFactory.getLogger(LandSARCoreModelCoordinatorPlugin.class);

    /** Area data the core motion models need. */
    protected Collection<AreaDataType> requiredAreaData = new HashSet<>();

    public LandSARCoreModelCoordinatorPlugin() {
    }

    // Must run before any inputs are processed, since it sets up the OSPPRE configuration and the
    // mapper used when instances are stored.
    @Override
    public void initialize() throws RogerInstantiationException {
        osppreConfig.initializeOsppre(true, false);
        mapper = OsppreObjectMapper.getInstance();
        requiredAreaData.add(new AreaDataType("Elevation", true));
        requiredAreaData.add(new AreaDataType("Landcover", true));
    }

    @Override
    protected boolean processLostPersonInputs(Message originalMessage, UUID uuid, StatusUpdateMessage sum, LostPersonInputs inputs) {
        // Only the model name decides the route. A non-core name goes straight to the pluggable
        // motion model path, and none of the steps below run.
        String motionModelName = inputs.getTheModel();
        if (!ScenarioInputs.isCoreMotionModel(motionModelName)) {
            return super.processLostPersonInputs(originalMessage, uuid, sum, inputs);
        }
        // Inputs without isolated person or goal-oriented parameters fall back to defaults. The
        // same ipp object later feeds both the motion model and the scenario.
        IsolatedPersonParameters ipp = inputs.getIpp() != null ? inputs.getIpp() : osppreConfig.getDefaultIsolatedPersonParameters();
        MovementModelParameters gop = inputs.getGoalOrientedParams() != null ? inputs.getGoalOrientedParams()
                : MovementModelParameters.getDefaultInstance();

        // The box returned here, not the raw input box, is the one the last known position report
        // must fit inside at step 3.
        BoundingBox boundingBox = checkAdjustBbox(inputs);
        // The update call returns the status message to use next, so sum is reassigned after each
        // step.
        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 1 of 6: Validated Input", sum);

        // Both legends start empty and are handed to getAreaData. Whatever it puts into them is
        // stored with the instance at step 5.
        List<LandCoverLegendData> landCoverLegend = new ArrayList<>();
        List<ElevationLegendData> elevationLegend = new ArrayList<>();
        AreaData areaData = getAreaData(new HashSet<>(requiredAreaData), sum, inputs, originalMessage, landCoverLegend, elevationLegend);
        // A null result ends processing here with no further error message from this method.
        if (areaData == null) {
            return false;
        }
        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 2 of 6: Loaded GeospatialData.", sum);

        AbstractIntelReport intelReport;
        try {
            intelReport = getIntelReport(inputs);
        } catch (TransformFailedException ex) {
            sum.addError("Error generating LKP report from input: ", ex);
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
            LOGGER.error("Error generating LKP report from input: {}", inputs, ex);
            return false;
        }
        // A report that reaches outside the box is rejected before any motion model is built.
        if (!intelReport.isContainedIn(boundingBox)) {
            sum.addError("ERROR: LKP report must be contained in bounding box.",
                    "LKP report must be contained in bounding box: " + boundingBox + "\t" + intelReport);
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
            return false;
        }
        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 3 of 6: Generating scenario with " + motionModelName, sum);

        // Inputs without a time zone use the JVM default when the movement schedule is converted.
        TimeZone timezone = inputs.getTimezone() != null ? inputs.getTimezone() : TimeZone.getDefault();
        MovementSchedule moveSched = OsppreApiUtils.getMovementSchedule(inputs.getMoveSchedule(), timezone);
        CoreGroundMovementModel motionModel = CoreGroundMovementModel.getMotionModel(osppreConfig.getAreaDataManager(),
                motionModelName, inputs.getRendezvousPoints(), null, inputs.getExclusionZones(), inputs.getPolyExclnZones(),
                areaData, ipp, inputs.getStayOutOfWater());
        // The scenario state is tied to this area data id. The single scenario is added from the
        // intel report using the request's random seed, so the seed controls the generated paths.
        MultiScenarioState scenariosState = new MultiScenarioState(areaData.getId(), motionModel);
        try {
            scenariosState.addScenarioFromIntelReport(intelReport, moveSched, areaData, gop, ipp, inputs.getRandomSeed());
        } catch (CoreGroundMovementModel.GroundMovementException e) {
            sum.addError("ERROR: Unable to generate paths with motion model " + motionModelName, e);
            FinderUtils.generateErrorResponseForClient(orchestrator, sum, originalMessage);
            LOGGER.error("Unable to generate paths with motion model {}", motionModelName, e);
            return false;
        }
        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 4 of 6: Generated scenario", sum);

        LostPersonInfo lostPersonInfo = new LostPersonInfo(inputs, uuid, areaData.getId(), elevationLegend, landCoverLegend);
        sum = FinderUtils.sendInProgressUpdate(orchestrator, "Step 5 of 6: Storing Lost Person Instance", sum);
        // The method's result is whatever storeLPI returns for the new instance built from the
        // info and scenario state.
        return storeLPI(originalMessage, uuid, sum, inputs, new LostPersonInstance(lostPersonInfo, scenariosState));
    }
}
