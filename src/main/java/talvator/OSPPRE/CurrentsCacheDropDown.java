/*
 * Shows a drop-down panel where the user either draws an area and names a new cache, or picks an
 * existing cache, and then downloads ocean current data into a subdirectory of currentDataPath.
 * onReceive dispatches broadcast actions: the show action runs handleShow, which wires the
 * spinner, name field, switch and buttons, while the hide actions and back presses drive the
 * state. A download click goes through startDownload, which checks the input, may ask to
 * overwrite, and runs a DownloadTask in the background. That task's callback posts progress back
 * to the UI thread. The inherited state field, set in setState, decides which buttons, progress
 * bar and status text are visible, and onCancelClicked and the name watcher read it to choose
 * their action.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.galdetix.android.drawing.DrawingToolsMapComponent;
import com.galdetix.android.drawing.mapItems.b;
import com.galdetix.android.editableShapes.Rectangle;
import com.galdetix.android.gui.PluginSpinner;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ak;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;
import com.briletec.osppre.graphics.CurrentDownloaderCallback;
import com.briletec.osppre.graphics.OceanCurrentDataCache;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * DropDown which allows the download of Currents cache data.
 * The drop-down allows users to enter the location
 * to download, view download progress, and view associated cancel and retry
 * buttons.
 */
public class CurrentsCacheDropDown extends BaseDownloadDropDown {
    // Callback Actions
    public static final String showDownloadAction
            = CurrentsCacheDropDown.class.getName() + "_SHOW_DOWNLOAD_CURRENTS_RECEIVER";
    /**
     * Broadcast action that onReceive turns into the ERROR state, which shows a toast and turns
     * the cancel button into Retry.
     */
    public static final String hideProgressBarErrorAction
            = CurrentsCacheDropDown.class.getName() + "_HIDE_PROGRESS_BAR_ERROR";
    /**
     * Broadcast action that onReceive turns into the DONE state.
     */
    public static final String hideProgressBarAction
            = CurrentsCacheDropDown.class.getName() + "_HIDE_PROGRESS_BAR";
    /**
     * Broadcast action that onReceive turns into the CANCELLED state.
     */
    public static final String hideProgressBarCancelledAction
            = CurrentsCacheDropDown.class.getName() + "_HIDE_PROGRESS_BAR_CANCELLED";
    private static final String TAG = CurrentsCacheDropDown.class.getSimpleName();
    /**
     * Root folder for all currents caches; each cache is a subdirectory named by its cache name,
     * and the trailing separator lets a name be appended directly, as in currentDataPath + "gulf".
     */
    public static final String currentDataPath =
            MissionPackageUtils.ATAK_PATH + File.separator
                    + "com.galdetix.android.landsar" + File.separator
                    + "currentData" + File.separator;
    /**
     * Null only when no layout inflater was available at construction.
     */
    private final View view;
    private View boundsView;
    private Switch addToExistingSwitch;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Intent that last showed the panel; setupCacheSpinner reads an extra from it, and
     * onBackButtonPressed reuses it to return to the previous panel, or broadcasts the settings
     * action when it is null.
     */
    private Intent intent;
    /**
     * Most recently started task, kept so cancelDownload can stop it; every start and retry
     * replaces it.
     */
    private DownloadTask downloadTask;
    private Button beginDownloadButton;
    private Button cancelDownloadButton;
    /**
     * Name of the cache being created or chosen, set from the typed name in startDownload or from
     * the spinner; it is reused after the overwrite prompt and sent to settings on back.
     */
    private String selectedCacheName;


    /**
     * Instantiate the drop down and inflate its layout.
     *
     * @param mapView the mapView.
     * @param context the context.
     */
    public CurrentsCacheDropDown(final MapView mapView,
                                 final Context context) {
        super(mapView, context);
        // The layout is inflated once here; listeners and spinner contents are attached later,
        // each time handleShow runs.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            view = inflater.inflate(R.layout.create_current_cache, null);
            boundsView = view.findViewById(R.id.currentsCacheBounds);
            statusText = view.findViewById(R.id.currentsCacheStatus);
            progressBar = view.findViewById(R.id.currents_progress_bar);
        } else {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            view = null;
        }
    }

    /**
     * Start the currents data map download.
     *
     * @param optionalExistingCacheName the currents cache name.
     * @param recreateDirectory         True to keep the current progress and skip the overwrite prompt.
     */
    private void startDownload(final String optionalExistingCacheName,
                               final boolean recreateDirectory) {
        File downloadDirectory;
        // A retry passes true, so the bar keeps the progress reached before the error; a fresh
        // start resets it to zero.
        if (!recreateDirectory) {
            progressBar.setProgress(0);
        }
        // With an existing cache name, no area, name or overwrite check is made: the data goes
        // into that cache's folder as it is.
        if (optionalExistingCacheName != null) {
            downloadDirectory = new File(currentDataPath + optionalExistingCacheName);
        } else {
            // request is the area the user drew; it is passed to the download and to showBounds,
            // and without it there is nothing to fetch.
            if (request == null) {
                ToastHelper.showToast("Error: please select an area to download.");
                return;
            }

            TextView cacheNameInput =
                    view.findViewById(R.id.offlineDataCacheCurrentsText);
            // Only an empty name is rejected here; a name made only of spaces passes this check.
            if (cacheNameInput.getText().toString().isEmpty()) {
                ToastHelper.showToast(
                        context.getResources().getString(R.string.please_enter_valid_cache_name));
                return;
            }

            selectedCacheName = cacheNameInput.getText().toString();
            downloadDirectory = new File(currentDataPath + selectedCacheName);
            // A new cache whose folder already exists needs confirmation. On Yes,
            // onOverwriteConfirmed deletes the files and calls startDownload again with
            // selectedCacheName as the existing name, so the second pass skips every check; for
            // "gulf" this downloads into currentDataPath + "gulf" flagged as an existing cache.
            if (downloadDirectory.exists() && !recreateDirectory) {
                // confirm clearing dir
                Dialog dialog = new AlertDialog.Builder(
                        ((View)MapView.getMapView()).getContext())
                        .setTitle(context.getResources().getString(R.string.cache_with_name_already_exists_overwrite))
                        .setNegativeButton(context.getResources().getString(R.string.no), CurrentsCacheDropDown::onOverwriteDeclined)
                        .setPositiveButton(context.getResources().getString(R.string.yes), (d, w) -> onOverwriteConfirmed(downloadDirectory, recreateDirectory, d, w))
                        .create();
                // Not cancelable, so the prompt closes only through Yes or No.
                dialog.setCancelable(false);
                dialog.show();
                return;
            } else if (!downloadDirectory.isDirectory()) {
                // Reached for a new name with no folder yet; a retry into a folder that already
                // exists skips both the prompt and this step.
                downloadDirectory.mkdirs();
            }
        }

        // Set before the task starts so the Cancel button and progress bar are already visible
        // when the first progress update arrives.
        setState(DownloadState.DOWNLOADING);

        // Define callback to update the progress bar.
        CurrentDownloaderCallback callback = new CurrentDownloaderCallback() {
            // The task reports from a background thread, so each update is posted to the map
            // view's Activity, since Android views may only be changed on the UI thread.
            @Override
            public void updateProgress(final int max, final int progress) {
                ((Activity)((View)MapView.getMapView()).getContext()).runOnUiThread(() -> updateViews(max, progress));
            }

            private void updateViews(final int max, final int progress) {
                progressBar.setMax(max);
                progressBar.setProgress(progress);
                Log.d(TAG, "updateProgress: " + progress + "/" + max);

                // Completion is inferred from the counts alone: 40 of 40 marks DONE, and a max of
                // 0 marks DONE on the first update.
                if (progress >= max) {
                    setState(DownloadState.DONE);
                }
            }
        };

        // The second argument is true for every download into an existing cache, including the one
        // started after an overwrite confirmation.
        DownloadRequest downloadRequest = new DownloadRequest(
                downloadDirectory,
                optionalExistingCacheName != null,
                request,
                callback);
        downloadTask = new DownloadTask(downloadRequest, listener);
        // AsyncTask.execute runs the task on AsyncTask's background executor and returns at once;
        // progress comes back through the callback.
        AsyncTask.execute(downloadTask);
    }

    public static synchronized List<String> listCacheNames(Context activityContext) {
        // Index 0 is always the "none selected" placeholder, so list positions line up with
        // spinner positions where 0 means no cache; without the root folder only the placeholder
        // is returned.
        List<String> cacheNames = new ArrayList<>();
        cacheNames.add(activityContext.getResources().getString(R.string.none_selected));
        File dir = new File(currentDataPath);
        if (!dir.exists()) {
            return cacheNames;
        }
        for (File child : dir.listFiles()) {
            // Only folders that pass the base class check are listed; other entries under the root
            // are skipped.
            if (isValidCacheDirectory(child)) {
                cacheNames.add(child.getName());
            }
        }
        return cacheNames;
    }

    public static boolean isValidCacheDirectory(File child) {
        return BaseDownloadDropDown.checkCacheDirectory(child);
    }

    /**
     * Declining just lets the dialog close; startDownload has already returned, so nothing is
     * downloaded and the state is unchanged.
     */
    private static void onOverwriteDeclined(final DialogInterface d
            , final int w) {
        return;
    }

    /**
     * Returns the chosen cache name, or null while the placeholder at position 0 is selected.
     */
    private String getSelectedSpinnerItem() {
        PluginSpinner spinner = view.findViewById(R.id.createCurrentSelectCache);
        int spinnerPosition = spinner.getSelectedItemPosition();
        if (spinnerPosition == 0) {
            return null; // Spinner item 0 is "None Selected"
        }
        return (String) spinner.getItemAtPosition(spinnerPosition);
    }

    /**
     * Repeats the selection of onDownloadClicked but passes true, so progress is kept and an
     * existing folder of a new cache is reused without a prompt: after an error on new cache
     * "gulf", the folder exists, no dialog opens, and the download restarts into it.
     */
    private void retryDownload() {
        String existingCacheToDownloadTo;
        if (addToExistingSwitch.isChecked()) {
            existingCacheToDownloadTo = getSelectedSpinnerItem();
            if (existingCacheToDownloadTo == null) {
                ToastHelper.showToast(
                        context.getResources().getString(R.string.please_select_an_existing_data_cache));
                return;
            }
        } else {
            existingCacheToDownloadTo = null;
        }
        startDownload(existingCacheToDownloadTo, true);
    }

    private void handleShow(Context context, Intent intent) {
        ToastHelper.trackScreen(CurrentsCacheDropDown.class.getSimpleName());

        showDropDown(view, 0.5,
                1.0, 1.0,
                0.5, false);
        // Must be stored before setupCacheSpinner, which reads the cache name extra from this
        // intent.
        this.intent = intent;

        // The action is pushed only when it is not already on top, so repeated show broadcasts
        // leave a single entry for onBackButtonPressed to pop.
        String peek = OsppreDropDownManager.getInstance().top();
        if (!peek.equals(showDownloadAction)) {
            OsppreDropDownManager.getInstance().addToBackStack(showDownloadAction);
        }
        // These setup calls assign the switch and both buttons that setState reads, so they must
        // run before the state is computed below.
        setupCacheSpinner(context);
        setupNameTextWatcher();
        setupAddToExistingSwitch();
        setupCancelButton();
        setupDownloadButton();

        setCacheBounds(null);
        setState(computeState());
    }

    /**
     * Deletes the old cache files and restarts with selectedCacheName as the existing name;
     * recreateDirectory is still false from the first call, so the progress bar is reset.
     */
    private void onOverwriteConfirmed(final File downloadDirectory
            , final boolean recreateDirectory
            , final DialogInterface d,
                                      final int w) {
        deleteCacheFiles(downloadDirectory);
        startDownload(selectedCacheName, recreateDirectory);
    }

    /**
     * Switching to an existing cache shows the cache spinner, its label and the data range, and
     * hides the name field, its prompt and the bounds button; switching back reverses each one.
     * The state becomes READY_TO_DOWNLOAD at once, so onDownloadClicked re-checks that a cache is
     * chosen.
     */
    private void onExistingToggled(final CompoundButton button, final boolean toggled) {
        view.findViewById(
                R.id.selectCacheLabel).setVisibility(
                toggled ? View.VISIBLE : View.GONE);
        view.findViewById(
                R.id.createCurrentSelectCache).setVisibility(
                toggled ? View.VISIBLE : View.GONE);
        view.findViewById(
                R.id.offlineDataCacheCurrentsText).setVisibility(
                toggled ? View.GONE : View.VISIBLE);
        view.findViewById(
                R.id.offlineDataCacheCurrentsPrompt).setVisibility(
                toggled ? View.GONE : View.VISIBLE);
        view.findViewById(
                R.id.currentsSelectBoundsButton).setVisibility(
                toggled ? View.GONE : View.VISIBLE);
        view.findViewById(
                R.id.currentCacheDateTimeRange).setVisibility(
                toggled ? View.VISIBLE : View.GONE);

        setState(DownloadState.READY_TO_DOWNLOAD);
    }

    /**
     * One button serves as Cancel while DOWNLOADING and as Retry after an ERROR, matching the
     * label setState gives it; clicks in any other state do nothing.
     */
    private void onCancelClicked(final View view) {
        if (DownloadState.DOWNLOADING.equals(state)) {
            requestCancel();
        } else if (DownloadState.ERROR.equals(state)) {
            retryDownload();
        }
    }

    /**
     * Old bounds are cleared before drawing starts; this panel is passed to the BoundsSelector,
     * and a back press in DRAWING_BOUNDS cancels it.
     */
    private void onSelectBoundsClicked(final View view) {
        clearBounds();
        setState(DownloadState.DRAWING_BOUNDS);
        boundsSelector = new BoundsSelector(new MapViewWrapper(), this, "Current Bounds");
        boundsSelector.begin();
    }

    /**
     * In existing-cache mode the spinner must name a real cache; otherwise startDownload uses the
     * typed name and drawn area.
     */
    private void onDownloadClicked(final View view) {
        String existingCacheToDownloadTo;
        if (addToExistingSwitch.isChecked()) {
            existingCacheToDownloadTo = getSelectedSpinnerItem();
            if (existingCacheToDownloadTo == null) {
                ToastHelper.showToast("Please select an existing data cache");
                return;
            }
        } else {
            existingCacheToDownloadTo = null;
        }
        startDownload(existingCacheToDownloadTo, false);
    }

    private void onBackClicked(final View v) {
        onBackButtonPressed();
    }

    /*************************** HELPER METHODS *****************************/

    /**
     * Setup the switch that lets users download to an existing cache.
     */
    private void setupAddToExistingSwitch() {
        // Reset to off on each show, so the panel opens in new-cache mode.
        addToExistingSwitch = view.findViewById(R.id.addToExistingCurrentsCache);
        addToExistingSwitch.setChecked(false);
        addToExistingSwitch.setOnCheckedChangeListener(this::onExistingToggled);
    }

    private void setupNameTextWatcher() {
        ((TextView) view.findViewById(R.id.offlineDataCacheCurrentsText)).addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Only the STARTED state is re-evaluated, so typing never replaces
                        // DOWNLOADING, DONE, ERROR or the other states.
                        if (DownloadState.STARTED.equals(state)) {
                            setState(computeState());
                        }
                    }
                });
    }

    /**
     * Populate the spinner with the name of the cache and a "None" option.
     *
     * @param context the context of the activity.
     */
    private void setupCacheSpinner(Context context) {
        final PluginSpinner spinner = view.findViewById(R.id.createCurrentSelectCache);
        // The list is read with the drop-down's own context, while the adapter below uses the
        // context passed in; the adapter gets a copy, and cacheNames stays the lookup list for
        // positions.
        final List<String> cacheNames = listCacheNames(this.context);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        context,
                        android.R.layout.simple_spinner_item,
                        new ArrayList<>(cacheNames));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent,
                                       final View view,
                                       final int position, long id) {

                if (view instanceof TextView) {
                    TextView selectedTextView = (TextView) view;
                    // Draws the chosen item's text in white.
                    selectedTextView.setTextColor(Color.WHITE);
                }

                if (position == 0) {
                    return; // 0 = None selected
                }

                // Earlier bounds are removed before the chosen cache's bounds are drawn.
                clearBounds();
                // Positions match list indexes because the adapter was built from a copy of this
                // same list.
                CurrentsCacheDropDown.this.selectedCacheName = cacheNames.get(position);
                try {
                    // Opening the cache reads its files; on an IOException only a log entry is
                    // written, and selectedCacheName keeps the new name though no bounds are
                    // drawn.
                    OceanCurrentDataCache cache = new OceanCurrentDataCache(new File(currentDataPath + CurrentsCacheDropDown.this.selectedCacheName));
                    displayCache(cache);
                } catch (IOException e) {
                    Log.e(TAG, "IOException reading bounds file", e);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        // The spinner and its label stay hidden until the switch is turned on.
        view.findViewById(
                R.id.selectCacheLabel).setVisibility(View.GONE);
        view.findViewById(
                R.id.createCurrentSelectCache).setVisibility(View.GONE);
        // Preselects the cache named by the intent's extra; indexOf gives -1 when the extra is
        // missing or names no listed cache.
        spinner.setSelection(cacheNames.indexOf(intent.getStringExtra("currentsDataCache")));
    }

    private void setupCancelButton() {
        // Hidden until setState enters DOWNLOADING or ERROR, where its label is replaced.
        cancelDownloadButton = view.findViewById(R.id.cancelCurrentCacheDownload);
        cancelDownloadButton.setText(context.getResources().getString(R.string.cancelButtonText));
        cancelDownloadButton.setVisibility(View.GONE);
        cancelDownloadButton.setOnClickListener(this::onCancelClicked);
    }

    private void setupDownloadButton() {
        beginDownloadButton = view.findViewById(R.id.beginCurrentCacheDownload);
        Button boundsButton = view.findViewById(R.id.currentsSelectBoundsButton);
        boundsButton.setOnClickListener(this::onSelectBoundsClicked);
        beginDownloadButton.setOnClickListener(this::onDownloadClicked);
    }

    /**
     * Shows a cache's extent and time span: the bounds go to the base class, the data range text
     * is filled in, and a rectangle is drawn on the map.
     */
    private void displayCache(OceanCurrentDataCache cache) throws IOException {
        showBounds(cache.getCacheBounds());
        setCacheBounds(cache.getCacheBounds());

        // Times are printed in UTC with a Z suffix; getEarliestTime and getLatestTime go into
        // Date, so they are read as milliseconds since the epoch.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        TextView dateTimeView = view.findViewById(R.id.currentCacheDateTimeRange);
        dateTimeView.setText("Data Range: " + dateFormat.format(new Date(cache.getEarliestTime())) + "Z to " + dateFormat.format(new Date(cache.getLatestTime())) + "Z");

        GeoPoint southWest = new GeoPoint(cache.getCacheBounds().getSouthLatDeg(), cache.getCacheBounds().getWestLonDeg());
        GeoPoint northEast = new GeoPoint(cache.getCacheBounds().getNorthLatDeg(), cache.getCacheBounds().getEastLonDeg());

        ak group = DrawingToolsMapComponent.a().a("Currents Cache Bounds");
        b.a builder = new b.a(group, Rectangle.Builder.Mode.THREE_POINTS);
        builder.setFirstPoint(new GeoPointMetaData(southWest));
        // The third corner is derived from the other two: with south 10, west -80, north 20 and
        // east -70, the points are (10,-80), (10,-70) and (20,-70).
        GeoPoint southEast = new GeoPoint(southWest.getLatitude(), northEast.getLongitude());
        builder.setSecondPoint(new GeoPointMetaData(southEast));
        builder.setThirdPoint(new GeoPointMetaData(northEast));
        builder.createCenterMarker();

        b rect = builder.a();

        // Alpha 0 makes the fill fully transparent, so only the stroke outline shows.
        rect.setFillColor(Color.argb(0, 255, 255, 255));
        rect.setStrokeColor(Color.parseColor("#FF4BECD2"));
        DrawingToolsMapComponent.a().d(rect);

        rect.persist(mapView.getMapEventDispatcher(), null, getClass());
        drawnItems.add(rect);
    }

    /**
     * Cancel the designated download task.
     */
    @Override
    void cancelDownload() {
        // The task removes what the download wrote once it stops: the whole directory of a new
        // cache, only the new files of an existing one.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        // CANCELLED is set at once, whether or not a task was ever started.
        setState(DownloadState.CANCELLED);
    }

    /**
     * Check to see if it is ready to download yet.
     * @return the DownloadState.
     */
    @Override
    DownloadState computeState() {
        // In existing-cache mode readiness depends on the name field having non-blank text, not on
        // the spinner; in new-cache mode it depends only on a drawn area. Each failing branch also
        // sets the name field's visibility, and the result falls back to STARTED.
        TextView cacheDirectoryPrompt = view.findViewById(R.id.offlineDataCacheCurrentsPrompt);
        TextView cacheDirectoryText = view.findViewById(R.id.offlineDataCacheCurrentsText);
        if (addToExistingSwitch.isChecked()) {
            String cacheDirectoryString = String.valueOf(cacheDirectoryText.getText());
            if (!cacheDirectoryString.isBlank()) {
                return DownloadState.READY_TO_DOWNLOAD;
            } else {
                cacheDirectoryText.setVisibility(View.GONE);
                cacheDirectoryPrompt.setVisibility(View.GONE);
            }
        } else {
            if (request != null) {
                return DownloadState.READY_TO_DOWNLOAD;
            } else {
                cacheDirectoryText.setVisibility(View.VISIBLE);
                cacheDirectoryPrompt.setVisibility(View.VISIBLE);
            }
        }

        return DownloadState.STARTED;
    }

    /**
     * Handle the logic of the back button press.
     * @return true
     */
    @Override
    protected boolean onBackButtonPressed() {
        // A back press is handled in order: leave bounds drawing, then ask to cancel a running
        // download, and only otherwise close the panel; every path returns true.
        if (DownloadState.DRAWING_BOUNDS.equals(state) && boundsSelector != null) {
            boundsSelector.cancel();
            boundsSelector = null;
            setState(computeState());
            return true;
        } else if (DownloadState.DOWNLOADING.equals(state)) {
            requestCancel();
            return true;
        }

        if (boundsSelector != null) {
            boundsSelector.cancel();
        }

        // After this pop, top() names the panel underneath, which the reused intent is sent to
        // below.
        OsppreDropDownManager.getInstance().removeFromBackStack();
        // Without a stored intent the settings panel is opened and handed the selected cache name
        // under "currentsDataCache".
        if (intent == null) {
            Intent goToSettingsIntent = new Intent();
            goToSettingsIntent.setAction(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
            goToSettingsIntent.putExtra("currentsDataCache", this.selectedCacheName);
            AtakBroadcast.a().a(goToSettingsIntent);
        } else {
            intent.setAction(OsppreDropDownManager.getInstance().top());
            AtakBroadcast.a().a(intent);
        }
        return true;
    }

    /**
     * Dispatches on the action; a null action returns early, and every other action, known or not,
     * ends by re-attaching the back button listener.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (showDownloadAction.equals(action)) {
            handleShow(context, intent);
        } else if (hideProgressBarErrorAction.equals(action)) {
            setState(DownloadState.ERROR);
        } else if (hideProgressBarAction.equals(action)) {
            setState(DownloadState.DONE);
        } else if (hideProgressBarCancelledAction.equals(action)) {
            setState(DownloadState.CANCELLED);
        } else if ("com.android.arrowmaker.BACK_PRESS_NOT_HANDLED".equals(action)) {
            // The shared back press broadcast is handled only while this panel is on top of the
            // back stack.
            if (OsppreDropDownManager.getInstance().top().equals(showDownloadAction)) {
                Log.i(TAG, "Handling back press.");
                onBackButtonPressed();
            } else {
                Log.v(TAG, "Ignoring inapplicable back button press");
            }
        } else {
            Log.e(TAG, "Unknown intent action: '" + action + "'");
        }

        view.findViewById(R.id.backButton).setOnClickListener(this::onBackClicked);
    }

    /*************************** ACCESSORS *****************************/
    @Override
    View getView() {
        return view;
    }

    /**
     * Update the UI based on the DownloadState passed in.
     * @param newState the current state of the download.
     */
    @Override
    void setState(DownloadState newState) {
        // The default text depends on the switch and stays only for STARTED and unlisted states:
        // STARTED in new-cache mode shows "Status: Please Enter Bounds." in yellow with the
        // download button hidden.
        String text;
        Resources resources = context.getResources();
        if (addToExistingSwitch.isChecked()) {
            boundsView.setVisibility(View.GONE);
            text = "Status: Please Select Existing Cache.";
        } else {
            boundsView.setVisibility(View.VISIBLE);
            text = "Status: Please Enter Bounds.";
        }
        // Stored before the switch so listeners reading state, such as onCancelClicked and the
        // name watcher, see the new value.
        state = newState;
        switch (state) {
            case STARTED:
                beginDownloadButton.setVisibility(View.GONE);
                statusText.setTextColor(Color.YELLOW);
                break;
            case READY_TO_DOWNLOAD:
                beginDownloadButton.setVisibility(View.VISIBLE);
                text = resources.getString(R.string.status_ready_to_download);
                statusText.setTextColor(Color.GREEN);
                break;

            case DOWNLOADING:
                text = resources.getString(R.string.status_downloading);
                beginDownloadButton.setVisibility(View.GONE);
                cancelDownloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setTextColor(Color.YELLOW);
                cancelDownloadButton.setText(
                        resources.getString(R.string.cancelText));
                break;

            case DRAWING_BOUNDS:
                text = resources.getString(R.string.status_entering_bounds);
                statusText.setTextColor(Color.YELLOW);
                break;

            // DONE and CANCELLED hide the progress bar and cancel button and redraw the drawn area
            // with showBounds(request).
            case DONE:
                progressBar.setVisibility(View.GONE);
                cancelDownloadButton.setVisibility(View.GONE);
                text = resources.getString(R.string.status_download_complete);
                statusText.setTextColor(Color.GREEN);
                showBounds(request);

                break;

            case CANCELLED:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                cancelDownloadButton.setVisibility(View.GONE);
                text = resources.getString(R.string.status_download_cancelled);
                statusText.setTextColor(Color.YELLOW);
                showBounds(request);

                break;

            // ERROR resets progress to zero without hiding the bar, and relabels the cancel button
            // as Retry, which onCancelClicked routes to retryDownload.
            case ERROR:
                text = resources.getString(R.string.status_error_downloading_current_data);
                ToastHelper.showToast(text);
                beginDownloadButton.setVisibility(View.GONE);
                cancelDownloadButton.setText(resources.getString(R.string.retry));
                cancelDownloadButton.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                statusText.setTextColor(Color.YELLOW);

                break;

            default:
                break;
        }
        statusText.setText(text);
    }



}
