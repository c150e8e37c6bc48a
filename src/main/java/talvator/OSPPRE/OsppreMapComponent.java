/*
 * Sets up and tears down the plugin's map component. onCreate loads persisted instance and request
 * state, builds drop-down receivers, registers each one for the intent actions it handles, and
 * starts a dedicated looper thread for the model registry receiver. onDestroyImpl saves the same
 * state and unregisters what was recorded. Most registrations go through two helpers that also add
 * the receiver to a shared list, and onDestroyImpl walks that list when unregistering. Field
 * receivers must be built before the helpers that read them run.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import ch.qos.logback.classic.android.BasicLogcatConfigurator;

import com.galdetix.android.cot.l;
import com.galdetix.android.dropdown.DropDownMapComponent;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.MissionPackageListener;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.state.import_resolvers.OsppreAreaDataImportResolver;
import com.galdetix.android.landsar.state.import_resolvers.OsppreImportResolver;
import com.galdetix.android.landsar.utils.FlavorUtil;
import com.galdetix.android.landsar.utils.ImportKMZListenerReceiver;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.OsppreContextResolver;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.cot.event.CotDetail;
import com.galdetix.coremap.log.Log;

import java.util.ArrayList;
import java.util.List;

public class OsppreMapComponent extends DropDownMapComponent {

    public static final String TAG = "OsppreMapComponent";
    static {
        // Runs once when the class is loaded, before any instance exists, so the plugin's logback
        // output goes to logcat from the start.
        BasicLogcatConfigurator.configureDefaultContext();
    }

    public static final String UID_EXTRA = "uid";
    public static final String LPI_NAME_EXTRA = "lpiName";
    public static final String INTENT_UUID_EXTRA = "intentUUID";

    /**
     * Every receiver added here is unregistered in onDestroyImpl. A receiver registered for
     * several actions is added once per action, so the list can hold the same object many times.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * registerMapReceivers reads drawPointTool and motionModelReceiver. landCacheReceiver,
     * currentsReceiver, broadcastReceiver and missionPackageListener are cleaned up or shut down
     * in onDestroyImpl, so each of these is kept in a field.
     */
    private MissionPackageDeleteReceiver deleteReceiver;
    private LostPersonInstanceReceiver mainReceiver;
    private DrawPointReceiver drawPointTool;
    private MotionModelDropDown motionModelReceiver;
    /**
     * Registered directly on the map view's Android context with its own handler rather than
     * through the helpers, so it is absent from receivers and is unregistered separately in
     * onDestroyImpl.
     */
    private ModelReceiverRegistry broadcastReceiver;
    private CreateLandCacheReceiver landCacheReceiver;
    private CurrentsCacheDropDown currentsReceiver;
    private MissionPackageListener missionPackageListener;
    /**
     * Provides the looper on which broadcastReceiver's onReceive calls run. It is started in
     * onCreate and stopped with quitSafely in onDestroyImpl.
     */
    private HandlerThread handlerThread;

    /**
     * One SearchZoneDropDown instance takes all three drone actions, so takeoff, the reuse-takeoff
     * prompt and landing broadcasts all reach the same object and its state.
     */
    private void registerDroneSearchReceivers(Context context, final MapView view) {
        Log.d(TAG, "registering drone search receiver");

        final SearchZoneDropDown droneSearchReceiver
                = new SearchZoneDropDown(view, context);

        registerPluginReceiver(context, "drone search",
                droneSearchReceiver,
                SearchZoneDropDown.TAKEOFF_ACTION);

        registerPluginReceiver(context, "drone search",
                droneSearchReceiver,
                SearchZoneDropDown.REUSE_TAKEOFF_PROMPT_ACTION);

        registerPluginReceiver(context, "drone search",
                droneSearchReceiver,
                SearchZoneDropDown.LANDING_ACTION);
    }

    /**
     * Registers straight on the AtakBroadcast singleton for only the given action, without the
     * MissionPackageManifest action the other helper adds. Here it is used for the
     * back-press-not-handled broadcast. The receiver is still recorded for teardown.
     */
    private void registerFilteredReceiver(String name, DropDownReceiver receiver, String action) {
        android.util.Log.d(TAG, "Registering " + name + " receiver with intent filter");
        AtakBroadcast.DocumentedIntentFilter filter = new AtakBroadcast.DocumentedIntentFilter();
        filter.addAction(action);
        receivers.add(receiver);
        AtakBroadcast.getInstance().registerReceiver(receiver, filter);
    }

    /**
     * Each call builds a new filter holding the given action plus MissionPackageManifest and
     * registers through the inherited registerReceiver. Calling it three times for one receiver
     * therefore makes three registrations, each also matching MissionPackageManifest, and adds
     * three list entries.
     */
    private void registerPluginReceiver(Context context, String name, DropDownReceiver receiver, String action) {
        android.util.Log.d(TAG, "Registering " + name + " receiver with intent filter");
        AtakBroadcast.DocumentedIntentFilter filter = new AtakBroadcast.DocumentedIntentFilter();
        filter.addAction(action);
        filter.addAction("MissionPackageManifest");
        receivers.add(receiver);

        registerReceiver(context, receiver, filter);
    }

    /**
     * Reads the drawPointTool and motionModelReceiver fields, so onCreate must assign both before
     * calling this method. The other drop-downs are created here and are not stored in fields.
     */
    private void registerMapReceivers(Context context, MapView view) {
        registerPluginReceiver(context, "ip params receiver",
                new IpParamsDropDown(view, context),
                IpParamsDropDown.SHOW_IP_PARAMS_ACTION);

        registerPluginReceiver(context, "shape type receiver",
                new DropDownMode(view, context),
                DropDownMode.SHOW_SHAPE_TYPE_ACTION);

        registerPluginReceiver(context, "lp time receiver",
                new LostPersonTimeDropDown(view, context),
                LostPersonTimeDropDown.SHOW_LP_TIME_ACTION);

        registerPluginReceiver(context, "lp time receiver",
                new BoundingBoxDropDown(view, context),
                BoundingBoxDropDown.SHOW_ACTION);

        registerPluginReceiver(context, "lp goal params receiver",
                new GoalOrientedParamsDropDown(view, context),
                GoalOrientedParamsDropDown.SHOW_GOAL_ORIENTED_PARAMS_ACTION);

        // drawPointTool gets two registrations: the show action through the plugin helper and the
        // back-press-not-handled broadcast directly on AtakBroadcast.
        registerPluginReceiver(context, "draw point receiver",
                drawPointTool,
                DrawPointReceiver.ACTION_SHOW_DRAW_POINT);
        registerFilteredReceiver("draw point receiver",
                drawPointTool,
                "com.android.arrowmaker.BACK_PRESS_NOT_HANDLED");

        registerPluginReceiver(context, "rendezvous points receiver",
                new RendezvousPointsReceiver(view, context),
                RendezvousPointsReceiver.SHOW_RENDEZVOUS_POINTS_ACTION);

        registerPluginReceiver(context, "exclusion zones receiver",
                new ExclusionZonesDropDown(view, context),
                ExclusionZonesDropDown.SHOW_RECEIVER_ACTION);

        registerPluginReceiver(context, "discovered exclusion zones receiver",
                new DiscoveredExclusionZonesDropDown(view, context),
                DiscoveredExclusionZonesDropDown.SHOW_RECEIVER_ACTION);

        registerPluginReceiver(context, "polygonal exclusion zones receiver",
                new ExclusionZoneDropDown(view, context),
                ExclusionZoneDropDown.SHOW_RECEIVER_ACTION);

        // The three motion model actions share one instance, so the set-models result and its
        // error reach the same object that handles the show action.
        registerPluginReceiver(context, "motion model receiver",
                motionModelReceiver,
                MotionModelDropDown.SHOW_RECEIVER_ACTION);

        registerPluginReceiver(context, "motion model receiver",
                motionModelReceiver,
                MotionModelDropDown.SET_MODELS_ACTION);

        registerPluginReceiver(context, "motion model receiver",
                motionModelReceiver,
                MotionModelDropDown.ERROR_SET_MODELS_ACTION);

        registerPluginReceiver(context, "custom motion model attrs receiver",
                new CustomMotionModelAttrsDropDown(view, context),
                CustomMotionModelAttrsDropDown.SHOW_ACTION);

        registerPluginReceiver(context, "movement schedule receiver",
                new MovementScheduleDropDown(view, context),
                MovementScheduleDropDown.showReceiverAction);

        // Unlike the motion model receiver, known zones and discovered zones each get their own
        // ExclusionZoneDropDown2 instance.
        registerPluginReceiver(context, "mark mapitem known exclusion zone receiver",
                new ExclusionZoneDropDown2(view),
                ExclusionZoneDropDown2.KNOWN_ZONES_ACTION);

        registerPluginReceiver(context, "mark mapitem discovered exclusion zone receiver",
                new ExclusionZoneDropDown2(view),
                ExclusionZoneDropDown2.DISCOVERED_ZONES_ACTION);

        registerPluginReceiver(context, "mark mapitem rendevous point reciever",
                new RendezvousZoneDropDownReceiver(view),
                RendezvousZoneDropDownReceiver.receiverAction);

        registerPluginReceiver(context, "enter landcover meta receiver",
                new LandCoverEntryDropDown(view, context),
                LandCoverEntryDropDown.ACTION);
    }

    private void registerSearchReceivers(Context context, MapView view) {
        registerPluginReceiver(context, "search time",
                new SearchTimeDropDown(view, context),
                SearchTimeDropDown.SHOW_SEARCH_TIME_ACTION);

        registerPluginReceiver(context, "search sweep width",
                new SweepWidthDropDownReceiver(view, context),
                SweepWidthDropDownReceiver.selectSweepWidthReceiver);

        registerPluginReceiver(context, "search platform",
                new SearchIntents2(view, context),
                SearchIntents2.SHOW_SEARCH_PLATFORM_ACTION);

        registerPluginReceiver(context, "search sensor",
                new SensorSearchDropDown(view, context),
                SensorSearchDropDown.ACTION_SHOW_SEARCH_SENSOR);

        registerPluginReceiver(context, "search crew size",
                new FootPlatformAction(view, context),
                FootPlatformAction.SHOW_SEARCH_CREW_SIZE_ACTION);

        registerPluginReceiver(context, "search orientation",
                new SearchOrientationDropDown(view, context),
                SearchOrientationDropDown.ACTION_SHOW_SEARCH_ORIENTATION);

        registerPluginReceiver(context, "search elevation",
                new SearchIntents(view, context),
                SearchIntents.SHOW_SEARCH_ELEVATION_ACTION);

        registerPluginReceiver(context, "search crew status",
                new SearchCrewStatusDropDown(view, context),
                SearchCrewStatusDropDown.SHOW_SEARCH_CREW_STATUS_ACTION);

        registerPluginReceiver(context, "search season",
                new SearchSeasonDropDown(view, context),
                SearchSeasonDropDown.SHOW_SEARCH_SEASON_ACTION);

        registerPluginReceiver(context, "search preview",
                new SearchOptionsReceiver(view, context),
                SearchOptionsReceiver.SHOW_SEARCH_OTHER_OPTIONS_ACTION);

        registerPluginReceiver(context, "search type",
                new SearchTypeDropDown(view, context),
                SearchTypeDropDown.SHOW_ACTION);


        // Held in a local because it is registered twice: for the completed-search show action
        // through the plugin helper, and for the back-press-not-handled broadcast through
        // AtakBroadcast.
        BoundingBoxSearchDropDown searchBoundingBox = new BoundingBoxSearchDropDown(view, context);

        registerPluginReceiver(context, "search bounding box",
                searchBoundingBox,
                BoundingBoxSearchDropDown.SHOW_COMPLETED_SEARCH_ACTION);

        registerFilteredReceiver("draw point receiver",
                searchBoundingBox,
        "com.android.arrowmaker.BACK_PRESS_NOT_HANDLED");

        registerPluginReceiver(context, "search confirm",
                new SearchConfirmDropDown(view, context),
                SearchConfirmDropDown.showConfirmAction);

        registerDroneSearchReceivers(context, view);
    }


    /**
     * Order matters here. Preferences, theme and persisted state are set up before any drop-down
     * is built. Field receivers exist before super.onCreate and before the registrations that read
     * them. The model request broadcast is sent only after its receiver is registered.
     */
    @Override
    public void onCreate(final Context context, Intent intent, final MapView view) {

        Log.d(TAG, "ATAK Flavor is Civ = " + FlavorUtil.isCivFlavor(context));

        // Casts the map view's context to Activity to reach its shared preferences, so it throws
        // ClassCastException if that context is not an Activity.
        SettingsManager.getInstance().setSharedPref(((Activity) view.getContext()).getSharedPreferences(
                "com.galdetix.android.landsar-prefs", Context.MODE_PRIVATE));

        // Listens for the host's import-complete broadcast. Its listener is wired to
        // missionPackageListener only at the end of onCreate.
        ImportKMZListenerReceiver listener = new ImportKMZListenerReceiver();
        //listen for when the kml package import in completed
        AtakBroadcast.DocumentedIntentFilter importCompleteListener = new AtakBroadcast.DocumentedIntentFilter();
        importCompleteListener.addAction("com.galdetix.android.importexport.IMPORT_COMPLETE");

        registerReceiver(context, listener, importCompleteListener);

        // Applies the plugin theme to context before the drop-downs below are constructed, since
        // all of them receive this context.
        context.setTheme(R.style.AppTheme);

        //init the resolver
        OsppreContextResolver.getInstance().init(context);

        //init the instance manager
        LostPersonInstanceState.getState().load(view.getContext().getFilesDir(), context);
        //init the lpi input settings manager
        RequestManager.getInstance().load(view.getContext().getFilesDir());
        // All three stores load from the map view's files directory, and onDestroyImpl saves them
        // back to the same directory.
        CreationRequestManager.getInstance().load(view.getContext().getFilesDir());

        // Runs after loading, so every stored instance starts with its layers hidden.
        for (LostPersonInstanceInfo info : LostPersonInstanceState.getState().getAllInstanceInfo())
            LayerUtils.hideAllLayers(info.getUUID());


        // This loop and the next act on the settings and requests just loaded, so they must stay
        // after the load calls.
        for (LostPersonInputSettings userInt: RequestManager.getInstance().getAll())
            userInt.clear2();

        for (SearchRequestWrapper enterer: CreationRequestManager.getInstance().getAll()) {
            enterer.refresh();
        }


        // Init instances
        deleteReceiver = new MissionPackageDeleteReceiver();
        // If these assignments moved below registerMapReceivers, that method would pass null for
        // drawPointTool and motionModelReceiver to the helpers.
        drawPointTool = new DrawPointReceiver(view, context);
        motionModelReceiver = new MotionModelDropDown(view, context);
        broadcastReceiver = new ModelReceiverRegistry(context);
        landCacheReceiver = new CreateLandCacheReceiver(view, context);
        currentsReceiver = new CurrentsCacheDropDown(view, context);

        //Initialize dropdownreceiver for main screen
        mainReceiver = new LostPersonInstanceReceiver(view, context);

        // One resolver per extension, .json and .txt; neither object is kept in a field.
        new OsppreImportResolver(context,
                ".json", true, false);

        new OsppreAreaDataImportResolver(context, ".txt", true, false);

        // Called once the field receivers exist, but before any helper registration through the
        // inherited registerReceiver.
        super.onCreate(context, intent, view);

        // The anonymous callback never changes anything for markers whose type starts with "a-f".
        // For other types, one method stamps a nett attribute on the detail and the other copies
        // that attribute back onto the marker.
        l.a().a(new l.a() {

            @Override
            public void a(ar marker, CotDetail cotDetail) {

                // Example: a marker of type "a-f-G" returns here untouched, while "a-h-G" falls
                // through and its detail gets nett="XX".
                if (marker.getType().startsWith("a-f")) {
                    return;
                }
                cotDetail.setAttribute("nett", "XX");
            }

            @Override
            public void a(CotDetail cotDetail, ar marker) {
                if (marker.getType().startsWith("a-f")) {
                    return;
                }
                // A detail carrying nett="XX" sets the marker's callsign meta string to "XX". A
                // detail without nett leaves the callsign unchanged.
                String nettfrom = cotDetail.getAttribute("nett");

                if (nettfrom != null) {
                    marker.setMetaString("callsign", nettfrom);
                }
            }
        });

        //Register the delete receiver
        Log.i(TAG, "Registering receiver for 'delete mission package' intents");
        // Registered directly on AtakBroadcast with a described action rather than through a
        // helper, then recorded so the teardown loop unregisters it.
        AtakBroadcast.DocumentedIntentFilter deleteFilter = new AtakBroadcast.DocumentedIntentFilter();
        deleteFilter.addAction("com.galdetix.android.missionpackage.MISSIONPACKAGE_DELETE", "Intent to delete a mission package");
        AtakBroadcast.getInstance().registerReceiver(deleteReceiver, deleteFilter);
        receivers.add(deleteReceiver);

        // mainReceiver is registered once per action below, seven times in all, and each
        // registration also matches MissionPackageManifest.
        registerPluginReceiver(context, "main", mainReceiver, LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        registerPluginReceiver(context, "main", mainReceiver, LostPersonInstanceReceiver.SELECT_LPI_DIALOG_ACTION);

        registerPluginReceiver(context, "main", mainReceiver, LostPersonInstanceReceiver.HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD_ACTION);
        registerPluginReceiver(context, "main", mainReceiver, LostPersonInstanceReceiver.UPDATE_PROGRESS_BAR_ACTION);
        registerPluginReceiver(context, "main", mainReceiver, LostPersonInstanceReceiver.DELETE_SEARCH_ACTION);
        registerPluginReceiver(context, "main", mainReceiver, LostPersonInstanceReceiver.HIDE_PROGRESS_BAR_ACTION);
        registerPluginReceiver(context, "main", mainReceiver, "com.galdetix.android.maps.REFRESH_HIERARCHY");

        registerSearchReceivers(context, view);

        registerPluginReceiver(context, "about",
                new AboutDropDown(view, context),
                AboutDropDown.SHOW_ABOUT_ACTION);

        registerPluginReceiver(context, "logs",
                new LogsDropDown(view, context),
                LogsDropDown.SHOW_LOGS_ACTION);

        registerPluginReceiver(context, "settings",
                new SettingsDropDownReceiver(view, context),
                SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);

        registerPluginReceiver(context, "layers",
                new LayersMenuReceiver(view, context),
                LayersMenuReceiver.SHOW_LAYERS_ACTION);

        registerMapReceivers(context, view);

        // One list instance handles the show action plus the finished and error results of both
        // loading and deleting, five actions in all.
        LostPersonListDropDown lostPersonList = new LostPersonListDropDown(view, context);
        registerPluginReceiver(context, "select lost person instance receiver",
                lostPersonList,
                LostPersonListDropDown.ACTION_SHOW);

        registerPluginReceiver(context, "select lost person instance receiver",
                lostPersonList,
                LostPersonListDropDown.FINISHED_LOADING_ACTION);

        registerPluginReceiver(context, "select lost person instance receiver",
                lostPersonList,
                LostPersonListDropDown.ERROR_LOADING_ACTION);

        registerPluginReceiver(context, "select lost person instance receiver",
                lostPersonList,
                LostPersonListDropDown.FINISHED_DELETING_ACTION);

        registerPluginReceiver(context, "select lost person instance receiver",
                lostPersonList,
                LostPersonListDropDown.ERROR_DELETING_ACTION);

        registerPluginReceiver(context, "view searches",
                new ViewSearchesDropDown(view, context),
                ViewSearchesDropDown.SHOW_SEARCHES_ACTION);

        // landCacheReceiver and currentsReceiver follow the same pattern: a show action, three
        // progress-ending actions and the back-press broadcast. Both are cleaned up through their
        // fields in onDestroyImpl.
        registerPluginReceiver(context, "download land cache receiver",
                landCacheReceiver,
                CreateLandCacheReceiver.SHOW_DOWNLOAD_ACTION);
        registerPluginReceiver(context, "download land cache receiver error",
                landCacheReceiver,
                CreateLandCacheReceiver.HIDE_PROGRESS_ERROR_ACTION);
        registerPluginReceiver(context, "download land cache receiver finished",
                landCacheReceiver,
                CreateLandCacheReceiver.HIDE_PROGRESS_ACTION);
        registerPluginReceiver(context, "download land cache receiver cancelled",
                landCacheReceiver,
                CreateLandCacheReceiver.HIDE_PROGRESS_CANCELLED_ACTION);
        registerFilteredReceiver("download land cache receiver", landCacheReceiver,
                "com.android.arrowmaker.BACK_PRESS_NOT_HANDLED");


        registerPluginReceiver(context, "download currents receiver",
                currentsReceiver,
                CurrentsCacheDropDown.showDownloadAction);

        registerPluginReceiver(context, "download currents receiver error",
                currentsReceiver,
                CurrentsCacheDropDown.hideProgressBarErrorAction);

        registerPluginReceiver(context, "download currents receiver finished",
                currentsReceiver,
                CurrentsCacheDropDown.hideProgressBarAction);
        registerPluginReceiver(context, "download currents receiver cancelled",
                currentsReceiver,
                CurrentsCacheDropDown.hideProgressBarCancelledAction);
        registerFilteredReceiver("download currents receiver", currentsReceiver,
                "com.android.arrowmaker.BACK_PRESS_NOT_HANDLED");


        // start must come before getLooper. HandlerThread.getLooper returns null for a thread that
        // has not been started, and blocks until a started thread's looper is ready.
        handlerThread = new HandlerThread("BroadcastRegisterThread");
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();
        // Passing this handler to registerReceiver makes the registry's onReceive run on
        // BroadcastRegisterThread instead of the main thread.
        final Handler handler = new Handler(looper);
        // A plain Android IntentFilter, because this registration goes to the Android context
        // rather than to AtakBroadcast. It matches six registry actions.
        final IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(ModelReceiverRegistry.MODEL_ACTION);
        broadcastFilter.addAction(ModelReceiverRegistry.REQUEST_MODELS_ACTION);
        broadcastFilter.addAction(ModelReceiverRegistry.MODEL_UPDATE_ACTION);
        broadcastFilter.addAction(ModelReceiverRegistry.PROCESS_LPI_ACTION);
        broadcastFilter.addAction(ModelReceiverRegistry.CANCEL_REQUEST_ACTION);
        broadcastFilter.addAction(ModelReceiverRegistry.REFRESH_ACTION);

        // Context.RECEIVER_EXPORTED exists only from API 33, so older devices use the overload
        // without flags. The exported flag lets broadcasts from other apps reach the registry.
        if (Build.VERSION.SDK_INT >= 33)
            ((View) MapView.getMapView()).getContext().registerReceiver(broadcastReceiver, broadcastFilter, null, handler, Context.RECEIVER_EXPORTED);
        else
            ((View) MapView.getMapView()).getContext().registerReceiver(broadcastReceiver, broadcastFilter, null, handler);

        // Sent only after registration, because an ordinary broadcast is not retained for
        // receivers registered later. The request action is in the registry's own filter, so
        // broadcastReceiver itself receives it on the handler thread.
        final Intent json = new Intent();
        json.setAction(ModelReceiverRegistry.REQUEST_MODELS_ACTION);

        ((View) MapView.getMapView()).getContext().sendBroadcast(json);


        // Mission package listener, used for listening for new packages imported to OSPPRE
        Log.d(TAG, "Registering mission package listener...");
        // missionPackageListener is registered on AtakBroadcast and recorded for teardown. It is
        // also shut down separately in onDestroyImpl.
        AtakBroadcast.DocumentedIntentFilter listenerFilter = new AtakBroadcast.DocumentedIntentFilter();
        listenerFilter.addAction("NEW_OSPPRE_MISSION_PACKAGE_INTENT");

        // Instantiate the receiver
        missionPackageListener = new MissionPackageListener();
        AtakBroadcast.getInstance().registerReceiver(missionPackageListener, listenerFilter);
        receivers.add(missionPackageListener);
        // Broadcasts OUTLINE_VISIBLE with visible=false through AtakBroadcast once at startup.
        Intent muteOutlines = new Intent();
        muteOutlines.setAction("com.galdetix.android.grg.OUTLINE_VISIBLE");
        muteOutlines.putExtra("visible", false);
        AtakBroadcast.getInstance().sendBroadcast(muteOutlines);
        Log.i(TAG, "Turning off stupid outlines...");

        // Must come after missionPackageListener is constructed; any earlier and the import
        // listener would be handed null.
        listener.setListener(missionPackageListener);


    }

    /**
     * Saves state first, then unregisters, then shuts components down, and calls super last. The
     * saves mirror the loads in onCreate.
     */
    @Override
    protected void onDestroyImpl(final Context context, MapView view) {
        Log.d(TAG, "calling on destroy");
        LostPersonInstanceState.getState().save(view.getContext().getFilesDir());

        RequestManager.getInstance().save(view.getContext().getFilesDir());
        CreationRequestManager.getInstance().save(view.getContext().getFilesDir());

        // Entries repeat once per registered action, so the same receiver can be passed to
        // unregisterReceiver several times.
        for(BroadcastReceiver recv: receivers) {
            unregisterReceiver(context, recv);
        }

        LostPersonStore.getInstance(null).shutdown();

        // Shut down through the field because it is not in receivers. Its unregistration on the
        // map view context follows a few steps later.
        broadcastReceiver.shutdown();

        missionPackageListener.shutdown();

        landCacheReceiver.cleanup();

        currentsReceiver.cleanup();

        OsppreManagerPlugin.getInstance(context).shutdown();

        ((View) MapView.getMapView()).getContext().unregisterReceiver(broadcastReceiver);
        // Runs after broadcastReceiver is unregistered, so no new deliveries are queued.
        // quitSafely lets messages already due finish before the looper stops and drops ones
        // scheduled for later.
        handlerThread.quitSafely();

        // The superclass teardown runs last, after this component's own receivers and thread are
        // released.
        super.onDestroyImpl(context, view);
    }

}
