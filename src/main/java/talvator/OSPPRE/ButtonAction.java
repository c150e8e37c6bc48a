/*
 * Runs the plugin's main drop-down panel. It inflates the main layout, reacts to broadcast intents
 * by their action string, and drives a timeline slider whose position, in minutes after the
 * current lost person instance's earliest image time, decides which distribution image layer and
 * which search layers are visible. Slow work, such as reading an instance's searches JSON file,
 * goes to a single-thread background executor, which posts view changes back with runOnUiThread.
 * The current instance lives in LostPersonInstanceState, and the slider time and value live in
 * SearchLayersPersistenceManager. The slider and label view fields are bound only when
 * SHOW_MAIN_RECEIVER_ACTION is handled, so the other handlers that touch them depend on that
 * action having arrived first.
 */
package talvator.OSPPRE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.LayerSettingsPersistenceManager;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.GlobeWrapper;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.RangeSeekBar;
import com.galdetix.android.landsar.utils.TimeUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.coremap.cot.event.CotEvent;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.map.CameraController;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.SearchInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements ReceiverRegistry.Listener so it can be registered when the main panel is shown; its
 * CoT callback only logs the event.
 */
public class ButtonAction extends DropDownReceiver implements ReceiverRegistry.Listener {
    /**
     * Each action string is the simple class name plus a suffix, so this one is
     * "ButtonAction.SHOW_MAIN_RECEIVER"; senders must use these constants for onReceive's equals
     * checks to match.
     */
    public static final String SHOW_MAIN_RECEIVER_ACTION = ButtonAction.class.getSimpleName() + ".SHOW_MAIN_RECEIVER";
    /**
     * Expects a "uid" extra holding an instance UUID and an optional "downloaded" flag; see the
     * SELECT_LPI_DIALOG branch of onReceive.
     */
    public static final String SELECT_LPI_DIALOG_ACTION = ButtonAction.class.getSimpleName() + ".SELECT_LPI_DIALOG";
    /**
     * Sent when an instance finishes loading or creation is cancelled; onReceive drops a repeat
     * carrying the same "intentUUID" extra as the previous one.
     */
    public static final String HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD_ACTION = ButtonAction.class.getSimpleName() + ".HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD";
    /**
     * Carries the progress text in the "summary" extra; handling it shows the bar, disables the
     * slider and sets that text.
     */
    public static final String UPDATE_PROGRESS_BAR_ACTION = ButtonAction.class.getSimpleName() + ".UPDATE_PROGRESS_BAR";
    /** Shows the progress bar with the "summary" extra, as UPDATE_PROGRESS_BAR_ACTION does. */
    public static final String SHOW_PROGRESS_BAR_ACTION = UPDATE_PROGRESS_BAR_ACTION;
    /**
     * Reopens the panel and shows the progress bar while a search is being deleted.
     */
    public static final String DELETE_SEARCH_ACTION = ButtonAction.class.getSimpleName() + ".DELETE_SEARCH";
    /**
     * Only hides the progress bar and re-enables the slider.
     */
    public static final String HIDE_PROGRESS_BAR_ACTION = ButtonAction.class.getSimpleName() + ".HIDE_PROGRESS_BAR";

    /**
     * Log tag; the fully qualified class name is used here, unlike the simple name in the action
     * strings.
     */
    private static final String TAG = ButtonAction.class.getName();

    /**
     * Feeds RangeSeekBar its bounds and step marks, all in minutes after the instance's earliest
     * image time. The default 0..720 (twelve hours) applies only until setRange is called;
     * initializeRuler always calls setRange before handing the adapter to the bar.
     */
    private static final class TimelineRangeAdapter implements RangeSeekBar.RangeAdapter {
        private int minValue = 0;
        private int maxValue = 720;
        /**
         * Minute offsets of the instance's searches, one per search, in the order they were read
         * from the searches file; setSearches stores the caller's list itself rather than a copy.
         */
        private List<Integer> searches = new ArrayList<>();

        public void setRange(int minV, int maxV) {
            this.minValue = minV;
            this.maxValue = maxV;
        }

        @Override
        public int getMaxRangeValue() {
            return maxValue;
        }

        @Override
        public int getMinRangeValue() {
            return minValue;
        }

        /**
         * pos must be below getRangeStepsCount(); List.get throws IndexOutOfBoundsException
         * otherwise.
         */
        @Override
        public int getRangeStep(int pos) {
            return searches.get(pos);
        }

        @Override
        public int getRangeStepsCount() {
            return searches.size();
        }

        @Override
        public boolean hasRangeSteps() {
            // Steps are always reported as present, even when the search list is empty and
            // getRangeStepsCount() returns 0.
            return true;
        }

        @Override
        public void setSearches(List<Integer> s) {
            this.searches = s;
        }

        @Override
        public List<Integer> getSearches() {
            return searches;
        }
    }

    /**
     * Stays null only when the layout inflater service is unavailable; in that case the
     * constructor returns before mapView and preferences are assigned.
     */
    private final View rootView;
    private final Context appContext;
    private RangeSeekBar rangeSeekBar;
    private TextView timeLabel;
    private TextView rangeMinText;
    private TextView rangeMaxText;
    private SharedPreferences preferences;
    private GeoPoint selectedPoint;
    /**
     * A single thread runs the timeline refreshes one at a time, in the order they were queued;
     * shutdownExecutor replaces this instance with a fresh one.
     */
    private ExecutorService backgroundExecutor;
    private boolean sliderEnabled = true;
    /**
     * Starts as a random UUID, so the first HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD intent carrying an
     * "intentUUID" extra cannot match it and is always handled.
     */
    private UUID lastIntentUuid = UUID.randomUUID();
    /**
     * UUIDs of instances whose "select this instance?" dialog is currently open, so a second
     * prompt for the same instance is suppressed. Entries are removed on Yes, on No, or when the
     * listener setting turns prompting off.
     */
    private final Set<UUID> pendingInstanceUuids = new HashSet<>();
    private String cachedCallsign;

    /**
     * Assigned only after a successful inflate; promptSelectInstance takes its dialog context from
     * here.
     */
    private MapView mapView;

    /**
     * Receives the map view and a context used for inflating views, system services and resource
     * strings.
     */
    public ButtonAction(MapView mapView, Context context) {
        super(mapView);
        appContext = context;
        // The executor is created before the inflater check, so it exists even when the panel
        // fails to inflate; disposeImpl relies on that.
        backgroundExecutor = Executors.newSingleThreadExecutor();

        Log.d(TAG, "Listening for events");

        final LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater there is no panel, so construction stops early and leaves rootView
        // null.
        if (layoutInflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            rootView = null;
            return;
        } else {
            // Display the main window
            rootView =
                    layoutInflater.inflate(R.layout.main_layout, mapView, false);
        }

        // Set after inflation succeeds; on the early-return path above this field stays null.
        this.mapView = mapView;
        // Per-activity private preferences store the last go-to point as "lat" and "lon" bit
        // patterns; see savePoint and loadSavedPoint.
        preferences =
                ((Activity) ((View) mapView).getContext()).getPreferences(Context.MODE_PRIVATE);
    }

    /**
     * Cancels any pending work for an instance id in both request managers. The id must parse as a
     * UUID; otherwise the error is logged and nothing is cancelled. Either manager, both, or
     * neither may hold a request for the id, and each is checked separately.
     */
    private void cancelRequest(final String requestId) {
        final RequestManager requestManager = RequestManager.getInstance();
        final CreationRequestManager creationRequestManager =
                CreationRequestManager.getInstance();
        final UUID lostPersonInstanceId;

        try {
            lostPersonInstanceId = UUID.fromString(requestId);
        } catch (Exception e) {
            Log.e(TAG, "Request ID was not a UUID");
            return;
        }

        if (requestManager.hasRequest(lostPersonInstanceId)) {
            requestManager.getRequest(lostPersonInstanceId).cancel();
        }

        if (creationRequestManager.hasRequest(lostPersonInstanceId)) {
            creationRequestManager.getRequest(lostPersonInstanceId).cancel();
        }
    }

    /**
     * Builds the slider's time label as weekday, full month name, two-digit day, year and 24-hour
     * time, followed by the short zone name, all in the calendar's own time zone.
     */
    private String formatCalendar(final Calendar instance) {
        SimpleDateFormat dtformat =
                new SimpleDateFormat("EEE MMMM dd yyyy HH:mm:ss", Locale.getDefault());
        // Setting the calendar makes the formatter use its time zone, so the time matches the
        // appended zone name. The abbreviation is the daylight or standard one that matches the
        // calendar's time.
        dtformat.setCalendar(instance);
        String formattedValue =
                dtformat.format(instance.getTime()) + " " + instance.getTimeZone().getDisplayName(
                        instance.getTimeZone().inDaylightTime(instance.getTime()),
                        TimeZone.SHORT);
        return formattedValue;
    }

    /**
     * Reloads the timeline for the current instance; it is called on the background executor. It
     * reads the searches JSON file, registers each search's time, hides each search layer and
     * re-shows the ones inside the one-hour window after the slider time, collects each search's
     * minute offset as a slider mark, and posts the ruler setup to the UI thread. It ends by
     * showing the distribution image that matches the slider time. isNewSearch resets the stored
     * slider state, and initialDropdown zooms the camera to the instance.
     */
    private void refreshSearchTimeline(String searchesFilename, boolean initialDropdown, boolean isNewSearch) {
        final ObjectMapper mapper = OsppreObjectMapper.getInstance();
        final Integer storedSliderValue =
                SearchLayersPersistenceManager.getInstance().getSliderValue();
        Log.d(TAG,
                "getLatestSearchAndUpdateTimeLine: storedSliderVal: " + storedSliderValue);
        // A new search, or a missing stored value, purges the persisted slider and search-time
        // state so the timeline restarts at the earliest image. Otherwise the stored slider
        // position is reapplied on the UI thread.
        if (isNewSearch || storedSliderValue == null) {
            Log.d(TAG,
                    "getLatestSearchAndUpdateTimeline: purging data on timeline slider position...");
            SearchLayersPersistenceManager.getInstance().purge();
        } else {
            ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            rangeSeekBar.setSelectedMinValue(storedSliderValue);
                        }
                    });
        }

        // try-with-resources closes the file on every path. Any failure inside, such as a missing
        // file or malformed JSON, is logged and the method carries on to the layer update after
        // the catch.
        try (final BufferedReader reader = new BufferedReader(new FileReader(searchesFilename))) {
            final JsonNode node = mapper.readTree(reader);
            Log.d(TAG, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(node));
            // The top-level JSON object must hold a "searches" array that maps onto SearchInfo.
            final SearchInfo[] searchInfos = mapper.treeToValue(node.get("searches"),
                    SearchInfo[].class);
            // This return leaves the method completely, so the layer update after the catch is
            // skipped as well.
            if (LostPersonInstanceState.getState().getCurrentInstance() == null) {
                Log.e(TAG, "getLatestSearchAndUpdateTimeLine: current instance was null");
                return;
            }
            final LostPersonInstanceInfo first =
                    LostPersonInstanceState.getState().getCurrentInstance();
            final UUID uuid = first.getUUID();

            // Zoom factor = 500 / bounding-box area in m². For example, a 1,000,000 m² box gives
            // 0.0005, which getMapResolution turns into a resolution for this display's dpi. The
            // resolution and the box center then feed the two camera calls below.
            if (initialDropdown) {
                final GeoPoint center = first.getCenterGeoPoint();
                double areaThreshold = 500;
                double area = first.calcBoundingBoxAreaMetersSq();
                double zoomLevel = areaThreshold / area;
                double resolution = GlobeWrapper.getMapResolution(MapView.getMapView().getDisplayDpi(),
                        zoomLevel);
                CameraController.c.c(((DropDownReceiver) this).getMapView().getRenderer3(),
                        resolution, false);
                CameraController.c.a(((DropDownReceiver) this).getMapView().getRenderer3(),
                        new GeoPoint(center.getLatitude(), center.getLongitude()), true);
            }

            final List<Integer> searches = new ArrayList<>();

            for (SearchInfo searchInfo : searchInfos) {
                // Each search's time is recorded against the instance UUID, which is what
                // getSearchesInRange later filters by when the slider moves.
                SearchLayersPersistenceManager.getInstance().addSearchTime(searchInfo.getTime(),
                        searchInfo.getSearchId(),
                        uuid);
                LostPersonInstanceState.getState().addSearchID(searchInfo.getSearchId());
                final String key = "Search-" + searchInfo.getSearchId().toString();
                // While no slider time is stored (always true right after a purge), the earliest
                // image time stands in for it. All distribution layers are hidden except the
                // earliest one, and this repeats on every loop pass until a slider time is saved.
                Date sliderTime = SearchLayersPersistenceManager.getInstance().getSliderTime();
                if (sliderTime == null) {
                    sliderTime = LostPersonInstanceState.getState().getCurrentInstance().findEarliestTimeWithImage();
                    LayerSettingsPersistenceManager.getInstance().hideDistributionLayers();
                    LayerUtils.setVisible(LostPersonInstanceState.getState().getCurrentInstance().findEarliestLayer(), true);
                }

                Log.d(TAG, "getLatestSearchAndUpdateTimeLine: HIDING " + key);
                // Hiding first and showing only on a match means a search layer stays visible only
                // if its time lies in the one-hour window starting at the slider time, as judged
                // by searchIsInRange.
                LayerUtils.setVisible(key, false);
                final Date newSearchTimeLeft = TimeUtils.getTimePlusOneHour(sliderTime);
                if (SearchLayersPersistenceManager.getInstance().searchIsInRange(searchInfo.getTime(),
                        sliderTime.getTime(), newSearchTimeLeft.getTime())) {
                    Log.d(TAG, "getLatestSearchAndUpdateTimeLine: newSearch is in range");
                    Log.d(TAG, "getLatestSearchAndUpdateTimeLine: SHOWING " + key);
                    LayerUtils.setVisible(key, true);
                }

                final Long time = searchInfo.getTime();
                final Date date = new Date(time);
                // Offset in whole minutes, truncated toward zero. A search 90 minutes after the
                // earliest image gives 90; one 30 seconds before gives 0; one 2 minutes before
                // gives -2.
                final int newSearch =
                        (int) (((date.getTime() - LostPersonInstanceState.getState().getCurrentInstance()
                                .findEarliestTimeWithImage().getTime()) / 1000 / 60));
                searches.add(newSearch);

            }

            ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Ruler setup touches views, so it is posted to the UI thread with the
                            // offsets gathered above.
                            initializeRuler(first, searches);
                        }
                    });

            // The label calendar uses the lost person's time zone, so the text shows local time at
            // the incident and names that zone.
            final Calendar counterCalendar =
                    Calendar.getInstance(first.getLostPersonInfo().getTimezone());

            final Date currentTimeSelected = SearchLayersPersistenceManager.getInstance().getSliderTime();
            // The label is refreshed here only when a slider time is already stored; after a
            // purge, initializeRuler sets it instead.
            if (currentTimeSelected != null) {
                counterCalendar.setTime(currentTimeSelected);
                ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                timeLabel.setText(formatCalendar(counterCalendar));
                            }
                        });
            }
        } catch (Exception e) {
            Log.e(TAG, "Caught exception", e);
        }

        // Runs even after a caught exception. It falls back to the earliest image time when no
        // slider time is stored, and shows the matching distribution image only while the
        // "distribution" layer setting is on.
        Date dateToUse = SearchLayersPersistenceManager.getInstance().getSliderTime();

        if (dateToUse == null) {
            dateToUse = LostPersonInstanceState.getState().getCurrentInstance(). findEarliestTimeWithImage();
        }

        final String match = LostPersonInstanceState.getState().getCurrentInstance().findImageForTime(dateToUse);
        if (LayerSettingsPersistenceManager.getInstance().getLayerSetting("distribution"))
            LayerSettingsPersistenceManager.getInstance().setVisibleDistributionLayer(match);

        // Afterwards, every layer of the current instance is switched on or off according to the
        // saved layer settings.
        LayerSettingsPersistenceManager.getInstance().toggleLayersBasedOnSettings(LostPersonInstanceState.getState().getCurrentInstance().getUUID(), true);
    }


    /**
     * Hides all six main-menu buttons; showMainButtons brings them back, though it shows the
     * new-search and searches buttons only when the server setting is on.
     */
    private void hideMainButtons() {
        final Button mainMenuNewSearchButton =
                (Button) rootView.findViewById(R.id.newSearchButton);
        final ImageButton mainMenuSettingsButton =
                (ImageButton) rootView.findViewById(R.id.settings);
        final ImageButton mainMenuLayerButton =
                (ImageButton) rootView.findViewById(R.id.mainMenuLayersButton);
        final Button lkpButton =
                (Button) rootView.findViewById(R.id.mainMenuLKPButton);
        final Button lostPersonInstanceButton =
                (Button) rootView.findViewById(R.id.viewLostPersonInstances);
        final Button searchesButton =
                (Button) rootView.findViewById(R.id.viewSearchesButton);

        mainMenuNewSearchButton.setVisibility(View.GONE);
        mainMenuSettingsButton.setVisibility(View.GONE);
        mainMenuLayerButton.setVisibility(View.GONE);
        lkpButton.setVisibility(View.GONE);
        lostPersonInstanceButton.setVisibility(View.GONE);
        searchesButton.setVisibility(View.GONE);
    }

    /**
     * Replaces the slider, its labels and the layers button with the "no lost person" warning; the
     * multiple-instance warning is hidden too.
     */
    private void showNoLpsWarning() {
        rootView.findViewById(R.id.no_lps_warning).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.range_seek_bar).setVisibility(View.GONE);
        rootView.findViewById(R.id.multiple_lps_warning).setVisibility(View.GONE);
        rootView.findViewById(R.id.slider_labels).setVisibility(View.GONE);
        rootView.findViewById(R.id.mainMenuLayersButton).setVisibility(View.GONE);
    }

    /**
     * Must run on the UI thread. It builds a fresh adapter spanning 0 to (latest − earliest image
     * time in minutes) + 60, with the search offsets as marks. It writes the start and end clock
     * times, sets the label to the earliest time, attaches the change listener, and restores the
     * stored slider value or 0.
     */
    private void initializeRuler(final LostPersonInstanceInfo instance,
                final List<Integer> searches) {

            final Calendar newEndCalendar =
                    Calendar.getInstance(instance.getLostPersonInfo().getTimezone());
            Date endDate;
            // If finding the latest image time fails, including a null result that
            // Calendar.setTime cannot accept, the slider is left untouched.
            try {
                endDate = instance.findLatestTimeWithImage();
                newEndCalendar.setTime(endDate);
            } catch (Exception e) {
                android.util.Log.e(TAG, "Exception initializeRulerForLayers", e);
                return;
            }

            final Date newEndDate = newEndCalendar.getTime();
            Log.d(TAG, "initializeRulerForLayers: \n\n");
            for (Map.Entry<?, String> entry : instance.getTimeImageMap().entrySet()) {
                Log.d(TAG, "initializeRulerForLayers: {} " + entry.getKey() + " " + entry.getValue());
            }
            Log.d(TAG, "initializeRulerForLayers: \n\n");
            Log.d(TAG, "initializeRulerForLayers: START " + instance.findEarliestTimeWithImage());
            Log.d(TAG, "initializeRulerForLayers: END " + newEndDate);


        // A new adapter on each call replaces the previous instance's range and marks entirely.
        final TimelineRangeAdapter rangeAdapter = new TimelineRangeAdapter();

        final int slowest = 0;

        // convert to min end
        final long startTime = instance.findEarliestTimeWithImage().getTime();
        // For example, an earliest image at 08:00 and a latest at 14:00 give 360 + 60 = 420
        // minutes as the right end.
        final int fastest = (int) ((newEndDate.getTime() - startTime) / 1000 / 60) + 60;// Min

        rangeAdapter.setRange(slowest, fastest);
        rangeAdapter.setSearches(searches);

        final Calendar c =
                Calendar.getInstance(instance.getLostPersonInfo().getTimezone());
        c.setTime(instance.findEarliestTimeWithImage());
        // The hour is not zero-padded and the minute is, so 8:05 prints as "8:05" and 14:30 as
        // "14:30".
        final String minValue =
                c.get(Calendar.HOUR_OF_DAY) + ":" + String.format(Locale.getDefault(),
                "%02d",
                c
                        .get(Calendar.MINUTE));
        rangeMinText.setText(minValue);

        c.setTime(newEndDate);
        final String maxValue =
                c.get(Calendar.HOUR_OF_DAY) + ":" + String.format(Locale.getDefault(),
                "%02d",
                c.get(Calendar.MINUTE));
        rangeMaxText.setText(maxValue);

        // The persisted slider time is reset to the earliest image time, with value 0, only when
        // no slider time is stored, so a stored value can be read back below.
        if (SearchLayersPersistenceManager.getInstance().getSliderTime() == null) {
            SearchLayersPersistenceManager.getInstance().setSliderTime(instance.findEarliestTimeWithImage(), 0);
        }

        // The adapter is set before the listener and the restored value, so the bar already knows
        // its range when the value is applied.
        rangeSeekBar.setAdapter(rangeAdapter, appContext);
        // The vibrate setting is read once here; changing it takes effect only after the ruler is
        // set up again.
        final Boolean vibrateSeekBar =
                SettingsManager.getInstance().getBooleanProperty("vibrateSlider");

        rangeSeekBar.setOnRangeSeekBarChangeListener((bar, minValue1, maxValue1) ->
                onSliderChanged(vibrateSeekBar,
                        instance,
                        bar,
                        minValue1,
                        maxValue1));

        Calendar counterCalendar =
                Calendar.getInstance(instance.getLostPersonInfo().getTimezone());
        counterCalendar.setTime(instance.findEarliestTimeWithImage());
        timeLabel.setText(this.formatCalendar(counterCalendar));
        rangeSeekBar.invalidate();

        // The stored value was saved by onSliderChanged in the same minute units, so restoring it
        // puts the thumb back where the user left it.
        final Integer existingSliderVal =
                SearchLayersPersistenceManager.getInstance().getSliderValue();
        if (existingSliderVal != null) {
            rangeSeekBar.setSelectedMinValue(existingSliderVal);
        } else {
            rangeSeekBar.setSelectedMinValue(0);
        }
    }

    // invariant: should run on ui thread
    private void refreshPanelAfterLoad() {
        // The slider is shown or hidden first, then the progress bar is removed and the slider is
        // re-enabled.
        updateSliderVisibility();
        hideProgressBar();
    }

    /**
     * Runs on the background executor. It reloads with a camera zoom and a purge of the stored
     * slider state, then finishes the panel on the UI thread.
     */
    private void loadSearchesHeadless(LostPersonInstanceInfo instance) {
        Log.d(TAG,
                "calling getLatestSearchAndUpdateTimeLine from displayAlertDialogHeadless");
        refreshSearchTimeline(instance.getSearchesFilename(), true, true);
        ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(() ->
                refreshPanelAfterLoad());
    }

    /**
     * Runs when Yes is pressed on the select prompt. The desired request id is set to the instance
     * name before switching, so setCurrentInstance2 keeps it and later load events for this name
     * are accepted. The timeline loads in the background.
     */
    private void onSelectInstanceConfirmed(LostPersonInstanceInfo lostPersonInstanceInfo, DialogInterface dialog, int which) {
        Log.i(TAG,
                "Selecting lost person: " +
                        "name = '" + lostPersonInstanceInfo.getName() + "', " + "uuid = '" + lostPersonInstanceInfo.getUUID().toString() + "'");
        try {
            MissionPackageManager.getInstance().setDesiredRequestId(lostPersonInstanceInfo.getName());
            ToastHelper.showToast("Selected lost person instance: " + lostPersonInstanceInfo.getName());

            setCurrentInstance2(lostPersonInstanceInfo);

            backgroundExecutor.execute(() ->
                    loadSearchesHeadless(lostPersonInstanceInfo));

        } catch (Exception ex) {
            ToastHelper.showToast("Could not select lost person instance");
            Log.e(TAG, "Could not select lost person instance", ex);
        }
        // Runs after the try, so the pending entry is cleared even when selecting failed.
        pendingInstanceUuids.remove(lostPersonInstanceInfo.getUUID());
    }

    /**
     * No changes the current instance; the prompt closes, the progress bar goes away, and the
     * instance can be prompted for again.
     */
    private void onSelectInstanceDeclined(LostPersonInstanceInfo lostPersonInstanceInfo, DialogInterface dialog, int which) {
        dialog.dismiss();
        hideProgressBar();
        pendingInstanceUuids.remove(lostPersonInstanceInfo.getUUID());
    }

    /**
     * Moves the map to the time the slider points at: the earliest image time plus minValue
     * minutes in the lost person's time zone. For example, minValue 95 with an earliest image at
     * 08:00 gives 09:35. That time drives the label and the layers, and it is persisted together
     * with minValue so reopening the panel restores the position.
     */
    private void onSliderChanged(Boolean vibrateSeekBar, LostPersonInstanceInfo instance, RangeSeekBar bar, int minValue, int maxValue) {
        // A missing setting counts as on, so vibration happens unless "vibrateSlider" is
        // explicitly false.
        if (vibrateSeekBar == null || vibrateSeekBar) {
            final Vibrator vibrator =
                    (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists only from API 26; older devices take the plain millisecond
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                // Deprecated in API 26
                vibrator.vibrate(20);
            }
        }
        final Calendar newCalendar =
                Calendar.getInstance(instance.getLostPersonInfo().getTimezone());
        newCalendar.setTime(instance.findEarliestTimeWithImage());
        newCalendar.add(Calendar.MINUTE, minValue);

        timeLabel.setText(formatCalendar(newCalendar));
        Log.d(TAG, "onIntermediateValueChange1: " + newCalendar.getTime());

        // get time and map it to an image
        updateLayersForTime(newCalendar.getTime(), instance);
        SearchLayersPersistenceManager.getInstance().setSliderTime(newCalendar.getTime(), minValue);
    }


    /**
     * Hierarchy refresh: reloads with a zoom and a purge of the stored slider state.
     */
    private void refreshHierarchySearches(LostPersonInstanceInfo lostPersonInstanceInfo) {
        Log.d(TAG,
                "calling getLatestSearchAndUpdateTimeLine from REFRESH_HIERARCHY");
        refreshSearchTimeline(lostPersonInstanceInfo.getSearchesFilename(), true, true);
    }

    /**
     * Keeps the stored slider position (isNewSearch false) and zooms only when the intent asked
     * for it.
     */
    private void showMainSearches(LostPersonInstanceInfo lostPersonInstanceInfo, boolean zoomToCurrent) {
        Log.d(TAG,
                "calling getLatestSearchAndUpdateTimeLine from SHOW_MAIN_RECEIVER");
        refreshSearchTimeline(lostPersonInstanceInfo.getSearchesFilename(), zoomToCurrent,
                false);

    }

    /**
     * After an explicit selection the slider state is purged and the camera zooms, then visibility
     * is updated on the UI thread.
     */
    private void selectInstanceSearches(LostPersonInstanceInfo lostPersonInstanceInfo) {
        Log.d(TAG,
                "calling getLatestSearchAndUpdateTimeLine from SELECT_LPI_DIALOG");
        refreshSearchTimeline(lostPersonInstanceInfo.getSearchesFilename(), true, true);

        ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(() -> updateSliderVisibility());
    }

    /**
     * Same two steps as refreshPanelAfterLoad, in the opposite order; both run on the UI thread.
     */
    private void hideProgressAndRefresh() {
        hideProgressBar();
        updateSliderVisibility();
    }

    /**
     * Reads the current instance when the task runs, not when it was queued, and keeps the stored
     * slider position.
     */
    private void loadInstanceSearches() {
        Log.d(TAG,
                "calling getLatestSearchAndUpdateTimeLine from HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD");
        refreshSearchTimeline(LostPersonInstanceState.getState().getCurrentInstance().getSearchesFilename(),
                true, false);
        ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(() ->
                hideProgressAndRefresh());
    }

    /**
     * Builds a dialog of contact strings to share the current instance with. Only contacts passing
     * the instanceof check are listed. The TreeSet sorts the strings and drops duplicates, while
     * the map keeps the last contact seen for each string, so a pick always resolves to one
     * contact. The instance is captured when the dialog opens.
     */
    private void showShareDialog(View view) {
        LostPersonInstanceInfo lpi = LostPersonInstanceState.getState().getCurrentInstance();
        final Map<String, com.galdetix.android.contact.c> contacts = new HashMap<>();
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(((View) MapView.getMapView()).getContext(),
                        android.R.layout.select_dialog_item);

        Set<String> names = new TreeSet<String>();
        for (com.galdetix.android.contact.c contact : (List<com.galdetix.android.contact.c>) (List) com.galdetix.android.contact.n.a().c()) {
            if (contact instanceof com.galdetix.android.contact.t) {
                names.add(contact.e());
                contacts.put(contact.e(), contact);
                Log.d(TAG, "found callsign: " + contact.e());
            }
        }
        adapter.addAll(names);

        AlertDialog.Builder b = new AlertDialog.Builder(((View) MapView.getMapView())
        .getContext()).setTitle("Select callsign to share to");

        b.setAdapter(adapter,
                (dialog, which) -> {
                    onCallsignSelected(adapter, lpi, contacts, dialog, which);
                });
        AlertDialog alert = b.create();
        alert.show();
    }


    /**
     * Only with a current instance is the START_SEARCH_ACTION intent sent; otherwise the user gets
     * a toast.
     */
    private static void startSearchAction(View v) {
        if (LostPersonInstanceState.getState().getCurrentInstance() != null) {
            Intent intent = new Intent();
            intent.setAction(SearchActions.START_SEARCH_ACTION);
            AtakBroadcast.a().a(intent);
        } else {
            ToastHelper.showToast("Must have a lost person instance to search for");
        }
    }

    /**
     * Same guard, but it opens the search-type drop-down instead.
     */
    private static void startNewSearchAction(View v) {
        if (LostPersonInstanceState.getState().getCurrentInstance() != null) {
            Intent intentNewSearch = new Intent();
            intentNewSearch.setAction(SearchTypeDropDown.SHOW_ACTION);
            AtakBroadcast.a().a(intentNewSearch);
        } else {
            ToastHelper.showToast("Must have a lost person instance to search for");
        }
    }


    /**
     * Called off the UI thread from onCallsignSelected. It builds a mission package manifest for
     * the instance, passes it with the chosen contact in a one-element array, then posts the
     * "Shared!" toast to the UI thread, since a toast cannot be shown from this thread.
     */
    private void shareInstanceToCallsign(LostPersonInstanceInfo lpi, Map<String, com.galdetix.android.contact.c> contacts, String selectedCallsign) {
        MissionPackageManifest fileSharedManifest = MissionPackageUtils.createMissionPackage(lpi);
        com.galdetix.android.contact.c contact = contacts.get(selectedCallsign);
        atak.core.mv.a(((View) MapView.getMapView()).getContext(), fileSharedManifest, null, new com.galdetix.android.contact.c[]{contact});
        Log.d(TAG, "sharing lpi: " + lpi.getUUID() + " to callsign: " + contact.e());
        ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(((View) MapView.getMapView()).getContext(), "Shared!",
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
    }


    /**
     * The list item is read on the UI thread before building the package moves to AsyncTask's
     * background executor.
     */
    private void onCallsignSelected(ArrayAdapter<String> adapter, LostPersonInstanceInfo lpi, Map<String, com.galdetix.android.contact.c> contacts, DialogInterface dialog, int which) {
        final String selectedCallsign = adapter.getItem(which);
        AsyncTask.execute(() -> {
            shareInstanceToCallsign(lpi, contacts,selectedCallsign);
        });
    }

    /**
     * SharedPreferences has no double type, so the coordinates are stored as long bit patterns.
     * With nothing saved, both default to the bits of 0.0 and the point becomes (0, 0).
     */
    private void loadSavedPoint() {
        final double selectedPointLatitude =
                Double.longBitsToDouble(this.preferences.getLong("lat",
                        Double.doubleToLongBits(0.0)));
        final double selectedPointLongitude =
                Double.longBitsToDouble(this.preferences.getLong("lon",
                        Double.doubleToLongBits(0.0)));

        selectedPoint = new GeoPoint(selectedPointLatitude,
                selectedPointLongitude);
    }

    /**
     * Opens a latitude/longitude dialog prefilled with the last saved point, six decimal places in
     * the default locale. Confirm validates both fields, zooms to the point, saves it and closes;
     * invalid values keep the dialog open with inline messages.
     */
    private void showGoToDialog() {

        final LayoutInflater inflater =
                (LayoutInflater) this.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View goToDialogView = inflater.inflate(R.layout.go_to, null);
        this.loadSavedPoint();
        final EditText enterLatitude =
                (EditText) goToDialogView.findViewById(R.id.enter_latitude);

        String latitudeStr =
                String.format(Locale.getDefault(), "%f", this.selectedPoint.getLatitude());
        enterLatitude.setText(latitudeStr);

        final EditText enterLongitude =
                (EditText) goToDialogView.findViewById(R.id.enter_longitude);
        String longitudeStr =
                String.format(Locale.getDefault(), "%f", this.selectedPoint.getLongitude());
        enterLongitude.setText(longitudeStr);

        final AlertDialog goToDialog =
                new AlertDialog.Builder(((View) this.getMapView()).getContext())
                        .setTitle("Go To Coordinates")
                        .setView(goToDialogView)
                        .setPositiveButton("Confirm",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .create();
        goToDialog.show();
        // The real Confirm handler is attached after show(): getButton returns the button only
        // once the dialog is shown, and replacing its click listener stops the dialog from closing
        // on its own when input is invalid.
        final Button b = goToDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A parse failure leaves latitude at 0, which passes the range check; the flag is
                // already set, so the error message stays visible.
                double latitude = 0;
                boolean invalidInput = false;
                try {
                    latitude = Double.parseDouble(((EditText) goToDialogView.findViewById(R.id.enter_latitude)).getText().toString());
                } catch (NullPointerException | NumberFormatException e) {
                    ((TextView) goToDialogView.findViewById(R.id.invalid_latitude_msg)).setVisibility(View.VISIBLE);
                    invalidInput = true;
                }
                // Bounds are inclusive: 90 and -90 are accepted, 90.5 is rejected.
                if (latitude < -90 || latitude > 90) {
                    ((TextView) goToDialogView.findViewById(R.id.invalid_latitude_msg)).setVisibility(View.VISIBLE);
                    invalidInput = true;
                }
                // Erase error message as necessary
                if (!invalidInput) {
                    ((TextView) goToDialogView.findViewById(R.id.invalid_latitude_msg)).setVisibility(View.GONE);
                }
                double longitude = 0;
                // The flag is reused for longitude, so the final decision below is taken from the
                // two messages' visibility rather than from this variable.
                invalidInput = false;
                try {
                    longitude = Double.parseDouble(((EditText) goToDialogView.findViewById(R.id.enter_longitude)).getText().toString());
                } catch (NullPointerException | NumberFormatException e) {
                    ((TextView) goToDialogView.findViewById(R.id.invalid_longitude_msg)).setVisibility(View.VISIBLE);
                    invalidInput = true;
                }
                // Inclusive again: 180 passes, 181 fails.
                if (longitude < -180 || longitude > 180) {
                    ((TextView) goToDialogView.findViewById(R.id.invalid_longitude_msg)).setVisibility(View.VISIBLE);
                    invalidInput = true;
                }
                // Erase error message as necessary
                if (!invalidInput) {
                    ((TextView) goToDialogView.findViewById(R.id.invalid_longitude_msg)).setVisibility(View.GONE);
                }

                boolean coordinatesInvalid = ((TextView) goToDialogView.findViewById(R.id.invalid_latitude_msg)).getVisibility() == View.VISIBLE
                        || ((TextView) goToDialogView.findViewById(R.id.invalid_longitude_msg)).getVisibility() == View.VISIBLE;
                if (!coordinatesInvalid) {
                    selectedPoint = new GeoPoint(latitude, longitude);
                    // A fixed viewport value, passed through the same resolution helper and camera
                    // calls that refreshSearchTimeline uses for its zoom.
                    double viewportArea = 5e-7;
                    double resolution =
                            GlobeWrapper.getMapResolution(MapView.getMapView().getDisplayDpi(), viewportArea);
                    CameraController.c.c(((DropDownReceiver) ButtonAction.this).getMapView().getRenderer3(),
                            resolution,
                            false);
                    CameraController.c.a(((DropDownReceiver) ButtonAction.this).getMapView().getRenderer3(),
                            new GeoPoint(selectedPoint.getLatitude(), selectedPoint.getLongitude()),
                            true);
                    // Saving here means the next dialog opens at this point.
                    savePoint();
                    goToDialog.dismiss();
                } else {
                    ToastHelper.showToast("Invalid lat/lon values");
                }
            }
        });
    }

    /**
     * The slider and layers button are shown only when the state holds at least one instance and
     * one of them is current; otherwise the warning replaces them.
     */
    private void updateSliderVisibility() {
        rootView.invalidate();
        boolean shouldHideSlider =
                LostPersonInstanceState.getState().size() == 0 || LostPersonInstanceState.getState().getCurrentInstance() == null;

        if (shouldHideSlider) {
            showNoLpsWarning();
        } else {
            rootView.findViewById(R.id.range_seek_bar).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mainMenuLayersButton).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.no_lps_warning).setVisibility(View.GONE);
            rootView.findViewById(R.id.multiple_lps_warning).setVisibility(View.GONE);
            rootView.findViewById(R.id.slider_labels).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Raw bit patterns round-trip exactly through longBitsToDouble in loadSavedPoint.
     */
    private void savePoint() {
        final SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putLong("lat",
                Double.doubleToRawLongBits(selectedPoint.getLatitude()));
        prefsEditor.putLong("lon",
                Double.doubleToRawLongBits(selectedPoint.getLongitude()));
        prefsEditor.apply();
    }

    /**
     * Switches the panel's current instance and rebuilds the buttons; synchronized so overlapping
     * switches do not interleave. The previous instance's layers are hidden first. The instance is
     * added to the state before it is made current, and a desired request id that is already set
     * is kept. A null argument resets the header to the app name and clears the time label.
     */
    private synchronized void setCurrentInstance2(final LostPersonInstanceInfo selectedInstance) {
        final TextView headerTextView = (TextView) rootView.findViewById(R.id.header);

        if (selectedInstance != null) {
            LostPersonInstanceInfo lastSelected =
                    LostPersonInstanceState.getState().getCurrentInstance();
            if (lastSelected != null) {
                LayerUtils.hideAllLayers(lastSelected.getUUID());
            }
            LostPersonInstanceState.getState().addInstance(selectedInstance);
            LostPersonInstanceState.getState().setCurrentInstance(selectedInstance.getUUID());

            String desiredRequestId = MissionPackageManager.getInstance().getDesiredRequestId();
            if (desiredRequestId == null) {
                MissionPackageManager.getInstance().setDesiredRequestId(selectedInstance.getName());
            }

            headerTextView.setText(LostPersonInstanceState.getState().getCurrentInstance().getName());
        } else {
            headerTextView.setText(appContext.getText(R.string.app_name));
            timeLabel.setText("");
        }

        // Runs for null and non-null alike, so button states always follow the new current
        // instance.
        updateButtons();
    }

    /**
     * Re-binds listeners and enabled states from the current instance and server connection; it is
     * called on every instance switch, so each call replaces the earlier listeners.
     */
    private void updateButtons() {
        final ImageButton mainMenuSettingsButton =
                (ImageButton) rootView.findViewById(R.id.settings);
        final Button mainMenuViewLostPersonInstances =
                (Button) rootView.findViewById(R.id.viewLostPersonInstances);
        mainMenuSettingsButton.setOnClickListener(new BroadcastClickListener(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION));
        mainMenuViewLostPersonInstances.setOnClickListener(new BroadcastClickListener(LostPersonListDropDown.ACTION_SHOW));

        final Button mainMenuLKPButton =
                (Button) rootView.findViewById(R.id.mainMenuLKPButton);
        // The connection state is read once per call; it changes the new-search button only when
        // updateButtons runs again.
        boolean connected = ServerUrls.isConnected();
        mainMenuLKPButton.setEnabled(true);
        mainMenuLKPButton.setOnClickListener(new View.OnClickListener() {
            private static void openLostPersonInstances(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(LostPersonListDropDown.ACTION_SHOW);
                AtakBroadcast.a().a(intent);
            }

            private static void createLostPersonInstance(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(CreationActions.CREATE_LPI_ACTION);
                AtakBroadcast.a().a(intent);
            }

            @Override
            public void onClick(View v) {
                // With three or more instances loaded, a warning asks first. Yes opens the
                // instance list, No goes ahead with creating a new instance; below three, creation
                // starts at once.
                if (LostPersonInstanceState.getState().getAllInstanceInfo().size() >= 3) {
                    new AlertDialog.Builder(((View) ButtonAction.this.getMapView()).getContext()).setTitle(appContext.getResources().getString(R.string.high_memory_warning))
                            .setMessage(appContext.getResources().getString(R.string.open_view_lpis_to_selectively_archive_lpis_before_creating_new_lpi))
                            .setPositiveButton(appContext.getResources().getString(R.string.yes_option), (dialog, which) -> openLostPersonInstances(dialog, which))
                            .setNegativeButton(appContext.getResources().getString(R.string.no_option), (dialog, which) -> createLostPersonInstance(dialog, which))
                            .create().show();
                } else {
                    Intent intentNewSearch = new Intent();
                    intentNewSearch.setAction(CreationActions.CREATE_LPI_ACTION);
                    AtakBroadcast.a().a(intentNewSearch);
                }
            }
        });

        final Button mainMenuSearchesButton = (Button) rootView.findViewById(R.id.viewSearchesButton);
        final ImageButton mainMenuLayersButton = (ImageButton) rootView.findViewById(R.id.mainMenuLayersButton);

        if (LostPersonInstanceState.getState().getCurrentInstance() != null) {
            mainMenuSearchesButton.setEnabled(true);
            mainMenuLayersButton.setEnabled(true);
            mainMenuLayersButton.setOnClickListener(new BroadcastClickListener(LayersMenuReceiver.SHOW_LAYERS_ACTION));
            mainMenuSearchesButton.setOnClickListener(v -> startSearchAction(v));

        } else {
            mainMenuLayersButton.setEnabled(false);
        }

        final Button mainMenuNewSearchButton = (Button) rootView.findViewById(R.id.newSearchButton);
        // A new search needs both a current instance and a server connection.
        if (LostPersonInstanceState.getState().getCurrentInstance() != null && connected) {
            mainMenuNewSearchButton.setEnabled(true);
            mainMenuNewSearchButton.setOnClickListener(v -> startNewSearchAction(v));

        } else {
            mainMenuNewSearchButton.setEnabled(false);
        }

        final Button mainMenuShareButton = (Button) rootView.findViewById(R.id.shareLPIButton);
        if (LostPersonInstanceState.getState().getCurrentInstance() != null) {

            mainMenuShareButton.setEnabled(true);
        } else {
            mainMenuShareButton.setEnabled(false);
        }


        // The listener is set even when the button is disabled; a disabled view does not deliver
        // clicks, so it fires only with a current instance.
        mainMenuShareButton.setOnClickListener(v -> {
            showShareDialog(v);
        });
    }

    /**
     * Shows a cancel button for a running request. A click broadcasts CANCEL_REQUEST_ACTION with
     * the request id and lpi_creation_cancelled set to true, hides the button, and restarts the
     * background executor so queued timeline work is dropped.
     */
    private void showCancelRequestButton(final String requestId) {
        final Button cancelRequestButton =
                (Button) rootView.findViewById(R.id.cancelRequestButton);
        cancelRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent cancelRequestIntent = new Intent();
                cancelRequestIntent.setAction(ModelReceiverRegistry.CANCEL_REQUEST_ACTION);
                cancelRequestIntent.putExtra("request_id", requestId);
                cancelRequestIntent.putExtra("lpi_creation_cancelled", true);
                cancelRequestButton.setVisibility(View.GONE);
                ((View) MapView.getMapView()).getContext().sendBroadcast(cancelRequestIntent);
                // This blocks the UI thread for up to three seconds while the running task
                // finishes.
                ButtonAction.this.shutdownExecutor();
                ToastHelper.showToast("Cancelling request... (may take several seconds)");
            }
        });
        cancelRequestButton.setVisibility(View.VISIBLE);

    }

    /**
     * The settings, layers, LKP and instance-list buttons always show; new-search and searches
     * show only when "useOSPPREServer" is true, and a missing value counts as false.
     */
    private void showMainButtons() {
        final ImageButton mainMenuSettingsButton =
                (ImageButton) rootView.findViewById(R.id.settings);
        final ImageButton mainMenuLayerButton =
                (ImageButton) rootView.findViewById(R.id.mainMenuLayersButton);
        final Button lkpButton =
                (Button) rootView.findViewById(R.id.mainMenuLKPButton);
        final Button lostPersonInstanceButton =
                (Button) rootView.findViewById(R.id.viewLostPersonInstances);
        final Button mainMenuNewSearchButton =
                (Button) rootView.findViewById(R.id.newSearchButton);
        final Button searchesButton =
                (Button) rootView.findViewById(R.id.viewSearchesButton);

        mainMenuSettingsButton.setVisibility(View.VISIBLE);
        mainMenuLayerButton.setVisibility(View.VISIBLE);
        lkpButton.setVisibility(View.VISIBLE);
        lostPersonInstanceButton.setVisibility(View.VISIBLE);
        if (SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false)) {
            mainMenuNewSearchButton.setVisibility(View.VISIBLE);
            searchesButton.setVisibility(View.VISIBLE);
        } else {
            mainMenuNewSearchButton.setVisibility(View.GONE);
            searchesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the layers in line with a slider time. All distribution layers are hidden, and the
     * image matching the time is shown if the distribution setting is on. Every known search layer
     * is hidden, then this instance's searches inside [time, time + 1 h] are shown, and the
     * currents layers follow the time. Any failure is logged and reported with a toast, so a bad
     * drag does not end the listener.
     */
    private void updateLayersForTime(final Date newDate, final LostPersonInstanceInfo first) {
        try {
            String match = first.findImageForTime(newDate);

            LayerSettingsPersistenceManager.getInstance().hideDistributionLayers();
            final boolean distributionSetting = LayerSettingsPersistenceManager.getInstance().getLayerSetting("distribution");
            if (distributionSetting) {
                LayerSettingsPersistenceManager.getInstance().setVisibleDistributionLayer(match);
            }

            final Date newSearchTimeLeft = TimeUtils.getTimePlusOneHour(newDate);
            final Set<UUID> uuids = SearchLayersPersistenceManager.getInstance()
                    .getSearchesInRange(newDate.getTime(),
                            newSearchTimeLeft.getTime(), first.getUUID());

            // Hiding every stored search first clears layers left over from other times or
            // instances before the matching ones are shown.
            for (final UUID uuid : SearchLayersPersistenceManager.getInstance().getAllSearches()) {
                LayerUtils.setVisible("Search-" + uuid,
                        false);
                Log.d(TAG, "updateLayersForTime: HIDING Search-" + uuid);
            }

            for (UUID uuid1 : uuids) {
                Log.d(TAG, "updateLayersForTime: SHOWING Search-" + uuid1);
                LayerUtils.setVisible("Search-" + uuid1, true);
            }

            final List<ExclusionZone> zones =
                    first.getLostPersonInfo().getExclusionZones();
            if (zones != null) {
                for (ExclusionZone zone : zones) {
                    if (zone.getStartTime().getTime() <= newDate.getTime()) { // zone was established at or before current time
                        final long millisecondsUntilEnd = zone.getEndTime().getTime() - newDate.getTime();
                    }
                }
            }
            // Currents layers are keyed by the time in milliseconds and the instance UUID as a
            // string.
            LayerSettingsPersistenceManager.getInstance().toggleCurrentsLayersBasedOnSlider(newDate.getTime(),
                    first.getUUID().toString(), true);

        } catch (Exception e) {
            Log.e(TAG, "Error while dragging timeline slider", e);
            ToastHelper.showToast("Exception occurred; check logs for details");
        }
    }

    /**
     * Asks whether to switch to a newly downloaded instance. When "lpiListener" is explicitly
     * false, no dialog appears and the progress bar is simply hidden; a missing setting counts as
     * on. A dialog already open for the same UUID blocks a second one.
     */
    public void promptSelectInstance(LostPersonInstanceInfo instance) {
        Boolean listenForLpiJsons =
                SettingsManager.getInstance().getBooleanProperty("lpiListener");
        if (listenForLpiJsons != null && !listenForLpiJsons) {
            hideProgressBar();
            pendingInstanceUuids.remove(instance.getUUID());
            return;
        }
        if (pendingInstanceUuids.contains(instance.getUUID())) {
            return;
        }
        pendingInstanceUuids.add(instance.getUUID());
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mapView).getContext());

        builder.setTitle("OSPPRE: New Lost Person Instance Available");

        String dialogMessage = "A new lost person instance has been downloaded. More " +
                "information:\n";
        dialogMessage += "\tName: " + instance.getName() + "\n";
        dialogMessage += "\tUUID: " + instance.getUUID() + "\n";
        dialogMessage += "Would you like to select this instance?";
        builder.setMessage(dialogMessage);

        builder.setPositiveButton("Yes",
                (dialog, which) -> {
                    onSelectInstanceConfirmed(instance, dialog, which);
                });

        builder.setNegativeButton("No",
                (dialog, which) -> {
                    onSelectInstanceDeclined(instance, dialog, which);
                });

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Gives running work up to three seconds, then interrupts it; an interrupted wait is only
     * logged. A new single-thread executor is always installed at the end, so later execute calls
     * still have somewhere to go.
     */
    public void shutdownExecutor() {
        backgroundExecutor.shutdown();
        try {
            if (!backgroundExecutor.awaitTermination(3, TimeUnit.SECONDS)) {
                backgroundExecutor.shutdownNow();
            }
        } catch (InterruptedException ex) {
            Log.e(TAG, "Thread Pool failed shutdown");
        }
        backgroundExecutor = null;

        backgroundExecutor = Executors.newSingleThreadExecutor();

    }

    /**
     * Hides the spinner, the progress text and the cancel button, and resets the text to the
     * default processing label so the next showProgressBar without a summary does not show stale
     * text. It dereferences rangeSeekBar, so the main panel must have been shown before this is
     * called.
     */
    public void hideProgressBar() {
        final ProgressBar indeterminateBar = rootView.findViewById(R.id.indeterminateBar);
        indeterminateBar.setVisibility(View.GONE);

        final TextView progressText = rootView.findViewById(R.id.progress_text);
        progressText.setText(R.string.processing_label);
        progressText.setVisibility(View.GONE);

        final Button cancelRequestButton =
                (Button) rootView.findViewById(R.id.cancelRequestButton);
        if (View.GONE != cancelRequestButton.getVisibility()) {
            cancelRequestButton.setVisibility(View.GONE);
        }
        rangeSeekBar.setEnabled(true);
        rangeSeekBar.setAlpha(1.0f);
    }

    /**
     * While work is in progress the slider is disabled and dimmed to 20% opacity. The null check
     * covers calls made before the show-main action has bound the slider.
     */
    public void showProgressBar() {
        final ProgressBar indeterminateBar = rootView.findViewById(R.id.indeterminateBar);
        indeterminateBar.setVisibility(View.VISIBLE);

        final TextView progressText = rootView.findViewById(R.id.progress_text);
        progressText.setVisibility(View.VISIBLE);

        if (rangeSeekBar != null) {
            rangeSeekBar.setEnabled(false);
            rangeSeekBar.setAlpha(.2f);
        }

    }

    public void setProgressText(String text) {
        final TextView progressText = rootView.findViewById(R.id.progress_text);
        progressText.setText(text);
    }

    /**
     * Leaving the panel hides every layer of the current instance and every stored search layer;
     * nothing is hidden when there is no current instance.
     */
    protected boolean onBackButtonPressed() {
        // hide the currently selected instance when going back
        LostPersonInstanceInfo currentInstance = LostPersonInstanceState.getState().getCurrentInstance();
        if (currentInstance != null) {
            LayerUtils.hideAllLayers(currentInstance.getUUID());
            for (final UUID searchUUID : SearchLayersPersistenceManager.getInstance().getAllSearches()) {
                LayerUtils.setVisible("Search-" + searchUUID,
                        false);
                Log.d(TAG, "HIDING Search-" + searchUUID);
            }
        }
        return false;
    }

    /**
     * Only logs incoming CoT events.
     */
    @Override
    public void onReceiveCotEvent(final CotEvent event, final String contact) {
        Log.d(TAG, "onReceiveCotEvent: " + event.toString());
    }

    /**
     * Dispatches on the intent action. An intent without an action is ignored, and an unknown
     * action falls through every branch and does nothing.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onReceive(final Context context, final Intent intent) {
        Log.d(TAG, "onReceive222: " + intent.getAction());
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }
        // A map hierarchy refresh reloads the current instance's timeline in the background, with
        // a zoom and a purge; with no current instance it only logs.
        if (intent.getAction().equals("com.galdetix.android.maps.REFRESH_HIERARCHY")) {
            final LostPersonInstanceInfo lostPersonInstanceInfo =
                    LostPersonInstanceState.getState().getCurrentInstance();
            if (lostPersonInstanceInfo == null) {
                Log.w(TAG, "null Lpi");
                return;
            }

            backgroundExecutor.execute(() ->
                    refreshHierarchySearches(lostPersonInstanceInfo));
        }
        else if (intent.getAction().equals(SHOW_MAIN_RECEIVER_ACTION)) {
            Log.d(TAG, "onReceive$: called show main receiver");
            // Registers this receiver, then, for each static set of creators and pending tasks,
            // calls cancel on every member under that set's lock and empties the set, so nothing
            // started before survives a return to the main panel.
            ReceiverRegistry.register(this);
            synchronized(CircleCreator.INSTANCES) {
                for (final CircleCreator circleCreator : CircleCreator.INSTANCES) {
                    circleCreator.cancel();
                }
                CircleCreator.INSTANCES.clear();
            }
            synchronized (PendingCotTask.instances) {
                for (final PendingCotTask pendingCotTask :
                        PendingCotTask.instances) {
                    pendingCotTask.cancel();
                }
                PendingCotTask.instances.clear();
            }
            synchronized (PendingRequestTask.instances) {
                for (final PendingRequestTask pendingRequestTask :
                        PendingRequestTask.instances) {
                    pendingRequestTask.cancel();
                }
                PendingRequestTask.instances.clear();
            }
            synchronized (PendingUploadTask.instances) {
                for (final PendingUploadTask task :
                        PendingUploadTask.instances) {
                    task.cancel();
                }
                PendingUploadTask.instances.clear();
            }

            synchronized (BoundsSelector.instances) {
                for (final BoundsSelector boundsSelector :
                        BoundsSelector.instances) {
                    boundsSelector.cancel();
                }
                BoundsSelector.instances.clear();
            }

            // These view fields are bound only here; the slider, label and range-text methods
            // depend on this branch having run at least once.
            rangeMinText = (TextView) rootView.findViewById(R.id.text_range_min);
            rangeMaxText = (TextView) rootView.findViewById(R.id.text_range_max);
            rangeSeekBar = (RangeSeekBar) rootView.findViewById(R.id.range_seek_bar);
            rangeSeekBar.setNotifyWhileDragging(true);
            timeLabel = (TextView) rootView.findViewById(R.id.time);
            final TextView settingsDirections = (TextView) rootView.findViewById(R.id.settings_directions);
            // A warning is shown only when server use is on, a server is configured and the
            // connection is down; in every other case a map refresh is broadcast and the warning
            // is hidden.
            if (SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false) && ServerUrls.isConfigured() && !ServerUrls.isConnected()) {
                settingsDirections.setText("Network failure, please assure you are connected to TAK Server and the IP and Port are specified in the plugin's settings.");
                settingsDirections.setVisibility(View.VISIBLE);
            } else {
                Intent refreshMapIntent = new Intent();
                refreshMapIntent.setAction(ModelReceiverRegistry.REFRESH_ACTION);
                ((View) MapView.getMapView()).getContext().sendBroadcast(refreshMapIntent);
                settingsDirections.setVisibility(View.GONE);
            }

            // A "request_id" extra means a request is still running, so the cancel button is shown
            // for it.
            if (intent.hasExtra("request_id")) {
                showCancelRequestButton(intent.getStringExtra("request_id"));
            }
            final boolean progressBarSet = intent.getBooleanExtra("progress_bar", false);
            if (progressBarSet) {
                Log.v(TAG, "Showing progress bar...");
                showProgressBar();
            }

            // Without extras, the panel zooms to the current instance and assumes the last
            // instance was not deleted.
            final boolean zoomToCurrent = intent.getBooleanExtra("zoom_to_current", true);
            final boolean lastLpiDeleted = intent.getBooleanExtra("hide_last_lpi", false);

            // The drop-down back stack is reset so that it holds only the main panel.
            OsppreDropDownManager.getInstance().clearBackStack();
            OsppreDropDownManager.getInstance().addToBackStack(SHOW_MAIN_RECEIVER_ACTION);
            Log.v(TAG, "Main receiver on receive doing its primary action.");
            showDropDown(rootView, 0.5, 1.0, 1.0, 0.5,
                    false);

            sliderEnabled = true;
            showMainButtons();

            // Re-applies the current instance, which may be null, to the header and buttons.
            setCurrentInstance2(LostPersonInstanceState.getState().getCurrentInstance());
            if (lastLpiDeleted) {
                showNoLpsWarning();
            } else {
                updateSliderVisibility(); // only show the slider/layer toggles if an LPI is *in view*
            }
            // The timeline loads in the background only when an instance is current and the last
            // one was not just deleted; the stored slider position is kept.
            if (!lastLpiDeleted) {
                LostPersonInstanceInfo lostPersonInstanceInfo = LostPersonInstanceState.getState().getCurrentInstance();

                if (lostPersonInstanceInfo != null) {
                    backgroundExecutor.execute(()->
                            showMainSearches(lostPersonInstanceInfo, zoomToCurrent));
                }
            }
        } else if (intent.getAction().equals(SELECT_LPI_DIALOG_ACTION)) {
            Log.d(TAG, "called select LPI");
            // The "uid" extra must be a UUID string; UUID.fromString throws on a missing or
            // malformed value.
            final UUID uuid = UUID.fromString(intent.getStringExtra("uid"));

            LostPersonInstanceInfo instance = LostPersonInstanceState.getState().getInstance(uuid);
            if (instance != null) {
                // "downloaded" defaults to true. For a downloaded instance whose name differs from
                // a set desired request id, the user is asked instead of switching straight away.
                boolean downloaded = intent.getBooleanExtra("downloaded", true);
                Log.d(TAG, "found: " + instance.getName());

                if (downloaded) {
                    final String desiredRequestId = MissionPackageManager.getInstance().getDesiredRequestId();

                    if (desiredRequestId != null && !desiredRequestId.contentEquals(instance.getName())) {
                        Log.d(TAG, "desired: " + desiredRequestId);
                        promptSelectInstance(instance);
                        return;
                    }
                }

                // Reached for non-downloaded instances, or when the name matches the desired id or
                // none is set.
                setCurrentInstance2(instance);
                backgroundExecutor.execute(() ->
                        selectInstanceSearches(instance));
            }
        } else if (intent.getAction().equals(HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD_ACTION)) {
            Log.d(TAG, "called hide progress");
            // the hide progress bar action will get sent twice. This is here to ensure its only
            // handled once.
            String padString = intent.getStringExtra("intentUUID");

            // Only the most recent id is remembered, so a repeat is dropped only when it directly
            // follows the intent it repeats; intents without the extra are always handled.
            if (padString != null) {
                String testI = intent.getStringExtra("intentUUID");
                UUID coolest = UUID.fromString(testI);
                if (lastIntentUuid.equals(coolest)) {
                    return;
                } else {
                    lastIntentUuid = UUID.fromString(testI);
                }
            }
            // No "toast_msg" extra marks the success or cancellation path; a message marks the
            // error path.
            final String toastMsg = intent.getStringExtra("toast_msg");

            if (toastMsg == null) {
                // A cancelled creation uses "request_id" as the instance UUID: it cancels pending
                // requests, deletes the mission package, purges the instance, and returns the
                // panel to the no-instance state.
                final boolean lpiDeleted = intent.getBooleanExtra("lpi_creation_cancelled", false);
                if (lpiDeleted) {
                    cancelRequest(intent.getStringExtra("request_id"));
                    LostPersonInstanceState.deleteLPIMissionPackage(intent.getStringExtra(
                            "request_id"));
                    LostPersonInstanceState.getState().purgeInstance(UUID.fromString(intent.getStringExtra(
                            "request_id")));
                    hideProgressBar();
                    showNoLpsWarning();
                    setCurrentInstance2(null);
                    return;
                }

                // Without a "uid" there is nothing to load, so only the progress bar is hidden.
                String lpiID = intent.getStringExtra("uid");
                if (lpiID == null) {
                    hideProgressBar();
                    return;
                }

                final UUID loadedUuid = UUID.fromString(lpiID);

                LostPersonInstanceInfo lostPersonInstanceInfo = LostPersonInstanceState.getState().getInstance(loadedUuid);

                String desiredRequestId = MissionPackageManager.getInstance().getDesiredRequestId();

                if (desiredRequestId != null) {
                    Log.d(TAG, "(HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD) desired: " + desiredRequestId);
                }

                if (lostPersonInstanceInfo != null) {
                    Log.d(TAG, "(HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD) " + "found: " + lostPersonInstanceInfo.getName());

                    // A loaded instance becomes current only when a desired request id is set and
                    // equals its name; otherwise its layers are hidden and handling stops. A uid
                    // the state does not know skips this check.
                    if ((desiredRequestId == null) || !MissionPackageManager.getInstance().getDesiredRequestId().contentEquals(lostPersonInstanceInfo.getName())) {
                        LayerUtils.hideAllLayers(loadedUuid);
                        return;
                    }
                }

                setCurrentInstance2(lostPersonInstanceInfo);
                // The searches load in the background, then the progress bar is hidden on the UI
                // thread.
                backgroundExecutor.execute(() ->
                        loadInstanceSearches());
            } else {
                // "delete_shapes_bool" defaults to true, which opens the error panel; false shows
                // only the toast.
                if (intent.getBooleanExtra("delete_shapes_bool", true)) {
                    ToastHelper.showToast(toastMsg);
                    final LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.errorView);
                    layout.setVisibility(View.VISIBLE);

                    final Button clearError =
                            (Button) rootView.findViewById(R.id.clearErrorButton);
                    clearError.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            layout.setVisibility(View.GONE);
                            Log.v(TAG, "Deleting shapes...");
                            // The request id is read from the captured intent when the clear
                            // button is pressed, and its pending requests are then cancelled.
                            String requestId = intent.getStringExtra("request_id");
                            cancelRequest(requestId);
                        }
                    });
                    final TextView errorTextView = rootView.findViewById(R.id.errorTextView);
                    // The panel shows the message as "Error: " followed by the toast text.
                    errorTextView.setText(String.format("Error: %s", toastMsg));
                } else {
                    ToastHelper.showToast(toastMsg);
                }
            }
        } else if (intent.getAction().equals(UPDATE_PROGRESS_BAR_ACTION)) {
            Log.d(TAG, "Update progress bar intent");
            String text = intent.getStringExtra("summary");
            showProgressBar();
            setProgressText(text);
        } else if (intent.getAction().equals(DELETE_SEARCH_ACTION)) {
            Log.d(TAG, "onReceive: deleting search");
            // Reopens the main panel at the same size as the show-main action, then shows the
            // progress bar.
            showDropDown(rootView, 0.5, 1.0, 1.0, 0.5,
                    false);
            showProgressBar();
        } else if (intent.getAction().equals(HIDE_PROGRESS_BAR_ACTION)) {
            Log.d(TAG, "onReceive: hiding progress bar");
            hideProgressBar();
        }
    }

    /**
     * Disposing of the plugin.
     */
    @Override
    protected void disposeImpl() {
        // Interrupts the running task and discards queued ones without waiting, unlike
        // shutdownExecutor, and installs no replacement.
        backgroundExecutor.shutdownNow();
    }
}
