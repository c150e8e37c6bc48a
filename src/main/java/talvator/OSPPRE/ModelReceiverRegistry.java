package talvator.OSPPRE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.state.LandcoverMetadataState;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.motionmodel.MotionModelPluginMetadata;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plug-in's link to its motion models. It answers requests for the models with their
 * metadata (to the motion model step), runs an instance when its creation is done, cancels a
 * running request and has the map's layers refreshed. Runs go one at a time on their own thread, so
 * a cancel is heard while one runs.
 */
public class ModelReceiverRegistry extends BroadcastReceiver {

    private static final String TAG = "ModelReceiverRegistry";

    /** A motion model announces itself. */
    public static final String MODEL_ACTION = ModelReceiverRegistry.class.getName() + ".MODEL";
    /** The motion models are asked for. */
    public static final String REQUEST_MODELS_ACTION = ModelReceiverRegistry.class.getName() + ".REQUEST_MODELS";
    /** A motion model changed. */
    public static final String MODEL_UPDATE_ACTION = ModelReceiverRegistry.class.getName() + ".MODEL_UPDATE";
    /** The instance named by the request id extra is to be run. */
    public static final String PROCESS_LPI_ACTION = ModelReceiverRegistry.class.getName() + ".PROCESS_LPI";
    /** The request named by the request id extra is to be cancelled. */
    public static final String CANCEL_REQUEST_ACTION = ModelReceiverRegistry.class.getName() + ".CANCEL_REQUEST";
    /** The map's layers of the current instance are to be drawn again. */
    public static final String REFRESH_ACTION = ModelReceiverRegistry.class.getName() + ".REFRESH";

    /** Days of ocean current data used when the settings name none. */
    public static final Double DEFAULT_CURRENT_DATA_DAYS = 2.0;

    private static final ObjectMapper objectMapper = new ObjectMapper();

    private final Context context;
    private final ExecutorService runner = Executors.newSingleThreadExecutor();

    public ModelReceiverRegistry(final Context context) {
        this.context = context;
    }

    /** Asks for the motion models; the answer reaches the motion model step. */
    public static void requestMotionModels() {
        ((View) MapView.getMapView()).getContext().sendBroadcast(new Intent(REQUEST_MODELS_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (MODEL_ACTION.equals(action) || REQUEST_MODELS_ACTION.equals(action) || MODEL_UPDATE_ACTION.equals(action)) {
            sendMotionModels();
        } else if (PROCESS_LPI_ACTION.equals(action)) {
            processLpi(intent.getStringExtra(Constants.REQUEST_ID));
        } else if (CANCEL_REQUEST_ACTION.equals(action)) {
            final UUID id = UUID.fromString(intent.getStringExtra(Constants.REQUEST_ID));
            if (RequestManager.getInstance().hasRequest(id)) {
                RequestManager.getInstance().getRequest(id).cancel();
            }
        } else if (REFRESH_ACTION.equals(action)) {
            AtakBroadcast.getInstance().sendBroadcast(new Intent("com.galdetix.android.maps.REFRESH_HIERARCHY"));
        } else {
            Log.e(TAG, "Unknown intent action: '" + action + "'");
        }
    }

    /** Sends the models' metadata as JSON, or the error action when it can't be had. */
    private void sendMotionModels() {
        configureFromSettings(context);
        final Intent models = new Intent();
        try {
            models.putExtra(Constants.MOTION_MODELS, objectMapper.writeValueAsString(
                    OsppreManagerPlugin.getInstance(context).getMotionModelPluginMetadata()
                            .toArray(new MotionModelPluginMetadata[0])));
            models.setAction(MotionModelDropDown.SET_MODELS_ACTION);
        } catch (Exception e) {
            Log.e(TAG, "Unable to list the motion models", e);
            models.setAction(MotionModelDropDown.ERROR_SET_MODELS_ACTION);
        }
        AtakBroadcast.getInstance().sendBroadcast(models);
    }

    /**
     * Runs the instance being created and opens the main panel on it, with its progress and a
     * cancel button. It is the instance the main panel selects once its package is loaded.
     */
    private void processLpi(final String requestId) {
        final LostPersonInputSettings settings = RequestManager.getInstance().getRequest(UUID.fromString(requestId));
        if (settings == null) {
            Log.e(TAG, "No lost person instance request " + requestId);
            return;
        }
        MissionPackageManager.getInstance().setDesiredRequestId(settings.getInputs().getName());
        runner.execute(() -> OsppreManagerPlugin.getInstance(context).runLpi(new LpiHandler<>(settings), settings));
        final Intent main = new Intent(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        main.putExtra(Constants.REQUEST_ID, requestId);
        main.putExtra(Constants.SHOW_PROGRESS_BAR, true);
        AtakBroadcast.getInstance().sendBroadcast(main);
    }

    /**
     * Configures the core with the caches chosen in the settings (again only when they changed),
     * and the packager with the most distributions a run may make; the land cover entry step then
     * offers the core's default land cover metadata. Each run (LpiRunner) starts with this.
     */
    static void configureFromSettings(final Context context) {
        final SettingsManager settings = SettingsManager.getInstance();
        LostPersonPackager.getInstance().setMaxKmzCount(settings.getIntegerProperty(SettingsManager.MAXIMUM_NUMBER_DISTRIBUTIONS,
                SettingsManager.DEFAULT_MAXIMUM_NUM_DIST_EUD));
        OsppreManagerPlugin.getInstance(context).configure2(settings.getStringProperty(SettingsManager.OFFLINE_DATA_CACHE),
                settings.getStringProperty(SettingsManager.CURRENTS_DATA_CACHE),
                settings.getFloatProperty(SettingsManager.DAYS_OF_CURRENT_DATA, DEFAULT_CURRENT_DATA_DAYS.floatValue()));
        final LandCoverMetaData landCover = OsppreManagerPlugin.getInstance(context).getConfiguration().getDefaultLandcoverMetadata();
        if (landCover != null) {
            LandcoverMetadataState.getInstance().setDefaultLandcoverMetadata(landCover);
        }
    }

    /** Stops the run in progress and takes no more. */
    public void shutdown() {
        runner.shutdownNow();
    }
}
