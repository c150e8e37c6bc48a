/*
 * Drives a drop-down panel for naming, bounding and downloading a land data cache into its own
 * folder under LAND_DATA_PATH. onReceive dispatches on the intent action. The show action builds
 * the panel and wires its spinner, text watcher and buttons, while the three hide-progress actions
 * move it to ERROR, DONE or CANCELLED. All UI follows the inherited state field, and setState
 * switches buttons, colours and status text to match it. A begin click runs startDownload, which
 * needs the inherited request from bounds selection, runs a GeospatialDownloadTask off the UI
 * thread and posts progress back onto it; back and cancel presses stop bounds drawing, cancel the
 * download or leave the panel.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetix.android.drawing.DrawingToolsMapComponent;
import com.galdetix.android.editableShapes.Rectangle;
import com.galdetix.android.gui.PluginSpinner;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;
import com.briletec.osppre.groundMovement.AreaDataManager;
import com.briletec.osppre.groundMovement.OfflineDataCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Drop-down receiver for creating and downloading land data caches.
 */
public class CreateLandCacheReceiver extends BaseDownloadDropDown {

    /**
     * Inflated panel layout, or null when no layout inflater was available; every view field below
     * is looked up from it.
     */
    private final View rootView;
    /**
     * Name last picked in the spinner; it is put into the settings intent on a back press when no
     * original intent is held.
     */
    private String cacheName;
    private View boundsView;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button cancelButton;
    private Button beginButton;
    /**
     * Intent that last showed the panel; a back press reuses it with its action replaced by the
     * back-stack top.
     */
    private Intent originalIntent;

    /**
     * Task of the latest download, kept so cancelDownload can stop it and delete its target
     * directory.
     */
    private GeospatialDownloadTask downloadTask;
    /**
     * Folder name of the last started download, reused by retryDownload so a retry writes into the
     * same folder.
     */
    private String downloadCacheName;
    /**
     * Stops a second text watcher from being added, because showDropDownForIntent repeats its
     * setup on every show.
     */
    private boolean cacheNameWatcherBound;

    /**
     * Opens the panel; it is also pushed onto the drop-down back stack and compared with the stack
     * top to decide whether a back press belongs here.
     */
    public static final String SHOW_DOWNLOAD_ACTION =
            CreateLandCacheReceiver.class.getName()+"_SHOW_DOWNLOAD_LAND_RECEIVER";

    /**
     * The three hide-progress actions map in onReceive to the ERROR, DONE and CANCELLED states, in
     * that order.
     */
    public static final String HIDE_PROGRESS_ERROR_ACTION = CreateLandCacheReceiver.class.getName() +
            "_HIDE_PROGRESS_BAR_ERROR";

    public static final String HIDE_PROGRESS_ACTION = CreateLandCacheReceiver.class.getName() +
            "_HIDE_PROGRESS_BAR";

    public static final String HIDE_PROGRESS_CANCELLED_ACTION = CreateLandCacheReceiver.class.getName() +
            "_HIDE_PROGRESS_BAR_CANCELLED";

    /**
     * Root folder holding one subfolder per land cache; it ends in a separator so a cache name can
     * be appended directly.
     */
    public static final String LAND_DATA_PATH = MissionPackageUtils.ATAK_PATH
            + File.separator + "com.galdetix.android.landsar" +
            File.separator + "landData" + File.separator;

    /**
     * Inflates the panel and looks up the bounds, status and progress views; with no inflater
     * rootView stays null and those view fields stay unset.
     */
    public CreateLandCacheReceiver(final MapView mapView,
                                final Context context) {
        super(mapView, context);

        final LayoutInflater inf = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inf == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            rootView = null;
            return;
        }
        rootView = inf.inflate(R.layout.create_land_cache, null);

        boundsView = rootView.findViewById(R.id.landCacheBounds);
        statusText = rootView.findViewById(R.id.landCacheStatus);
        progressBar = rootView.findViewById(R.id.land_progress_bar);
    }

    /**
     * Clears earlier bounds and starts a fresh selector; the state turns to DRAWING_BOUNDS first,
     * so onBackButtonPressed can cancel the selector while it runs.
     */
    private void onSelectBoundsClicked(final View view) {
        super.clearBounds();
        setState(DownloadState.DRAWING_BOUNDS);
        super.boundsSelector = new BoundsSelector(new MapViewWrapper(),
                CreateLandCacheReceiver.this, "Land Bounds");
        super.boundsSelector.start();

    }
    //sets up Button to handle cancel action
    private void setupCancelButton()
    {
        // The button starts hidden; setState shows it during DOWNLOADING and ERROR, where the same
        // button cancels or retries.
        cancelButton = rootView.findViewById(R.id.cancelLandCacheDownload);
        cancelButton.setText(
                super.context.getResources().getString(R.string.cancelButtonText));
        cancelButton.setVisibility(View.GONE);
        // onCancelClicked picks cancel or retry from the current state, so this listener never
        // needs replacing.
        cancelButton.setOnClickListener((v) -> onCancelClicked(v));
    }
    /**
     * Re-evaluates the download state whenever the cache name text changes.
     */
    private void bindCacheNameWatcher()
    {
        // The watcher is attached once per receiver, even though this runs on every show.
        if (cacheNameWatcherBound)
            return;
        cacheNameWatcherBound = true;
        ((TextView)rootView.findViewById(R.id.offlineDataCacheLandText))
                .addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void afterTextChanged(final Editable s) {
                        // Typing only matters while STARTED: if a request exists, currentState
                        // then returns READY_TO_DOWNLOAD and the begin button appears; in any
                        // other state the state is left alone.
                        if (DownloadState.STARTED.equals(state))
                            setState(currentState());
                    }
                    @Override
                    public void beforeTextChanged(final CharSequence s,
                                                  int start, int count, int after) { /* not relevant */ }
                    @Override
                    public void onTextChanged(final CharSequence s,
                                              int start, int before, int count) { /* not relevant */ }
                });
    }

    /**
     * Populates the cache spinner and selects the cache named by the
     * original intent.
     */
    private void setupCacheSpinner(Context originalContext)
    {
        final PluginSpinner spinner = rootView.findViewById(R.id.createLandSelectCache);
        final List<String> names = listCacheNames(super.context);
        // The adapter gets its own copy while the listener indexes the original list by position;
        // both hold the same entries in the same order.
        final List<String> namesCopy = new ArrayList<>(names);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                originalContext, android.R.layout.simple_spinner_item, namesCopy);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id)
            {
                if (view instanceof TextView)
                    ((TextView) view).setTextColor(Color.WHITE);
                // Position 0 is the none-selected label that listCacheNames puts first, so picking
                // it leaves the current bounds untouched.
                if (position == 0)
                    return;
                clearBounds();
                // Position maps straight into names because the adapter lists the same entries.
                cacheName = names.get(position);

                try
                {
                    // Opening the cache folder and reading its bounds can throw IOException; a
                    // failure here is only logged.
                    OfflineDataCache cache = new OfflineDataCache(
                            new File(LAND_DATA_PATH + cacheName), new AreaDataManager(
                                    new MetadataSource()));
                    drawCacheBounds(cache);
                }
                catch (IOException e)
                {
                    Log.e(TAG, "IOException reading bounds file", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // The spinner and its label are hidden, yet its selection is still set from the intent
        // below.
        rootView.findViewById(R.id.selectCacheLabel).setVisibility(View.GONE);
        rootView.findViewById(R.id.createLandSelectCache).setVisibility(View.GONE);
        // indexOf gives -1 when the intent carries no offlineDataCache extra or names a cache that
        // is not listed.
        spinner.setSelection(names.indexOf(
                originalIntent.getStringExtra("offlineDataCache")));
    }

    /**
     * Setup Buttons; begin download button and select bounds button.
     */
    private void setupButtons()
    {
        beginButton = rootView.findViewById(R.id.beginLandCacheDownload);
        final Button selectBoundsButton = rootView.findViewById(R.id.landSelectBoundsButton);
        selectBoundsButton.setOnClickListener((v) -> onSelectBoundsClicked(v));
        beginButton.setOnClickListener((v) -> onBeginClicked(v));
    }

    private void onBeginClicked(final View view) {
        // Passes the typed or generated name with retry false, so an existing folder of that name
        // brings up the overwrite dialog.
        startDownload(defaultCacheName(), false);
    }

    /**
     * Draw the cache's boundary
     * @param cache the cache to bound
     */
    private void drawCacheBounds(OfflineDataCache cache) throws IOException
    {
        // The cache's bounding box goes to both refreshBounds and setSelectedBounds before the
        // outline is built from its south-west and north-east corners.
        refreshBounds(cache.getCacheBoundingBox());
        setSelectedBounds(cache.getCacheBoundingBox());
        GeoPoint southwest = new GeoPoint(
                cache.getCacheBoundingBox().getSouthLatDeg(),
                cache.getCacheBoundingBox().getWestLonDeg());
        GeoPoint northeast = new GeoPoint(
                cache.getCacheBoundingBox().getNorthLatDeg(),
                cache.getCacheBoundingBox().getEastLonDeg());

        final com.galdetix.android.maps.ak group = DrawingToolsMapComponent.a().a(
                "Land Cache Bounds");

        com.galdetix.android.drawing.mapItems.b.a boxBuilder =
                new com.galdetix.android.drawing.mapItems.b.a(group,
                Rectangle.Builder.Mode.THREE_POINTS);

        // Corners go in the order south-west, south-east, north-east, and the south-east corner
        // takes the south latitude and the east longitude. A box spanning 10–11°N and 20–21°E
        // gives (10,20), (10,21), (11,21).
        boxBuilder.setFirstPoint(new GeoPointMetaData(southwest));
        //southeast point
        GeoPoint points2 = new GeoPoint(southwest.getLatitude(),
                northeast.getLongitude());
        boxBuilder.setSecondPoint(new GeoPointMetaData(points2));
        //northeast point
        boxBuilder.setThirdPoint(new GeoPointMetaData(northeast));
        boxBuilder.createCenterMarker();

        com.galdetix.android.drawing.mapItems.b shape = boxBuilder.a();
        //Color of the drawn shape
        shape.setFillColor(Color.argb(0, 255, 255, 255));
        shape.setStrokeColor(Color.parseColor("#FF4BECD2"));
        DrawingToolsMapComponent.a().d(
                shape);
        shape.persist(super.mapView.getMapEventDispatcher(), null,
                this.getClass());
        // Recorded in the inherited drawnItems list along with any other outlines drawn by this
        // panel.
        super.drawnItems.add(shape);
    }

    /**
     * Returns the typed cache name, or a numbered default name if none was typed.
     */
    private String defaultCacheName()
    {
        final String value = ((TextView) rootView.
                findViewById(R.id.offlineDataCacheLandText)).getText().toString();
        if (!value.isEmpty()) {
            return value;
        }
        final List<String> names = listCacheNames(super.context);
        // names.size() counts the none-selected label too, so with two valid caches the list has
        // three entries and the default is geo_cache03. %02d pads to two digits, and
        // Locale.ENGLISH keeps the digits ASCII. Listing again here also shows the invalid-cache
        // dialog once more for each invalid folder.
        return "geo_cache" + String.format(Locale.ENGLISH, "%02d", names.size());
    }

    /**
     * Gets a list of cache names, attainable by accessing LAND_DATA_PATH.
     * Invalid cache directories are reported to the user instead of listed.
     * @param activityContext the activity calling listCacheNames
     * @return cacheNames   List of Strings containing all valid land cache names.
     * The first entry is the "none selected" label.
     */
    public synchronized static List<String> listCacheNames(Context activityContext)
    {
        // The label goes first so spinner positions equal list indexes; synchronized static holds
        // the class lock, so concurrent listings run one at a time.
        final List<String> cacheNames = new ArrayList<>();
        cacheNames.add(activityContext.getResources().getString(R.string.none_selected));
        final File pathAsFile = new File(LAND_DATA_PATH);
        // Does the land cache directory not exist?
        if (!pathAsFile.exists())
            return cacheNames;
        // Each entry under the root is either listed by name or, if invalid, reported with its own
        // dialog, and every call repeats those dialogs.
        for (File file : pathAsFile.listFiles()) {
            if (isValidCache(file)) {
                cacheNames.add(file.getName());
            } else {
                showInvalidCacheDialog(activityContext, file);
            }
        }
        return cacheNames;
    }

    /**
     * Shows a dialog, giving one option to keep the invalid cachefolder,
     * another to delete the invalid folder.
     *
     * @param activityContext    context used to look up the dialog's strings.
     * @param cacheDirectory     The directory that contains the invalid cache.
     */
    public static void showInvalidCacheDialog(Context activityContext,
                                              File cacheDirectory)
    {
        final String invalidCacheName = cacheDirectory.getName();
        // The dialog is built on the map view's context, while its strings come from
        // activityContext. Yes deletes the folder recursively; No keeps it, so it is reported
        // again on the next listing.
        AlertDialog dialog = new AlertDialog.Builder(MapView.getMapView()
                .getContext())
                .setTitle(invalidCacheName + " " +
                        activityContext.getResources().getString(R.string.found_invalid_cache_delete))
                .setNegativeButton(activityContext.getResources().getString(R.string.no),
                        (dialogInterface, i) -> ignoreDialog(dialogInterface, i))
                .setPositiveButton(activityContext.getResources().getString(R.string.yes),
                        (dialogInterface, i) -> deleteCacheDialog(cacheDirectory, dialogInterface, i))
                .create();
        // prevent accidental dismissal of the dialog
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Called when user touches no after being asked to delete a cache;
     * do nothing.
     *
     * @param dialogInterface the dialog.
     * @param i the button that was pressed
     */
    private static void ignoreDialog(DialogInterface dialogInterface, int i)
    {
        //Do nothing.
    }

    /**
     * Called when user touches yes after being asked to delete a cache;
     * delete.
     *
     * @param cacheDirectory     The directory that contains the invalid cache
     *                           to be deleted.
     * @param dialogInterface the dialog.
     * @param i the button that was pressed
     */
    private static void deleteCacheDialog(File cacheDirectory,
                                          DialogInterface dialogInterface,
                                          int i)
    {
        // Removes the invalid folder and everything inside it.
        BaseDownloadDropDown.deleteRecursively(cacheDirectory);
    }

    public static boolean isValidCache(File cacheDirectory)
    {
        // Validity is decided entirely by the inherited isValidCacheDirectory check.
        return BaseDownloadDropDown.isValidCacheDirectory(cacheDirectory);
    }

    /**
     * Handles the back button: leaves bounds selection, cancels a running
     * download, or returns to the previous drop-down.
     * @return Boolean  always true; the back press is handled here.
     */
    @Override
    protected boolean onBackButtonPressed()
    {
        // Drawing bounds comes first: the selector is cancelled and dropped, and the state is
        // recomputed from whether a request exists.
        if (DownloadState.DRAWING_BOUNDS.equals(super.state) &&
                super.boundsSelector != null)
        {
            super.boundsSelector.cancel();
            super.boundsSelector = null;
            setState(this.currentState());
            return true;
        }
        // A running download is only asked to cancel, and the panel stays open.
        if (DownloadState.DOWNLOADING.equals(super.state))
        {
            requestCancel();
            return true;
        }

        // Otherwise the panel is left: any selector is cancelled, this entry is popped off the
        // back stack and the previous panel is reopened.
        if (super.boundsSelector != null)
            super.boundsSelector.cancel();
        OsppreDropDownManager.getInstance().removeFromBackStack();

        // Without an original intent, a fresh settings-panel intent is built that carries the
        // picked cache name.
        if (originalIntent == null) {
            final Intent backToPrefs = new Intent();
            backToPrefs.setAction(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
            backToPrefs.putExtra("offlineDataCache", cacheName);
            AtakBroadcast.a().a(backToPrefs);
        }
        else {
            // The held intent is retargeted at whichever panel is now on top of the back stack and
            // keeps its extras.
            originalIntent.setAction(OsppreDropDownManager.getInstance().top());
            AtakBroadcast.a().a(originalIntent);
        }
        return true;
    }

    /**
     * Shows the drop-down for a given intent.
     */
    private void showDropDownForIntent(Context context, Intent intent)
    {
        ToastHelper.logScreenName(CreateLandCacheReceiver.class.getSimpleName());
        showDropDown(rootView, 0.5,
                1.0, 1.0,
                0.5, false);
        // Stored before setup because setupCacheSpinner reads originalIntent.
        originalIntent = intent;

        // Pushed only when not already on top, so repeated shows add a single back-stack entry.
        if (!OsppreDropDownManager.getInstance().top().equals(SHOW_DOWNLOAD_ACTION))
            OsppreDropDownManager.getInstance().addToBackStack(SHOW_DOWNLOAD_ACTION);

        // Order matters: setupCancelButton and setupButtons must assign cancelButton and
        // beginButton before setState touches them.
        setupCacheSpinner(context);
        bindCacheNameWatcher();
        setupCancelButton();
        setupButtons();
        setSelectedBounds(null);
        // The shown state is recomputed from whether a download request exists.
        setState(this.currentState());
    }

    /**
     * Starts the download of the given cache.
     * @param cacheName the name of the cache to be downloaded, or null
     *                  to use the default cache name
     * @param retry     true when retrying a failed download; the overwrite
     *                  check is skipped and the progress is kept.
     */
    private void startDownload(final String cacheName,
                               final boolean retry) {
        if (!retry)
            progressBar.setProgress(0);
        // The request comes from the inherited bounds selection; without one nothing starts and
        // the state stays as it was.
        if (super.request == null) {
            ToastHelper.showToast("Error: please select an area to download.");
            return;
        }
        // retryDownload passes downloadCacheName, which is still null if no download has started,
        // so the typed or generated name is used instead.
        final String root = cacheName == null ? defaultCacheName() : cacheName;
        final File destinationFile = new File(LAND_DATA_PATH + root);
        //If retying, don't test if cache exists.
        if (destinationFile.exists() && !retry) {
            AlertDialog dialog = new AlertDialog.Builder(
                    MapView.getMapView().getContext())
                    .setTitle(super.context.getResources()
                            .getString(R.string.cache_with_name_already_exists_overwrite))
                    .setNegativeButton(super.context.getResources()
                            .getString(R.string.no),
                            (dialogInterface, i) ->
                                    ignoreRetryDialog(dialogInterface, i))
                    .setPositiveButton(super.context.getResources()
                                    .getString(R.string.yes),
                            (dialogInterface, i) ->
                                    deleteAndRetry(destinationFile,
                                            retry, dialogInterface, i))
                    .create();
            // prevent accidental dismissal of the dialog
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        if (!destinationFile.isDirectory())
            destinationFile.mkdirs();
        downloadCacheName = root;
        setState(DownloadState.DOWNLOADING);

        // The downloader writes into destinationFile; its progress callbacks are posted to the map
        // view's activity UI thread because they touch views.
        final CurrentDownloader dl = new CurrentDownloader(destinationFile,
                false,
                super.request,
                new CurrentDownloaderCallback()
                {
                    @Override
                    public void updateProgress(int max, int progress)
                    {
                        ((Activity) MapView.getMapView()
                                .getContext()).runOnUiThread(() ->
                        {
                            updateProgressUi(max, progress);
                        });
                    }

                    /**
                     * Update progress UI.
                     *
                     * @param max the max,
                     *            measured in steps
                     * @param progress the progress,
                     *                 measured in steps
                     */
                    private void updateProgressUi(int max, int progress)
                    {
                        progressBar.setMax(max);
                        progressBar.setProgress(progress);
                        Log.d(TAG, "updateProgress: " + progress + "/" + max);
                        // Reaching max, for example 40 of 40 steps, switches to DONE; the
                        // hide-progress actions in onReceive can also set DONE, ERROR or
                        // CANCELLED.
                        if (progress >= max)
                            setState(DownloadState.DONE);
                    }
                });

        // Kept in downloadTask so cancelDownload can stop it and reach its target directory.
        downloadTask = new GeospatialDownloadTask(dl, super.boundingBoxId,
                "Geospatial Data Endpoint", "Geospatial Data Request");
        // AsyncTask.execute runs the task on AsyncTask's default serial executor, off the UI
        // thread.
        AsyncTask.execute(downloadTask);
    }

    /**
     * Deletes the existing cache and restarts the download, after the user
     * agreed to overwrite it.
     * @param destinationFile   cache that need to be deleted
     * @param retry             passed on to startDownload
     */
    private void deleteAndRetry(File destinationFile, boolean retry,
                                DialogInterface dialogInterface, int i)
    {
        // Once the folder is deleted the name no longer exists, so the repeated startDownload
        // passes the existence check.
        BaseDownloadDropDown.deleteRecursively(destinationFile);
        startDownload(destinationFile.getName(), retry);
    }

    /**
     * Do nothing when the user chooses not to overwrite an existing cache.
     */
    private static void ignoreRetryDialog(DialogInterface dialogInterface,
                                          int i)
    {
        //Do nothing
    }

    private void onCancelClicked(final View view)
    {
        // One button cancels while DOWNLOADING and retries after ERROR, matching the label
        // setState gives it; in any other state a click does nothing.
        if (DownloadState.DOWNLOADING.equals(super.state))
        {
            requestCancel();
        }
        else if (DownloadState.ERROR.equals(super.state))
        {
            retryDownload();
        }
    }

    private void onBackClicked(final View view) {
        onBackButtonPressed();
    }

    /**
     * Re-attempts the download via startDownload() after an error;
     * called from the retry button.
     */
    private void retryDownload()
    {
        // retry true skips the overwrite dialog for the folder this download already created.
        startDownload(downloadCacheName, true);
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final String action = intent.getAction();
        if (action == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }
        if (SHOW_DOWNLOAD_ACTION.equals(action)) {
            showDropDownForIntent(context, intent);
        } else if (HIDE_PROGRESS_ERROR_ACTION.equals(action)) {
            setState(DownloadState.ERROR);
        } else if (HIDE_PROGRESS_ACTION.equals(action)) {
            setState(DownloadState.DONE);
        } else if (HIDE_PROGRESS_CANCELLED_ACTION.equals(action)) {
            setState(DownloadState.CANCELLED);
        } else if ("com.android.arrowmaker.BACK_PRESS_NOT_HANDLED".equals(action)) {
            if (OsppreDropDownManager.getInstance().top().equals(SHOW_DOWNLOAD_ACTION)) {
                Log.i(TAG, "Handling back press.");
                onBackButtonPressed();
            }
            else {
                Log.v(TAG, "Ignoring inapplicable back button press");
            }
        }
        else {
            Log.e(TAG, "Unknown intent action: '"+action+"'");
        }

        // The back button listener is set again after every intent, including the hide-progress
        // ones.
        rootView.findViewById(R.id.backButton).setOnClickListener((v) -> {
            onBackClicked(v);
        });

    }

    @Override
    void setState(final DownloadState newState)
    {
        // Visibility 0 equals View.VISIBLE, so the bounds view is shown in every state.
        boundsView.setVisibility(0);
        this.state = newState;
        // This default text remains only for STARTED, which sets no string of its own.
        String statusStringForText = "Status: Please Enter Bounds.";
        switch (newState)
        {
            case STARTED:
                beginButton.setVisibility(View.GONE);
                statusText.setTextColor(Color.YELLOW);
                break;
            case READY_TO_DOWNLOAD:
                beginButton.setVisibility(View.VISIBLE);
                statusStringForText = super.context.getResources()
                        .getString(R.string.status_ready_to_download);
                statusText.setTextColor(Color.GREEN);
                break;
            case DRAWING_BOUNDS:
                statusStringForText = super.context.getResources()
                        .getString(R.string.status_entering_bounds);
                statusText.setTextColor(Color.YELLOW);
                break;
            // The cancel button is relabelled as a cancel action, since ERROR may have left it
            // reading retry.
            case DOWNLOADING:
                statusStringForText = super.context.getResources()
                        .getString(R.string.status_downloading);
                beginButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setTextColor(Color.YELLOW);
                cancelButton.setText(super.context.getResources()
                        .getString(R.string.cancelText));
                break;
            case DONE:
                progressBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusStringForText = super.context.getResources()
                        .getString(R.string.status_download_complete);
                statusText.setTextColor(Color.GREEN);
                // DONE and CANCELLED both pass the current request back to refreshBounds.
                refreshBounds(super.request);
                break;
            case CANCELLED:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                statusStringForText = super.context.getResources()
                        .getString(R.string.status_download_cancelled);
                statusText.setTextColor(Color.YELLOW);
                refreshBounds(super.request);
                break;
            // ERROR relabels the cancel button as retry, which onCancelClicked turns into
            // retryDownload; the progress bar stays visible at zero.
            case ERROR:
                statusStringForText = super.context.getResources()
                        .getString(R.string.status_error_downloading_geospatial_data);
                ToastHelper.showToast(statusStringForText);
                beginButton.setVisibility(View.GONE);
                cancelButton.setText(super.context.getResources()
                        .getString(R.string.retry));
                cancelButton.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                statusText.setTextColor(Color.YELLOW);
                break;
        }
        statusText.setText(statusStringForText);
    }

    @Override
    void cancelDownload() {
        // With no task yet only the state changes; otherwise the task is stopped and its target
        // directory is removed through deleteRecursively.
        if (downloadTask != null) {
            downloadTask.cancel();
            BaseDownloadDropDown.deleteRecursively(downloadTask.request.directory);
        }
        setState(DownloadState.CANCELLED);
    }

    @Override
    DownloadState currentState()
    {
        // land cache label
        final TextView lbl = rootView.findViewById(R.id.offlineDataCacheLandPrompt);
        // text box for the cacheName
        final TextView txt = rootView.findViewById(R.id.offlineDataCacheLandText);

        // Only the download request decides readiness; the typed name is not checked, because an
        // empty one is replaced by defaultCacheName.
        if (super.request != null)
            return DownloadState.READY_TO_DOWNLOAD;

        // Only the STARTED path makes the name prompt and text box visible.
        txt.setVisibility(View.VISIBLE);
        lbl.setVisibility(View.VISIBLE);
        return DownloadState.STARTED;
    }

    @Override
    View getView() {return rootView;}
}
