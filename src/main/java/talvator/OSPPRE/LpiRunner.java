/*
 * Runs one lost person instance on the device from a LostPersonInputSettings and reports through
 * an LpiHandler instead of returning data. The execute method works in six reported stages: it
 * resolves the motion model, validates the inputs and bounding box, loads area data, builds the
 * LKP intel report, runs either the core ground movement model or a plug-in model, and then stores
 * and packages the resulting LostPersonInstance. One StatusUpdateMessage is carried through all
 * stages, and errors are added to whichever message the last progress update returned. The run
 * method simply calls execute, so it can be handed to an executor.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.util.Log;

import com.bbn.landsar.MovementSchedule;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.landsar.motionmodel.MotionModelInput;
import com.bbn.landsar.motionmodel.MotionModelPlugin;
import com.bbn.landsar.motionmodel.MotionModelResult;
import com.bbn.landsar.motionmodel.UserEnteredGeospatialData;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.bbn.roger.message.AddressableEntity;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.LostPersonInstance;
import com.briletec.osppre.api.OsppreApiUtils;
import com.briletec.osppre.api.ScenarioInputs;
import com.briletec.osppre.api.groundMovement.LandCoverLegendData;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.api.groundMovement.movementModel.CoreGroundMovementModel;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.graphics.ElevationLegendData;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.util.RandomSeeder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Runs a lost person instance on the device, as the server would: configures the core from the
 * settings as they are now, checks the inputs, loads the area data, runs the motion model (a core
 * model or a plug-in one), stores the instance and packages it for the map. Each step is reported
 * to the handler.
 */
public class LpiRunner implements Runnable {
    /**
     * Log tag used when the stored instance is reported.
     */
    private static final String TAG = "LpiRunner";

    /**
     * Receives each progress update and failure report; it is also handed to area data loading and
     * packaging.
     */
    private final LpiHandler<LostPersonInputSettings> handler;
    /**
     * Source of the inputs and request id; they are read when execute runs, not when the runner is
     * built.
     */
    private final LostPersonInputSettings settings;
    /**
     * Supplies the motion model plug-ins, the configuration defaults, area data loading, bounding
     * box adjustment and intel report creation.
     */
    private final OsppreManagerPlugin plugin;
    private final Context context;

    public LpiRunner(LpiHandler<LostPersonInputSettings> handler, LostPersonInputSettings settings, OsppreManagerPlugin plugin, Context context) {
        this.handler = handler;
        this.settings = settings;
        this.plugin = plugin;
        this.context = context;
    }

    /**
     * Runnable entry point; the boolean from execute is dropped, so callers learn the outcome only
     * through the handler.
     */
    @Override
    public void run() { execute(); }

    /** False when a step failed; the failure has been reported to the handler. */
    public boolean execute() {
        // Reconfigures the core from the current settings before anything else reads them, so a
        // run picks up settings changed since the last one.
        ModelReceiverRegistry.configureFromSettings(context);
        LostPersonInputs inputs = settings.getInputs();
        // The message is addressed from "device" and keyed by the request id, so the handler can
        // match updates to this run.
        StatusUpdateMessage sum = new StatusUpdateMessage(null, null, settings.getRequestId(), new AddressableEntity<>("device"));
        String modelName = inputs.getTheModel();
        boolean coreModel = ScenarioInputs.isCoreMotionModel(modelName);
        // Plug-ins are looked up by the model name; for a core model the plug-in stays null and is
        // never used.
        MotionModelPlugin mmPlugin = coreModel ? null : plugin.getMotionModelPlugins().get(modelName);
        if (!coreModel && mmPlugin == null) {
            sum.addError("Could not find selected motion model with name", modelName);
            StatusReporter.reportFailure(handler, sum);
            // Fails before any area data is loaded, so a name that is neither a core model nor a
            // registered plug-in costs nothing.
            return false;
        }
        // Missing person or goal-oriented parameters fall back to defaults, so both models always
        // receive non-null values.
        IsolatedPersonParameters ipp = inputs.getIpp() != null ? inputs.getIpp() : plugin.getConfiguration().getDefaultIsolatedPersonParameters();
        MovementModelParameters gop = inputs.getGoalOrientedParams() != null ? inputs.getGoalOrientedParams() : MovementModelParameters.getDefaultInstance();
        BoundingBox boundingBox = plugin.checkAdjustBbox(inputs);
        // Each progress update returns the message that later steps must add to, so sum is
        // reassigned after every update.
        sum = StatusReporter.sendInProgressUpdate(handler, "Step 1 of 6: Validated Input", sum);

        // The core model always asks for elevation and landcover; a plug-in declares its own
        // needs, which are copied into a new set.
        Set<AreaDataType> required = coreModel
                ? new HashSet<>(List.of(new AreaDataType("Elevation", true), new AreaDataType("Landcover", true)))
                : new HashSet<>(mmPlugin.getRequiredAreaData());
        List<LandCoverLegendData> landCoverLegend = new ArrayList<>();
        List<ElevationLegendData> elevationLegend = new ArrayList<>();
        // The two empty legend lists are passed in and later handed to LostPersonInfo, so anything
        // loadAreaData adds to them ends up in the stored instance.
        AreaData areaData = plugin.loadAreaData(handler, required, sum, inputs, landCoverLegend, elevationLegend);
        // Returns without reporting failure itself, relying on loadAreaData having reported
        // through the handler and sum it was given.
        if (areaData == null) return false;
        sum = StatusReporter.sendInProgressUpdate(handler, "Step 2 of 6: Loaded GeospatialData.", sum);

        AbstractIntelReport intelReport;
        try {
            intelReport = plugin.getIntelReport(inputs);
        } catch (Exception e) {
            sum.addError("Error generating LKP report from input: ", e);
            StatusReporter.reportFailure(handler, sum);
            return false;
        }
        // The LKP report is checked against the adjusted bounding box from checkAdjustBbox, not
        // against the raw input box.
        if (!intelReport.isContainedIn(boundingBox)) {
            sum.addError("ERROR: LKP report must be contained in bounding box.", "Bounding box: " + boundingBox + "\t" + intelReport);
            StatusReporter.reportFailure(handler, sum);
            return false;
        }
        sum = StatusReporter.sendInProgressUpdate(handler, "Step 3 of 6: Generating scenario with " + modelName, sum);
        // With no timezone in the inputs, the movement schedule is read in the device's default
        // timezone.
        TimeZone timezone = inputs.getTimezone() != null ? inputs.getTimezone() : TimeZone.getDefault();
        MovementSchedule moveSched = OsppreApiUtils.getMovementSchedule(inputs.getMoveSchedule(), timezone);

        MultiScenarioState scenarios;
        try {
            scenarios = coreModel ? runCoreModel(inputs, areaData, intelReport, moveSched, ipp, gop)
                    : runPluginModel(mmPlugin, inputs, areaData, intelReport, moveSched, ipp, gop, sum);
        } catch (Exception e) {
            sum.addError("ERROR: Unable to generate paths with motion model " + modelName, e);
            StatusReporter.reportFailure(handler, sum);
            return false;
        }
        // Reached only for plug-in runs; runPluginModel has already added the reason to sum.
        if (scenarios == null) {
            StatusReporter.reportFailure(handler, sum);
            return false;
        }
        sum = StatusReporter.sendInProgressUpdate(handler, "Step 4 of 6: Generated scenario", sum);

        LostPersonInstance instance = new LostPersonInstance(
                new LostPersonInfo(inputs, settings.getRequestId(), areaData.getId(), elevationLegend, landCoverLegend), scenarios);
        // The storage callback only logs, and packaging starts right after, so returning true does
        // not mean the instance is already stored.
        LostPersonStore.getInstance(null).createLpiAsync(instance, () -> Log.d(TAG, "Stored " + instance.getId()));
        LostPersonPackager.getInstance().buildPackage(plugin.getConfiguration(), instance, handler, sum, areaData, context);
        return true;
    }

    private MultiScenarioState runCoreModel(LostPersonInputs inputs, AreaData areaData, AbstractIntelReport intelReport,
                                            MovementSchedule moveSched, IsolatedPersonParameters ipp, MovementModelParameters gop) throws Exception {
        // The core model gets null for the fourth argument; the plug-in path passes null in the
        // last place of UserEnteredGeospatialData.
        CoreGroundMovementModel motionModel = CoreGroundMovementModel.getMotionModel(plugin.getConfiguration().getAreaDataManager(),
                inputs.getTheModel(), inputs.getRendezvousPoints(), null, inputs.getExclusionZones(), inputs.getPolyExclnZones(),
                areaData, ipp, inputs.getStayOutOfWater());
        MultiScenarioState scenarios = new MultiScenarioState(areaData.getId(), motionModel);
        // Core scenarios are seeded from the input's random seed, the same seed that the plug-in
        // path puts into its attributes.
        scenarios.addScenarioFromIntelReport(intelReport, moveSched, areaData, gop, ipp, inputs.getRandomSeed());
        return scenarios;
    }

    /** Null when the plug-in rejects the parameters or gives no valid result; sum says why. */
    private MultiScenarioState runPluginModel(MotionModelPlugin mmPlugin, LostPersonInputs inputs, AreaData areaData,
                                              AbstractIntelReport intelReport, MovementSchedule moveSched,
                                              IsolatedPersonParameters ipp, MovementModelParameters gop, StatusUpdateMessage sum) {
        // The four fixed keys below overwrite any user-entered attributes with the same names.
        Map<String, Object> attrs = inputs.getAttributeNameToValues() != null ? inputs.getAttributeNameToValues() : new HashMap<>();
        attrs.put("stay out of water", inputs.getStayOutOfWater());
        attrs.put("isolated person parameters", ipp);
        attrs.put("goal oriented parameters", gop);
        attrs.put("random seed", inputs.getRandomSeed());
        UserEnteredGeospatialData personalData = new UserEnteredGeospatialData(inputs.getExclusionZones(),
                inputs.getPolyExclnZones(), inputs.getRendezvousPoints(), null);
        // Parameters are type-cast before validation, so the plug-in validates values of the types
        // it expects.
        plugin.typeCastParameters(attrs, mmPlugin);
        if (!mmPlugin.validateMotionModelParameters(attrs, personalData, sum)) {
            sum.addError("Error validating motion model parameters for Motion Model", mmPlugin.getName());
            return null;
        }
        // The plug-in's starting distribution is 5000 points drawn from the intel report, using a
        // generator built from the input's random seed.
        List<LatLonGeo> samples = intelReport.createRandomSamples(5000, RandomSeeder.createRandomFromSeed(inputs.getRandomSeed()), areaData);
        MotionModelResult result = mmPlugin.generateInitialDistribution(new MotionModelInput(settings.getRequestId(), personalData,
                areaData, attrs, moveSched, inputs.getStartTime(), samples, sum));
        // A null result or one that fails its own validation is rejected, and the validation
        // report is added to sum as the reason.
        if (result == null || !result.validate().isValid()) {
            sum.addError("ERROR: Invalid Motion Model Result!", result == null ? "Result is null" : result.validate().toString());
            return null;
        }
        return new MultiScenarioState(areaData.getId(), mmPlugin, result);
    }
}
