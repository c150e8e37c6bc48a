/*
 * Shows a map drop-down settings panel where the user chooses between a remote server (address,
 * port and secure web socket switch) and on-device processing with offline land and ocean-current
 * data caches, then persists the choices through SettingsManager. A SHOW_SETTINGS_ACTION broadcast
 * reaches onReceive, which shows the single view inflated in the constructor, fills both cache
 * spinners, loads the saved values into the view and re-attaches the button listeners. Save
 * validates the form, writes all values in one writeSettings call, and then closes or first asks
 * about credentials or unsecured sockets. Back, cache creation and LPI JSON import leave by
 * broadcasting to other drop downs through the shared OsppreDropDownManager back stack. The cache
 * name lists, the dialog checkboxes and the last received intent are fields shared between these
 * paths, so the spinners must be set up before loadSettings runs.
 */
package talvator.OSPPRE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.atak.plugins.impl.PluginLayoutInflater;
import com.galdetix.android.dropdown.DropDown;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.gui.AlertDialogHelper;
import com.galdetix.android.gui.PluginSpinner;
import com.galdetix.android.importfiles.ui.ImportManagerFileBrowser;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.FileUtility;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.Utils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.util.ATAKUtilities;
import com.galdetix.coremap.log.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.graphics.OceanCurrentDataCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * DropDownReceiver class for the OSPPRE settings view. Manages configuration
 * of LPI
 * plugin settings.
 */

public class SettingsDropDownReceiver extends DropDownReceiver implements
        DropDown.OnStateListener {
    private static final String TAG = SettingsDropDownReceiver.class
            .getSimpleName();
    /**
     * Land cache boundary overlay, relative to the external storage root; clearCaches deletes it
     * together with the selected land cache.
     */
    private static final String cacheBoundsPath = "/atak/overlays/cacheBounds.kml";

    /**
     * Ocean currents boundary overlay, relative to the external storage root; clearCaches deletes
     * it together with the ocean cache directory.
     */
    private static final String currentsCacheBoundsPath = "/atak/overlays/currentsCacheBounds.kml";

    /**
     * Broadcast action that makes onReceive show this panel; the same string is pushed on the
     * OsppreDropDownManager back stack so other drop downs can return here.
     */
    public static final String SHOW_SETTINGS_ACTION = SettingsDropDownReceiver.class
            .getSimpleName() + ".SHOW_SETTINGS_RECEIVER";
    /**
     * Inflated once in the constructor and reused on every show, so values and section visibility
     * left in it persist between openings until loadSettings overwrites them.
     */
    private final View settingsView;
    private final Context context;
    private PluginSpinner landSpinner;
    private PluginSpinner currentsSpinner;
    /**
     * Names backing the land spinner; getSelectedLandCache and onCreateLandCacheClicked index it
     * with the spinner position, so its order must match the adapter's.
     */
    private List<String> landCaches;
    /**
     * Names backing the currents spinner; saveSettings and the selection listener treat position 0
     * as no cache chosen.
     */
    private List<String> currentsCaches;
    /**
     * Checkboxes of the delete-cache dialog, replaced each time showDeleteCacheDialog inflates it
     * and read by onDeleteConfirmed when Yes is pressed.
     */
    private CheckBox landCheckBox;
    private CheckBox oceanCheckBox;
    /**
     * Last show intent. onExitConfirmed and importLpiFile re-target it, with the extras it arrived
     * with, to whatever drop down is on top of the back stack after this panel is popped; it is
     * null only before the first show.
     */
    private Intent intent;

    /**
     * Expand or collapse state of the two optional sections; it survives between shows like the
     * view itself, which keeps the arrow icon and the section visibility in step.
     */
    private boolean advancedOptionsVisible = false;
    private boolean performanceOptionsVisible = false;

    /**************************** CONSTRUCTOR *****************************/

    public SettingsDropDownReceiver(final MapView mapView,
            final Context context) {
        super(mapView);
        this.context = context;

        Log.d(TAG, "Listening for events");

        // Inflated without a parent; the view is handed to showDropDown on each show.
        this.settingsView = PluginLayoutInflater.inflate(context,
                R.layout.settings_menu_layout, null);
    }

    protected void disposeImpl() {
    }

    /**************************** INHERITED METHODS *****************************/

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A null action is only logged, and any action other than SHOW_SETTINGS_ACTION falls
        // through with nothing done.
        final String action = intent.getAction();
        if (action == null)
            Log.w(TAG, "Doing nothing, because intent action was null");
        else if (SHOW_SETTINGS_ACTION.equals(intent.getAction())) {

            super.showDropDown(settingsView, HALF_WIDTH, FULL_HEIGHT,
                    FULL_WIDTH,
                    HALF_HEIGHT, false, this);

            // Kept so leaving this panel can send the same intent, with its extras, to the
            // previous drop down.
            this.intent = intent;

            //Add this drop down to the back stack unless it is already on top.
            if (!OsppreDropDownManager.getInstance().top().equals(
                    SettingsDropDownReceiver.SHOW_SETTINGS_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(
                        SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
            }

            // Order matters: both spinners are filled before loadSettings, which looks the saved
            // cache names up in landCaches and currentsCaches; loading first would search empty or
            // stale lists.
            this.setupLandSpinner(context);
            this.setupCurrentSpinner(context);
            this.loadSettings();

            // A cache drop down returning here passes the chosen name back under the same key.
            // Because this runs after loadSettings, it overrides the saved selection, and a name
            // not yet listed, such as a newly created cache, is appended to landCaches before its
            // index is looked up.
            if (intent.hasExtra("offlineDataCache")) {
                String cacheName = intent.getStringExtra("offlineDataCache");
                if (cacheName != null && !landCaches.contains(cacheName))
                    landCaches.add(cacheName);
                landSpinner.setSelection(landCaches.indexOf(cacheName));
            }

            if (intent.hasExtra("currentsDataCache")) {
                String cacheName = intent.getStringExtra("currentsDataCache");
                if (cacheName != null && !currentsCaches.contains(cacheName))
                    currentsCaches.add(cacheName);

                currentsSpinner.setSelection(currentsCaches.indexOf(cacheName));
                // Also refreshes the date range label for the returned currents cache, which can
                // delete the cache if its metadata cannot be read.
                showCurrentCacheRange(cacheName);
            }

            //Setup advanced options
            final ImageButton advancedOptsButton = settingsView.findViewById(
                    R.id.advanced_options_button_settings);
            settingsView.findViewById(R.id.show_advanced_options_text);
            // Re-attached on each show, replacing the earlier listener. Each click flips between
            // expanded (down arrow, section visible) and collapsed (right arrow, section hidden)
            // and records the new state in advancedOptionsVisible.
            advancedOptsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!advancedOptionsVisible) {
                        advancedOptsButton.setImageResource(
                                R.drawable.arrow_down);
                        toggleAdvancedOptions(settingsView, true);
                        advancedOptionsVisible = true;
                    } else {
                        advancedOptsButton.setImageResource(
                                R.drawable.arrow_right);
                        toggleAdvancedOptions(settingsView, false);
                        advancedOptionsVisible = false;
                    }
                }
            });

            final ImageButton performanceOptsButton = settingsView
                    .findViewById(R.id.performance_options_button_settings);
            settingsView.findViewById(R.id.show_performance_options_text);
            // Same expand and collapse toggle as the advanced section, tracked by
            // performanceOptionsVisible.
            performanceOptsButton
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!performanceOptionsVisible) {
                                performanceOptsButton.setImageResource(
                                        R.drawable.arrow_down);
                                togglePerformanceOptions(settingsView, true);
                                performanceOptionsVisible = true;
                            } else {
                                performanceOptsButton.setImageResource(
                                        R.drawable.arrow_right);
                                togglePerformanceOptions(settingsView, false);
                                performanceOptionsVisible = false;
                            }
                        }
                    });

            // The Logs and About buttons each broadcast their own drop down's show intent through
            // BroadcastClickListener.
            Button logsButton = settingsView.findViewById(R.id.logs);
            logsButton.setOnClickListener(
                    new BroadcastClickListener(LogsDropDownReceiver.SHOW_LOGS_INTENT));

            Button aboutButton = settingsView.findViewById(R.id.about_button);
            aboutButton.setOnClickListener(
                    new BroadcastClickListener(AboutDropDownReceiver.SHOW_ABOUT_INTENT));
            // The server switch, cache, back, save and import handlers are wired last, after the
            // saved values are in place.
            setupButtons();
        }
    }

    /**
     * The DropDown state callbacks need no handling here; leaving the panel is driven by the back,
     * save and import flows.
     */
    @Override
    public void onDropDownSelectionRemoved() {
    }

    @Override
    public void onDropDownVisible(boolean v) {
    }

    @Override
    public void onDropDownSizeChanged(double width, double height) {
    }

    @Override
    public void onDropDownClose() {
    }

    /**************************** PRIVATE METHODS *****************************/

    /**
     * Deletes the selected offline caches and their boundary files, and
     * removes the land cache name from the settings.
     */
    private void clearCaches(boolean clearLandDataCache,
            boolean clearMaritimeDataCache) {
        //Setup message
        StringBuilder text = new StringBuilder();
        // Names of failed caches are appended after this prefix; the message is shown only if some
        // deletion failed.
        text.append("Unable to delete cache(s): ");
        // Stays true until a land or ocean step fails. It also decides whether the ocean name
        // needs a leading comma.
        boolean deletion = true;

        //For offline land data cache
        String selectedCache = getSelectedLandCache();
        // The first "/sdcard" in the joined path is replaced by the external storage path before
        // it is used as a File.
        String dataPath = resolveSdCardPath(
                CreateLandCacheReceiver.LAND_DATA_PATH + selectedCache);
        // Land deletion runs only when it was requested and a real cache is selected; the "none
        // selected" label is excluded again here, although getSelectedLandCache already maps it to
        // the empty string.
        if (clearLandDataCache && !StringUtils.isEmpty(selectedCache)
                && !context.getResources().getString(R.string.none_selected)
                        .equals(selectedCache)) {
            File cache = new File(dataPath);
            File boundary = new File(Environment.getExternalStorageDirectory()
                    .getPath()
                    + cacheBoundsPath);
            try {
                FileUtility.deleteDirectories(cache);
                // A missing boundary file counts as success, as does one deleted now; only an
                // existing file that cannot be deleted marks land as failed.
                if (!boundary.exists() || boundary.delete()) {
                } else {
                    deletion = false;
                    text.append("Land Data");
                }
                // Even after a boundary failure the spinner moves to "none selected" and the saved
                // land cache setting is cleared, because the cache directory deletion itself did
                // not throw.
                selectNoneLandCache();
                SettingsManager.getInstance()
                        .writeStringProperty("offlineDataCache", "");
            } catch (SecurityException se) {
                Log.e(TAG, "", se);
                deletion = false;
                text.append("Land Data");
            }
        }

        //For offline ocean data cache
        String dataPathOcean = Environment.getExternalStorageDirectory()
                .getPath() + context.getString(
                        R.string.osppre_sdcard_ocean_cache_storage);
        // Unlike the land branch, this removes the whole ocean cache storage directory, not only
        // the currents cache selected in the spinner.
        if (clearMaritimeDataCache) {
            File oceanCache = new File(dataPathOcean);
            File oceanBoundary = new File(
                    Environment.getExternalStorageDirectory().getPath()
                            + currentsCacheBoundsPath);
            try {
                FileUtility.deleteDirectories(oceanCache);
                // Mirrors the land check: failure only when the boundary file exists and cannot be
                // deleted.
                if (oceanBoundary.exists() && !oceanBoundary.delete()) {
                    // The comma is needed only when land already failed; with both failing the
                    // toast reads "Unable to delete cache(s): Land Data, Ocean Data".
                    if (!deletion)
                        text.append(", Ocean Data");
                    else
                        text.append("Ocean Data");
                    deletion = false;
                }
            } catch (SecurityException se) {
                Log.e(TAG, "", se);
                if (!deletion)
                    text.append(", Ocean Data");
                else
                    text.append("Ocean Data");
                deletion = false;
            }
        }

        // One toast either way, success or the accumulated failure list.
        if (deletion)
            ToastHelper.showToast("Successfully deleted cache");
        else
            ToastHelper.showToast(text.toString());
    }

    /**
     * Reads with the platform default charset and joins the lines without their line breaks; JSON
     * parsing does not depend on breaks between tokens. The stream is closed after a full read.
     */
    private static String readStream(final InputStream is) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        for (String line; (line = r.readLine()) != null; )
            total.append(line);
        is.close();

        return total.toString();
    }

    /**
     * Gets the currently selected land cache name. Returns the empty string if nothing is selected.
     * @return The name of the currently selected land cache. Will return the empty string if nothing is selected.
     */
    private String getSelectedLandCache() {
        // With no selection the spinner reports -1 (AdapterView.INVALID_POSITION), and get(-1)
        // throws IndexOutOfBoundsException, which becomes the empty string; a position past the
        // end of landCaches takes the same path.
        try {
            String selectedCache = landCaches.get(landSpinner
                    .getSelectedItemPosition());
            if (context.getResources().getString(R.string.none_selected)
                    .equals(selectedCache)) {
                return "";
            }
            return selectedCache;
        } catch (IndexOutOfBoundsException obe) {
            return "";
        }
    }

    /**
     * Returns the view's text with the leading /sdcard replaced by the
     * external storage path.
     */
    public static String resolveSdCardText(final TextView viewText) {
        // replaceFirst swaps the first "/sdcard" wherever it sits, so "/sdcard/atak/x" becomes the
        // external storage path followed by "/atak/x".
        return String.valueOf(viewText.getText()).replaceFirst("/sdcard",
                Environment.getExternalStorageDirectory().getPath());
    }

    private void onExitConfirmed(DialogInterface di, int which) {
        // This panel is popped first so that top() names the drop down to return to. The stored
        // intent is re-targeted to that action and broadcast; with no stored intent the main panel
        // is shown instead.
        OsppreDropDownManager.getInstance().removeFromBackStack();
        if (this.intent == null) {
            Intent newIntent = new Intent();
            newIntent.setAction(
                    LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
            AtakBroadcast.getInstance()
                    .sendBroadcast(newIntent);
        } else {
            intent.setAction(OsppreDropDownManager.getInstance().top());
            AtakBroadcast.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Closes only the exit dialog; the panel and its unsaved edits stay as they are.
     */
    private static void dismissExitDialog(DialogInterface di, int which) {
        di.dismiss();
    }

    /**
     * Only switches which group of fields is visible; nothing is persisted until Save.
     */
    private void onServerToggled(CompoundButton x, boolean checked) {
        toggleServerSettings(checked);
    }

    private void onClearCacheClicked(View x) {
        showDeleteCacheDialog();
    }

    private void onCreateLandCacheClicked(View x) {
        // The form is saved without closing before leaving, so the choices survive the trip to the
        // download drop down; if validation inside saveSettings fails nothing is written, but the
        // download drop down still opens.
        saveSettings(false);

        Intent intent = new Intent();
        // The download drop down receives the selected land cache name under the same extra key
        // that onReceive reads on return.
        // With nothing selected (-1) that is the "none selected" label.
        int position = landSpinner.getSelectedItemPosition();
        intent.putExtra("offlineDataCache", position < 0
                ? context.getResources().getString(R.string.none_selected)
                : landCaches.get(position));

        intent.setAction(CreateLandCacheReceiver.SHOW_DOWNLOAD_ACTION);
        AtakBroadcast.getInstance().sendBroadcast(intent);
    }

    /**
     * Same flow for ocean currents; onReceive reads the "currentsDataCache" key on return, selects
     * that name and shows its date range.
     */
    private void onCreateCurrentCacheClicked(View x) {
        saveSettings(false);

        Intent intent = new Intent();
        int position = currentsSpinner.getSelectedItemPosition();
        intent.putExtra("currentsDataCache", position < 0
                ? context.getResources().getString(R.string.none_selected)
                : currentsCaches.get(position));

        intent.setAction(CurrentsCacheDropDown.showDownloadAction);
        AtakBroadcast.getInstance().sendBroadcast(intent);
    }

    private void onBackClicked(View x) {
        this.onBackButtonPressed();
    }

    private void onSaveClicked(View x) {
        // true makes saveSettings close the drop down after a valid save, subject to the
        // credential and unsecured-socket checks.
        this.saveSettings(true);
    }

    private void onImportConfirmed(ImportManagerFileBrowser importFileBrowser,
            DialogInterface d, int which) {
        // AsyncTask.execute runs the import on AsyncTask's serial background executor, so reading
        // the file and running the inputs do not block the thread that delivered the click.
        AsyncTask.execute(() -> importLpiFile(importFileBrowser));
    }

    private static void dismissCacheDialog(DialogInterface di, int which) {
        di.dismiss();
    }

    private void onDeleteConfirmed(DialogInterface di, int which) {
        // The checkbox states at this moment are passed to the second confirmation dialog as plain
        // values, so it deletes exactly what was ticked here.
        confirmClearCache(landCheckBox.isChecked(), oceanCheckBox.isChecked());
    }

    private void onClearConfirmed(boolean clearLandDataCache,
            boolean clearMaritimeDataCache, DialogInterface di, int which) {
        // Reached only after both dialogs were confirmed.
        clearCaches(clearLandDataCache, clearMaritimeDataCache);
    }

    private static void dismissClearDialog(DialogInterface di, int which) {
        di.dismiss();
    }

    private void onUnsecureConfirmed(DialogInterface di, int which) {
        // Accepting unsecured sockets only closes the panel; saveSettings had already written the
        // settings before this dialog appeared.
        closeAfterSave();
    }

    private static void dismissUnsecureDialog(DialogInterface di, int which) {
        di.dismiss();
    }

    private void onCacheSelectionChanged(AlertDialog dialog,
            CompoundButton x,
            boolean checked) {
        // Keeps Yes enabled exactly while at least one box is checked, continuing from the
        // disabled start set in showDeleteCacheDialog.
        if (landCheckBox.isChecked() || oceanCheckBox.isChecked()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setEnabled(true);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setEnabled(false);
        }
    }

    /**
     * Replaces the leading /sdcard in the given path with the external
     * storage path.
     *
     * @param sdCardText the text to convert
     * @return The converted path.
     */
    @SuppressLint("SdCardPath")
    private static String resolveSdCardPath(final String sdCardText) {
        // Same mapping as resolveSdCardText: the first "/sdcard" anywhere in the string, not only
        // at its start, becomes the external storage path.
        return sdCardText.replaceFirst("/sdcard",
                Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Fills only the server fields; loadSettings calls it instead of loadOfflineSettings when
     * server mode is on.
     */
    private void loadServerSettings() {
        //Server
        TextView ipAddrText = settingsView.findViewById(R.id.osppreIpAddrText);
        TextView osppreText = settingsView.findViewById(R.id.ospprePortText);
        Switch enableWssSwitch = settingsView.findViewById(R.id.enableWssSwitch);

        String ipAddr = SettingsManager.getInstance()
                .getStringProperty("ipAddr");
        String port = SettingsManager.getInstance().getStringProperty("port");
        Boolean useWss = SettingsManager.getInstance()
                .getBooleanProperty("useWss");

        ipAddrText.setText(ipAddr);
        osppreText.setText(port);
        // When no value was ever stored, secure web sockets default to on.
        enableWssSwitch.setChecked((Boolean) DefaultValues.firstNonNull(useWss, true));
    }

    private void loadOfflineSettings() {
        //Offline
        String landCacheVal = SettingsManager.getInstance()
                .getStringProperty("offlineDataCache");
        // A missing or empty value selects the "none selected" entry, adding it to landCaches
        // first if needed.
        if (landCacheVal != null && !StringUtils.isEmpty(landCacheVal)) {
            File file = new File(landCacheVal);
            String baseName = file.getName();
            int existingIndex = landCaches.indexOf(baseName);
            landSpinner.setSelection(existingIndex);
        } else {
            selectNoneLandCache();
        }

        String currentsCacheVal = SettingsManager.getInstance()
                .getStringProperty("currentsDataCache");
        // Only null is treated as unset here; any other value is reduced to its base name,
        // selected, and has its date range shown.
        if (currentsCacheVal != null) {
            File file = new File(currentsCacheVal);
            String baseName = file.getName();
            int existingIndex = currentsCaches.indexOf(baseName);
            currentsSpinner.setSelection(existingIndex);
            showCurrentCacheRange(baseName);
        }

        // The bounds overlay switch defaults to on.
        Switch showDataCacheBoundsSwitch = settingsView
                .findViewById(R.id.showDataCacheBoundsSwitch);
        showDataCacheBoundsSwitch.setChecked(SettingsManager.getInstance()
                .getBooleanProperty("showDataCacheBounds", true));

        //EUD parameters
        EditText maxBoundingBoxInput = settingsView
                .findViewById(R.id.maxBoundingBoxInput);
        EditText maxDistInput = settingsView.findViewById(R.id.maxDistInput);

        // Defaults are "900.0" for the bounding box, kept as text, and 14 for maxDistEUD;
        // saveSettings falls back to the same 14 when that field does not parse.
        maxBoundingBoxInput.setText(SettingsManager.getInstance()
                .getStringProperty("maxBoundingEUD",
                        String.valueOf(900.0)));
        maxDistInput.setText(String.valueOf(SettingsManager.getInstance()
                .getIntegerProperty("maxDistEUD", 14)));

    }

    /**
     * Loads the saved settings into the view.
     */
    private void loadSettings() {

        try {
            // When no value was ever stored, the switch keeps its current state, which on the
            // first show comes from the layout.
            Switch osppreServerSwitch = settingsView
                    .findViewById(R.id.useOSPPREServer);

            Boolean useOSPPREServer = SettingsManager.getInstance()
                    .getBooleanProperty("useOSPPREServer",
                            osppreServerSwitch.isChecked());
            osppreServerSwitch.setChecked(useOSPPREServer);
            // The matching group is shown before loading, and only the group in use is filled; the
            // other group's fields keep whatever they already held.
            toggleServerSettings(useOSPPREServer);

            if (useOSPPREServer) {
                loadServerSettings();
            } else {
                loadOfflineSettings();
            }
            Switch lpiListenerSwitch = settingsView
                    .findViewById(R.id.lostPersonListenerSwitch);
            Boolean lpiListenerVal = SettingsManager.getInstance()
                    .getBooleanProperty("lpiListener");
            // The lost-person listener defaults to on when never saved.
            if (lpiListenerVal == null) {
                lpiListenerSwitch.setChecked(true);
            } else {
                lpiListenerSwitch.setChecked(lpiListenerVal);
            }


        } catch (Exception e) {
            // Any exception while reading properties is logged and stops loading partway, leaving
            // the remaining fields as they were.
            Log.e(TAG, "Error reading properties", e);
        }
    }

    private void closeAfterSave() {
        // Closes this drop down, then broadcasts the main panel's show action and confirms with a
        // toast.
        closeDropDown();
        final Intent newBackIntent = new Intent();
        Log.e(TAG,
                "Top Instance: " + OsppreDropDownManager.getInstance().top());
        newBackIntent.setAction(
                LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        AtakBroadcast.getInstance().sendBroadcast(newBackIntent);
        ToastHelper.showToast("Settings saved");
    }

    /**
     * Saves the settings in the drop down.
     */
    private void saveSettings(final boolean closeDropdown) {

        Switch osppreServerSwitch = settingsView
                .findViewById(R.id.useOSPPREServer);
        // Validation runs before anything is written, and each failure shows a toast and returns
        // with no setting changed: in this order offline land cache without metadata, empty
        // address, empty port, malformed port.
        Boolean useOSPPREServer = osppreServerSwitch.isChecked();

        String selectedLandCache = getSelectedLandCache();
        // With no land cache chosen this is the empty string, and that is the value
        // written.
        String offlineDataCache = StringHelper.isEmpty(selectedLandCache) ? ""
                : CreateLandCacheReceiver.LAND_DATA_PATH + selectedLandCache;

        // Checked only in offline mode with a land cache chosen: the joined path must contain the
        // metadata file that hasOfflineMetadata looks for.
        if (!useOSPPREServer && !StringHelper.isEmpty(selectedLandCache)
                && !hasOfflineMetadata(offlineDataCache)) {
            ToastHelper.showToast("Offline Land Data Cache location is invalid. " +
                    "Please correct before saving.");
            return;
        }

        String currentsDataCache = null;
        // Position 0 counts as no currents cache and leaves currentsDataCache null; the selection
        // listener likewise hides the date range at position 0.
        if (currentsSpinner.getSelectedItemPosition() > 0) {
            String selectedCurrentCache = currentsCaches.get(currentsSpinner
                    .getSelectedItemPosition());
            currentsDataCache = CurrentsCacheDropDown.currentDataPath
                    + selectedCurrentCache;
        }

        String ipAddr = null;
        String port = null;
        // Address and port are read only in server mode; offline they stay null and are written as
        // null.
        if (useOSPPREServer) {
            TextView ipAddrText = settingsView
                    .findViewById(R.id.osppreIpAddrText);
            ipAddr = String.valueOf(ipAddrText.getText());
            if (ipAddr.length() == 0) {
                ToastHelper.showToast("You must enter an IP address.");
                return;
            }

            TextView portText = settingsView
                    .findViewById(R.id.ospprePortText);
            port = String.valueOf(portText.getText());

            if (port.length() == 0) {
                ToastHelper.showToast("You must enter a port");
                return;
            } else if (!Utils.validatePort(port)) {
                ToastHelper.showToast(port + " is not a well-formed port.");
                return;
            }
        }

        Switch enableWssSwitch = settingsView
                .findViewById(R.id.enableWssSwitch);
        boolean useWss = enableWssSwitch.isChecked();

        // Fixed to false and written as such; no control in this method supplies a value for it.
        boolean enableExperimental = false;

        Switch lpiListenerSwitch = settingsView
                .findViewById(R.id.lostPersonListenerSwitch);
        boolean lpiListener = lpiListenerSwitch.isChecked();

        // Also fixed to false, like enableExperimental.
        boolean vibrateOnSliderMove = false;

        Switch showDataCacheBoundsSwitch = settingsView
                .findViewById(R.id.showDataCacheBoundsSwitch);
        boolean showDataCacheBounds = showDataCacheBoundsSwitch.isChecked();

        EditText maxBoundingBoxInput = settingsView
                .findViewById(R.id.maxBoundingBoxInput);
        EditText maxDistInput = settingsView.findViewById(R.id.maxDistInput);

        // The bounding box text is stored unparsed. Only the maxDist field is parsed, and text
        // that is not an integer, including an empty field, becomes 14.
        String maxBoundingBoxStr = maxBoundingBoxInput.getText().toString();
        int maxDist;
        try {
            maxDist = Integer.parseInt(maxDistInput.getText().toString());
        } catch (NumberFormatException nfe) {
            Log.e(TAG,
                    "NumberFormatException parsing max distribution input, using default of: 14",
                    nfe);
            maxDist = 14;
        }


        // All values are written before the closing decisions below, so none of the later dialogs
        // can undo the save.
        writeSettings(useOSPPREServer, offlineDataCache, currentsDataCache,
                ipAddr, port, useWss, enableExperimental, lpiListener,
                vibrateOnSliderMove,
                showDataCacheBounds, maxBoundingBoxStr, maxDist);

        // Offline mode closes at once. In server mode with WSS but no credentials an info dialog
        // appears and the panel stays open; without WSS a confirmation appears, and only its Yes
        // closes.
        if (closeDropdown) {
            if (!useOSPPREServer) {
                closeAfterSave();
            } else {
                if (useWss && !ServerUrls.hasCredentials()) {
                    showMissingCredentials();
                } else if (!useWss){
                    confirmUnsecureWebSockets();
                } else {
                    closeAfterSave();
                }
            }
        }
    }

    /**
     * Adds the "none selected" label to landCaches if missing, then selects its index; repeated
     * calls do not duplicate it.
     */
    private void selectNoneLandCache() {
        String noneSelected = context.getResources()
                .getString(R.string.none_selected);
        if (!landCaches.contains(noneSelected))
            landCaches.add(noneSelected);
        landSpinner.setSelection(landCaches.indexOf(noneSelected));
    }

    /**
     * Reads the cache's time range; any exception while constructing it is treated as corruption,
     * the cache is deleted through BaseDownloadDropDown and the label is left unchanged.
     */
    private void showCurrentCacheRange(String cacheVal) {
        File cacheFile = new File(CurrentsCacheDropDown.currentDataPath
                + cacheVal);
        OceanCurrentDataCache cache;
        try {
            cache = new OceanCurrentDataCache(cacheFile);
        } catch (Exception ce) {
            Log.e(TAG,
                    "Exception reading cache metadata, deleting corrupted cache: "
                            + cacheVal,
                    ce);
            BaseDownloadDropDown.deleteCorruptedCache(cacheFile);
            return;
        }
        // Times are passed to Date as milliseconds since the epoch and printed in UTC, hence the
        // literal "Z" after each, giving "Data Range: yyyy-MM-dd HH:mmZ to yyyy-MM-dd HH:mmZ".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        TextView cacheRange = settingsView.findViewById(
                R.id.currentCacheDateTimeRange);
        cacheRange.setText("Data Range: " + sdf.format(
                new Date(cache.getEarliestTime())) + "Z to " + sdf.format(
                        new Date(cache.getLatestTime())) + "Z");
        cacheRange.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter starts empty and is filled from a fresh listCacheNames result. landCaches is the
     * list the rest of the class indexes, while the adapter keeps its own copy of the names added
     * here.
     */
    private void setupLandSpinner(Context context) {
        landSpinner = settingsView.findViewById(R.id.selectLandCache);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item,
                new ArrayList<>());
        spinnerArrayAdapter
                .setDropDownViewResource(
                        android.R.layout.simple_spinner_dropdown_item);
        landSpinner.setAdapter(spinnerArrayAdapter);
        landCaches = CreateLandCacheReceiver.listCacheNames(this.context);

        landSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent,
                    final View v,
                    final int pos, final long id) {
                // Makes the shown selection's text white; for land the listener does nothing else.
                if (v instanceof TextView)
                    ((TextView) v).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        landCaches = CreateLandCacheReceiver.listCacheNames(this.context);
        spinnerArrayAdapter.clear();
        spinnerArrayAdapter.addAll(landCaches);
        spinnerArrayAdapter.notifyDataSetChanged();
        landSpinner.invalidate();

    }

    /**
     * Same setup as the land spinner, plus a listener that keeps the date range label in step with
     * the selection.
     */
    private void setupCurrentSpinner(Context context) {

        currentsSpinner = settingsView.findViewById(R.id.selectCache);
        TextView currentCacheDateTimeRange = settingsView.findViewById(
                R.id.currentCacheDateTimeRange);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item,
                new ArrayList<>());
        dataAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        currentsSpinner.setAdapter(dataAdapter);
        currentsCaches = CurrentsCacheDropDown.listCacheNames(this.context);

        currentsSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(final AdapterView<?> parent,
                            final View v,
                            final int pos, final long id) {
                        // currentsCaches is read when the callback fires, so it sees the list
                        // assigned after this listener was set.
                        if (v instanceof TextView)
                            ((TextView) v).setTextColor(Color.WHITE);
                        // Position 0 hides the range label; any other position loads that cache's
                        // range, which may delete a cache whose metadata cannot be read.
                        if (pos == 0)
                            currentCacheDateTimeRange
                                    .setVisibility(View.GONE);
                        else
                            showCurrentCacheRange(currentsCaches.get(pos));
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> parent) {
                    }
                });

        currentsCaches = CurrentsCacheDropDown.listCacheNames(this.context);
        dataAdapter.clear();
        dataAdapter.addAll(currentsCaches);
        dataAdapter.notifyDataSetChanged();
        currentsSpinner.invalidate();

    }

    /**
     * Method references are re-attached on each show; each view keeps only its latest listener, so
     * repeated shows do not stack handlers.
     */
    private void setupButtons() {
        // Setup button
        Switch osppreServerSwitch = this.settingsView
                .findViewById(R.id.useOSPPREServer);
        osppreServerSwitch
                .setOnCheckedChangeListener(this::onServerToggled);

        View clearCacheButton = this.settingsView
                .findViewById(R.id.clear_cache_button);
        clearCacheButton.setOnClickListener(this::onClearCacheClicked);

        View createLandCacheButton = this.settingsView
                .findViewById(R.id.createLandCacheButton);
        createLandCacheButton
                .setOnClickListener(this::onCreateLandCacheClicked);

        View createCurrentCacheButton = this.settingsView
                .findViewById(R.id.createCurrentCacheButton);
        createCurrentCacheButton
                .setOnClickListener(this::onCreateCurrentCacheClicked);

        final View backButton = this.settingsView
                .findViewById(R.id.backButton);
        backButton.setOnClickListener(this::onBackClicked);

        final View saveButton = this.settingsView
                .findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this::onSaveClicked);

        final View importLpiFromJsonButton = this.settingsView
                .findViewById(R.id.testCreateLpiFromJsonFile);
        importLpiFromJsonButton.setOnClickListener(this::showImportDialog);
    }

    /**
     * Builds a file browser inside an AlertDialog on the map view's context. Ok hands the browser
     * to onImportConfirmed and Cancel only closes; the dialog is given to the browser and resized
     * with AlertDialogHelper.adjustWidth after show, once its window exists.
     */
    private void showImportDialog(View v) {
        final ImportManagerFileBrowser importFileBrowser = ImportManagerFileBrowser
                .inflate(MapView.getMapView());
        importFileBrowser.setTitle("Import LPI Json");
        importFileBrowser.setStartDirectory(
                ATAKUtilities
                        .getStartDirectory(MapView.getMapView().getContext()));
        importFileBrowser.setExtensionTypes(atak.core.lu.a());
        AlertDialog.Builder b = new AlertDialog.Builder(
                MapView.getMapView().getContext());
        b.setView(importFileBrowser);
        b.setNegativeButton("Cancel", null);
        b.setPositiveButton("Ok",
                (dialog, which) -> onImportConfirmed(importFileBrowser, dialog,
                        which));
        final AlertDialog ad = b.create();
        importFileBrowser.setAlertDialog(ad);
        ad.show();
        AlertDialogHelper
                .adjustWidth(ad, 0.9d);
    }

    private void importLpiFile(ImportManagerFileBrowser importFileBrowser) {
        // A fixed seed is set on the plugin for this run and cleared back to null on both error
        // returns and after the run completes.
        OsppreManagerPlugin.getInstance(this.context).setRandomSeed2(2000L);
        // Only the first selected file is imported.
        File selectedFile = importFileBrowser.getSelectedFiles().iterator()
                .next();
        String fileStr;
        try {
            fileStr = readStream(new FileInputStream(selectedFile));
        } catch (IOException ioe) {
            Log.e(TAG,
                    "IOException reading selected file " + selectedFile.getPath(),
                    ioe);
            OsppreManagerPlugin.getInstance(this.context).setRandomSeed2(null);
            return;
        }

        LostPersonInputs lpi;
        try {
            // The JSON text is mapped onto LostPersonInputs; a parse error is logged and returns
            // before anything runs.
            lpi = OsppreObjectMapper.getInstance().readValue(fileStr,
                    LostPersonInputs.class);
        } catch (JsonProcessingException jpe) {
            Log.e(TAG,
                    "JsonProcessingException reading selected file " + selectedFile.getPath(),
                    jpe);
            OsppreManagerPlugin.getInstance(this.context).setRandomSeed2(null);
            return;
        }
        // A fresh random request id replaces any id the file held, so importing the same file
        // twice gives two distinct requests.
        lpi.setRequestId(UUID.randomUUID());
        LostPersonInputSettings settings;
        settings = new LostPersonInputSettings();
        settings.setInputs(lpi);
        LpiRunner runner;
        LpiHandler handler = new LpiHandler(settings);
        runner = new LpiRunner(handler, settings,
                OsppreManagerPlugin.getInstance(this.context), this.context);
        // run() is called directly, so it executes on this background thread and the navigation
        // below waits for it to return.
        runner.run();
        // Leaves this panel the same way onExitConfirmed does: pop, then broadcast the stored
        // intent to the new top, or the main panel if none is stored.
        OsppreDropDownManager.getInstance().removeFromBackStack();
        if (this.intent == null) {
            Intent newIntent = new Intent();
            newIntent.setAction(
                    LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
            AtakBroadcast.getInstance()
                    .sendBroadcast(newIntent);
        } else {
            intent.setAction(OsppreDropDownManager.getInstance().top());
            AtakBroadcast.getInstance().sendBroadcast(intent);
        }
        OsppreManagerPlugin.getInstance(this.context).setRandomSeed2(null);

    }

    /**
     * Shows the delete cache dialog.
     */
    private void showDeleteCacheDialog() {
        // Delete Data Cache modal layout
        View popupInputDialogView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_select_data_cache, null);
        // Stored in fields so onDeleteConfirmed can read their state after the dialog's Yes.
        landCheckBox = popupInputDialogView
                .findViewById(R.id.cb_land_offline_data_cache);
        oceanCheckBox = popupInputDialogView
                .findViewById(R.id.cb_ocean_offline_data_cache);

        // The inflated layout is wrapped in a FrameLayout before being set as the dialog view.
        ViewGroup viewGroup = new FrameLayout(context);
        viewGroup.addView(popupInputDialogView);

        // Warning Dialog
        final AlertDialog dialog = new AlertDialog.Builder(
                this.getMapView().getContext())
                        .setView(viewGroup)
                        .setTitle("Delete Cache")
                        .setPositiveButton(context.getResources()
                                .getText(R.string.yes_option),
                                this::onDeleteConfirmed)
                        .setNegativeButton(context.getResources()
                                .getText(R.string.no_option),
                                SettingsDropDownReceiver::dismissCacheDialog)
                        .show();

        // Disable the 'yes' button if no checkboxes are checked
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(false);
        // One listener serves both boxes, so toggling either re-evaluates whether Yes is enabled.
        CompoundButton.OnCheckedChangeListener cbChangeListener = (buttonView, isChecked) -> onCacheSelectionChanged(
                dialog, buttonView, isChecked);
        landCheckBox.setOnCheckedChangeListener(cbChangeListener);
        oceanCheckBox.setOnCheckedChangeListener(cbChangeListener);
    }

    private void confirmClearCache(boolean clearLandDataCache,
            boolean clearMaritimeDataCache) {
        // Second confirmation; only its Yes reaches clearCaches with the flags captured from the
        // first dialog.
        new AlertDialog.Builder(this.getMapView().getContext())
                .setTitle("Delete Cache")
                .setMessage(
                        "Are you sure you want to clear the cache? This action cannot be undone. " +
                                "It is recommended to restart ATAK when complete.")
                .setPositiveButton(context.getResources()
                        .getText(R.string.yes_option),
                        (di, which) -> this.onClearConfirmed(
                                clearLandDataCache, clearMaritimeDataCache, di,
                                which))
                .setNegativeButton(context.getResources()
                        .getText(R.string.no_option),
                        SettingsDropDownReceiver::dismissClearDialog)
                .show();

    }

    /**
     * Shows either the server settings or the phone-only settings
     * based on the OSPPRE server switch.
     */
    private void toggleServerSettings(final boolean useOSPPREServer) {
        // Exactly one of the two groups is visible at a time, chosen by the server switch.
        LinearLayout settingServerProps = settingsView
                .findViewById(R.id.settingServerPropsLayout);
        LinearLayout settingPhoneProps = settingsView
                .findViewById(R.id.settingPhoneOnlyPropsLayout);

        if (useOSPPREServer) {
            settingServerProps.setVisibility(View.VISIBLE);
            settingPhoneProps.setVisibility(View.GONE);
        } else {
            settingServerProps.setVisibility(View.GONE);
            settingPhoneProps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true whatever the user later picks; Yes pops the back stack through onExitConfirmed,
     * and No only dismisses, leaving the edits in the view.
     */
    protected boolean onBackButtonPressed() {

        // Warning Dialog
        new AlertDialog.Builder(this.getMapView().getContext())
                .setTitle("Are you sure you want to exit?")
                .setMessage("All changes will be lost.")
                .setPositiveButton(context.getResources()
                        .getText(R.string.yes_option),
                        this::onExitConfirmed)
                .setNegativeButton(context.getResources()
                        .getText(R.string.no_option),
                        SettingsDropDownReceiver::dismissExitDialog)
                .show();
        return true;

    }

    private void confirmUnsecureWebSockets() {
        // Shown by saveSettings after the settings are written; Yes closes the panel through
        // onUnsecureConfirmed, and No keeps it open.
        new AlertDialog.Builder(this.getMapView().getContext())
                .setTitle("Using Unsecure Protocol")
                .setMessage("You have chosen to use web sockets without TLS. This protocol does not provide any"
                                + " confidentiality or authentication guarantees. Are you sure you want to use it?")
                .setPositiveButton("Yes",
                        this::onUnsecureConfirmed)
                .setNegativeButton("No",
                        SettingsDropDownReceiver::dismissUnsecureDialog)
                .show();
    }

    private void showMissingCredentials() {
        // This dialog has no buttons and is closed only by dismissing it; the settings are already
        // saved and the panel stays open.
        new AlertDialog.Builder(this.getMapView().getContext())
                .setTitle("Missing Credentials")
                .setMessage("You have chosen secure web sockets, but OSPPRE cannot find your credentials. To correct this, please specify your"
                                + " TAK Server connection via visiting Settings > Network connections > and add a TAK Server connection.")
                .show();
    }

    /**
     * Shows or hides the advanced section; the caller keeps advancedOptionsVisible and the arrow
     * icon in step.
     */
    private void toggleAdvancedOptions(View v, final boolean advancedVisible) {
        LinearLayout advancedOptions = v.findViewById(
                R.id.settings_advanced_options);
        if (advancedVisible) {
            advancedOptions.setVisibility(View.VISIBLE);
        } else {
            advancedOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the performance section; the caller keeps performanceOptionsVisible and the
     * arrow icon in step.
     */
    private void togglePerformanceOptions(View v,
            final boolean performanceVisible) {
        LinearLayout performanceOptions = v
                .findViewById(R.id.settings_performance_options);
        if (performanceVisible) {
            performanceOptions.setVisibility(View.VISIBLE);
        } else {
            performanceOptions.setVisibility(View.GONE);
        }
    }

    private boolean hasOfflineMetadata(String offlineDataCacheFqn) {
        // True only when the file named by offline_metadata_file_name exists inside the given
        // directory; the path is used as given, without any /sdcard mapping.
        File f = new File(offlineDataCacheFqn,
                context.getString(R.string.offline_metadata_file_name));
        if (f.exists())
            return true;
        return false;
    }

    /**
     * Writes each value under a fixed key. loadSettings, loadServerSettings and
     * loadOfflineSettings read the same keys, except enableExperimentalFeatures and vibrateSlider,
     * which are written but not read in this class. offlineDataCache is the empty string when no
     * land cache is chosen, while currentsDataCache, ipAddr and port may be null.
     */
    private void writeSettings(final Boolean useOSPPREServer,
            final String offlineDataCache, final String currentsDataCache,
            final String ipAddr, final String port, final boolean useWss,
            final boolean enableExperimentalFeatures,
            final boolean lpiListenerVal, final boolean vibrateOnSliderMove,
            final boolean showDataCacheBounds, final String maxBoundSqKm,
            final int maxDist) {
        SettingsManager.getInstance()
                .writeBooleanProperty("useOSPPREServer", useOSPPREServer);
        SettingsManager.getInstance()
                .writeStringProperty("offlineDataCache", offlineDataCache);
        SettingsManager.getInstance()
                .writeStringProperty("currentsDataCache", currentsDataCache);
        SettingsManager.getInstance().writeBooleanProperty("showDataCacheBounds",
                showDataCacheBounds);
        SettingsManager.getInstance().writeStringProperty("ipAddr", ipAddr);
        SettingsManager.getInstance().writeStringProperty("port", port);
        SettingsManager.getInstance().writeBooleanProperty("useWss", useWss);
        SettingsManager.getInstance().writeBooleanProperty(
                "enableExperimentalFeatures", enableExperimentalFeatures);
        SettingsManager.getInstance().writeBooleanProperty("lpiListener",
                lpiListenerVal);
        SettingsManager.getInstance().writeBooleanProperty("vibrateSlider",
                vibrateOnSliderMove);

        SettingsManager.getInstance()
                .writeStringProperty("maxBoundingEUD", maxBoundSqKm);
        SettingsManager.getInstance().writeIntegerProperty("maxDistEUD",
                maxDist);

    }
}
