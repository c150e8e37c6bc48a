/*
 * Drives a map drop-down that lists lost person instances from three sources as a three-column
 * grid of name, time and an archive control: the server list, the instances held in local state,
 * and zipped archives on external storage. onReceive is the entry point. ACTION_SHOW reloads local
 * state and then either asks the server for its list over a WebSocket or draws the local instances
 * at once, while the loading and deleting result actions feed parsed lists, deletions and errors
 * back in. Each row opens a dialog whose buttons chain into selecting, downloading, deleting on
 * the server or locally, restoring an archive, or deleting an archive. displayLostPersonInstances
 * rebuilds the whole grid on every change and resets the checkbox selection, so rootView, table,
 * selectedInstances and lastLostPersonInfos are shared state across all of these paths.
 */
package talvator.OSPPRE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.FileUtility;
import com.galdetix.android.landsar.utils.LayerUtils;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.landsar.utils.MissionPackageUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.missionpackage.file.MissionPackageManifest;
import com.galdetix.android.missionpackage.file.NameValuePair;
import com.galdetix.coremap.log.Log;
import com.bbn.roger.osppre.core_interface.OsppreConfiguration;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.OsppreObjectMapper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Triple;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * All work happens in response to intents passed to onReceive and to clicks on views it wires up;
 * the grid and dialogs are created on demand and never cached between redraws.
 */
public class LostPersonListDropDown extends LostPersonTableBase {

    /**
     * Filled on the first call to getObjectMapper and reused for every later parse.
     */
    private static ObjectMapper objectMapper;
    /**
     * Intent action handled by onReceive to open and rebuild the list; archive import and archive
     * deletion also create intents with this action to refresh the view.
     */
    public final static String ACTION_SHOW = "ag0";
    public static final String DOWNLOADED = "downloaded";
    private final View rootView;
    /**
     * Assigned only inside displayLostPersonInstances, so it stays null until the first draw;
     * showProgress and hideProgressBar check for null before toggling it.
     */
    private GridLayout table;
    /**
     * The action names all start with the class's simple name, so each one is unique to this
     * drop-down; onReceive compares the incoming action against them with equals.
     */
    public static final String FINISHED_LOADING_ACTION = LostPersonListDropDown.class.getSimpleName() + ".FINISHED_LOADING_LOST_PERSON_INSTANCES";
    public static final String DISPLAY_SELECT_DIALOG_ACTION = LostPersonListDropDown.class.getSimpleName() + ".DISPLAY_SELECT_DIALOG";
    public static final String ERROR_LOADING_ACTION = LostPersonListDropDown.class.getSimpleName() + ".ERROR_LOADING_LOST_PERSON_INSTANCES";
    public static final String FINISHED_DELETING_ACTION = LostPersonListDropDown.class.getSimpleName() + ".FINISHED_DELETING_LOST_PERSON_INSTANCE";
    public static final String ERROR_DELETING_ACTION = LostPersonListDropDown.class.getSimpleName() + ".ERROR_DELETING_LOST_PERSON_INSTANCE";
    /**
     * Replaced with a fresh HttpClientFactory client at the start of each server request rather
     * than kept from the constructor.
     */
    private OkHttpClient httpClient;
    private static final String LOG_TAG = LostPersonListDropDown.class.getSimpleName();
    private ImageButton backButton;
    /**
     * Captured from the most recent onReceive call and handed to MissionNameWebSocketListener; it
     * is null until the first intent arrives.
     */
    private Context context;
    /**
     * A copy of the last server list, made after sorting in onReceive; the select handlers redraw
     * the grid from it so the server rows remain visible after a selection.
     */
    private List<LostPersonInfo> lastLostPersonInfos = new ArrayList<>();
    /**
     * Instances whose archive checkbox is ticked. The checkbox listeners, the redraw that clears
     * it, and archiveSelected all synchronize on this set before touching it.
     */
    private final Set<LostPersonInstanceInfo> selectedInstances = new HashSet<>();
    /**
     * Archives whose import is still in flight; several restores may overlap, and the progress bar
     * is hidden only once the last one has been removed from this set.
     */
    private final Set<File> pendingArchiveFiles = Collections.synchronizedSet(new HashSet<>());

    /**
     * Extra key carrying the UUID of a just-restored archive on an ACTION_SHOW intent, so
     * onReceive selects that instance after drawing the list.
     */
    private static final String EXTRA_FROM_ARCHIVE = "FromArchive";

    /**
     * Column widths in characters, applied by truncateText; a name longer than 16 characters is
     * cut to its first 13 plus "...".
     */
    private static int NAME_COLUMN_WIDTH = 16;
    private static int TIME_COLUMN_WIDTH = 22;


    /**
     * Inflates the layout with attachToRoot false, so mapView only supplies layout parameters and
     * the view is attached later by showDropDown; if no inflater is available, rootView is left
     * null.
     */
    public LostPersonListDropDown(final MapView mapView, final Context context) {
        super(mapView, context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (inflater == null) {
            Log.e(LOG_TAG, "Unable to inflate layout; layout inflater was null");
            rootView = null;
        } else {
            rootView = inflater.inflate(R.layout.select_lp_layout, mapView, false);
        }
    }

    /**
     * Only an instance already held in local state can be selected. The current instance is passed
     * along as the previous one only when it differs from lpi; re-selecting the current one passes
     * null. The grid is then redrawn from lastLostPersonInfos as connected before control returns
     * to the main drop-down.
     */
    private void selectInstance(LostPersonInstanceInfo lpi) {
        Log.i(LOG_TAG, "Selecting lost person: name = '" + lpi.getName() + "', uuid = '" + lpi.getUUID().toString() + "'");

        if (LostPersonInstanceState.getState().containsInstance(lpi.getUUID())) {

            LostPersonInstanceInfo currentInstance = LostPersonInstanceState.getState().getCurrentInstance();
            if (currentInstance != null && !lpi.equals(currentInstance)) {
                MissionPackageUtils.performSelectLPIIntent(lpi, currentInstance);
            } else {
                MissionPackageUtils.performSelectLPIIntent(lpi, null);
            }

            displayLostPersonInstances(lastLostPersonInfos, new ArrayList<>(), true);
            onBackButtonPressed();

        } else {
            Logger2.notifyUser("Error selecting lost person instance; not found");
            Log.e(LOG_TAG, "Could not select lost person instance; not found");
        }
    }

    /**
     * Dialog for a row read from an archive file: Cancel dismisses it, the neutral button asks for
     * confirmation before deleting the file, and the positive button restores the archive without
     * the three-instance check made by the row's restore button.
     */
    private void showArchivedInfoDialog(LostPersonInfo lostPersonInfo, File archive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
        builder.setTitle(mContext.getResources().getString(R.string.archived_lost_person_info));
        // The start time is a millisecond epoch value; it is formatted in the device's default
        // locale and time zone, so the same archive shows different clock times on devices set to
        // different zones.
        Date lpiTime = new Date(lostPersonInfo.getStartTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedDateTime = sdf.format(lpiTime);
        String message = "Name: " + lostPersonInfo.getName() + "\n" + "UUID: " + lostPersonInfo.getId() + "\n" + "Time Received: " + formattedDateTime + "\n";

        builder.setMessage(message);
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel_button), (d, i) -> dismissCancelDialog(d, i));
        builder.setNeutralButton(mContext.getResources().getString(R.string.delete_archive), (d, i) -> confirmDeleteArchive(lostPersonInfo, archive, d, i));
        builder.setPositiveButton(mContext.getResources().getString(R.string.restore_lpi_button), (d, i) -> restoreArchiveConfirmed(archive, lostPersonInfo, d, i));
        builder.show();
    }

    /**
     * @param lostPersonInfo the lost person instance to show.
     */
    private void showInstanceInfoDialog(final LostPersonInstanceInfo lostPersonInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
        builder.setTitle("Lost Person Info");
        // Convert timeIn from Unix timestamp to formatted date string
        Date lpiTime = new Date(lostPersonInfo.getTimeIn());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String formattedDateTime = sdf.format(lpiTime);

        // Set the dialog message with lost person details
        String message = "Name: " + lostPersonInfo.getName() + "\n"
                + "UUID: " + lostPersonInfo.getUUID() + "\n" + "Time Received: " + formattedDateTime + "\n" + "Motion model: " + lostPersonInfo.getLostPersonInfo().getTheModel() + "\n" + "Movement schedule: " + lostPersonInfo.getLostPersonInfo().getMoveSchedule().name() + "\n";
        // The message reads the motion model and movement schedule from the wrapped
        // LostPersonInfo; getMoveSchedule().name() implies the schedule is an enum constant.
        builder.setMessage(message);

        // Select returns to the main drop-down after redrawing, while Delete does not delete at
        // once: it opens confirmDeleteFromServer, which deletes both the server copy and the local
        // copy.
        builder.setNegativeButton("Cancel", (d, i) -> dismissInstanceInfoDialog(d, i));
        builder.setNeutralButton("Select", (d, i) -> selectInstanceAndClose(lostPersonInfo, d, i));
        builder.setPositiveButton("Delete", (d, i) -> deleteInstanceConfirmed(lostPersonInfo, d, i));

        // Show the dialog
        builder.show();
    }

    /**
     * Offline counterpart of showInstanceInfoDialog for an instance held locally: the time
     * includes the zone suffix ("z"), the UUID is left out, and Delete only removes the cached
     * copy, after a confirmation step.
     */
    private void showLocalInstanceDialog(final LostPersonInstanceInfo lostPersonInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
        builder.setTitle("Lost Person Info");

        // Convert timeIn from Unix timestamp to formatted date string
        Date lpiTime = new Date(lostPersonInfo.getTimeIn());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault());
        String formattedDateTime = sdf.format(lpiTime);

        // Set the dialog message with lost person details
        String message = "Name: " + lostPersonInfo.getName() + "\n" + "Time Created: " + formattedDateTime + "\n" + "Motion model: " + lostPersonInfo.getLostPersonInfo().getTheModel() + "\n" + "Movement schedule: " + lostPersonInfo.getLostPersonInfo().getMoveSchedule().name() + "\n";
        builder.setMessage(message);

        builder.setNegativeButton("Cancel", (d, i) -> dismissLocalInstanceDialog(d, i));
        // Select redraws the grid as disconnected and then returns to the main drop-down, just as
        // the connected variant does.
        builder.setNeutralButton("Select", (d, i) -> selectInstanceKeepDropDown(lostPersonInfo, d, i));
        builder.setPositiveButton("Delete Local Copy", (d, i) -> deleteLocalCopyConfirmed(lostPersonInfo, d, i));

        // Show the dialog
        builder.show();
    }

    /**
     * Shown while connected for a server row that is not held locally. Download asks the server
     * for the mission package, and Delete goes through the same confirmation used for local
     * instances.
     */
    private void showServerInfoDialog(final LostPersonInfo lostPersonInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
        builder.setTitle("Lost Person Info");

        // Set the dialog message with lost person details
        String message = "Name: " + lostPersonInfo.getName() + "\n" +
                "Motion model: " + lostPersonInfo.getTheModel() + "\n" + "Movement schedule: " + lostPersonInfo.getMoveSchedule().name() + "\n";
        builder.setMessage(message);

        builder.setNegativeButton("Cancel", (d, i) -> dismissServerInfoDialog(d, i));
        builder.setNeutralButton("Download", (d, i) -> downloadInstance(lostPersonInfo, d, i));
        builder.setPositiveButton("Delete", (d, i) -> deleteServerConfirmed(lostPersonInfo, d, i));

        // Show the dialog
        builder.show();
    }

    /**
     * Shown for a row that is not held locally while offline; it has no buttons, so the only way
     * out is to dismiss it.
     */
    private void showReadOnlyInfoDialog(final LostPersonInfo lostPersonInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
        builder.setTitle("Lost Person Info");

        // Set the dialog message with lost person details
        String message = "Name: " + lostPersonInfo.getName() + "\n" +
                "UUID: " + lostPersonInfo.getId() + "\n" +
                "Motion model: " + lostPersonInfo.getTheModel() + "\n" + "Movement schedule: " + lostPersonInfo.getMoveSchedule().name() + "\n";
        builder.setMessage(message);

        builder.show();
    }

    /**
     * Marks the grid as busy: it shows the spinner and a blue status text, and disables the table
     * if one has been drawn. It requires rootView to be non-null. hideProgressBar reverses all
     * three effects.
     */
    private void showProgress(String message) {
        final ProgressBar progressBar = rootView.findViewById(R.id.indeterminateBar);
        progressBar.setVisibility(View.VISIBLE);
        TextView tx = rootView.findViewById(R.id.progress_text);
        tx.setText(message);
        tx.setTextColor(mContext.getResources().getColor(android.R.color.holo_blue_light));
        tx.setVisibility(View.VISIBLE);

        if (table != null) {
            table.setEnabled(false);
        }
    }

    /**
     * Opens a WebSocket to the delete endpoint and, without waiting for a reply, hides the
     * instance's map layers and purges it from local state. A FINISHED_DELETING_ACTION intent
     * later makes onReceive run deleteLocalData for the UUID in its "deleted_lpi_uuid" extra.
     */
    private void deleteInstanceOnServer(String lpUUID) {
        try {
            httpClient = HttpClientFactory.getClient();

            String url = ServerUrls.getUrl("/FINDER/deleteLostPersonInstance");

            // With no server URL configured the method returns silently: no request is sent, the
            // user is not notified, and local state is left alone.
            if (url == null) {
                return;
            }

            WebSocketListener webSocketListener = new DeleteLpiWebSocketListener(lpUUID);

            Request request = new Request.Builder().url(url).build();

            httpClient.newWebSocket(request, webSocketListener);

            // UUID.fromString throws IllegalArgumentException on a malformed string; the catch
            // below turns that into the generic "Error sending request" notice, after the socket
            // has already been opened.
            LayerUtils.hideAllLayers(UUID.fromString(lpUUID));
            LostPersonInstanceState.getState().purgeInstance(UUID.fromString(lpUUID));
            Logger2.notifyUser("Deleting map assets associated with LPI. This may take several seconds.");
        } catch (Exception e) {
            Log.e(LOG_TAG, "Caught exception", e);
            Logger2.notifyUser("Error sending request");
        }
    }

    /**
     * Asks the server for the mission package that belongs to one instance. When no URL is
     * configured, the spinner started by the caller is hidden and nothing is sent.
     */
    private void requestMissionPackage(UUID lpInstanceUUID) {
        try {
            httpClient = HttpClientFactory.getClient();

            String url = ServerUrls.getUrl("/FINDER/getMissionPackageName");

            if (url == null) {
                hideProgressBar();
                return;
            }

            Log.d(LOG_TAG, "Submitting web sockets request to: " + url + " with uuid " + lpInstanceUUID);

            WebSocketListener webSocketListener = new MissionNameWebSocketListener(lpInstanceUUID, context);

            Request request = new Request.Builder().url(url).build();

            httpClient.newWebSocket(request, webSocketListener);

            // After the request is opened, an intent for the main drop-down is handed to
            // AtakBroadcast.a().a with extras that ask it to show a progress bar and not to zoom
            // to the current instance.
            Intent intent = new Intent();
            intent.putExtra("progress_bar", true);
            intent.putExtra("zoom_to_current", false);
            intent.setAction(ButtonAction.SHOW_MAIN_RECEIVER_ACTION);
            AtakBroadcast.a().a(intent);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Caught exception", e);
            Logger2.notifyUser("Error sending request");
        }
    }

    /**
     * Starts fetching the server's instance list. onReceive expects the result as a
     * FINISHED_LOADING_ACTION intent whose "lpis_list" extra holds JSON, or as
     * ERROR_LOADING_ACTION, which it handles with onServerError.
     */
    private void requestInstanceList() {
        try {
            httpClient = HttpClientFactory.getClient();

            String url = ServerUrls.getUrl("/FINDER/viewLostPersonInstances");

            // Hides the spinner that onReceive started with showServerLoading, so a missing URL
            // does not leave the grid disabled.
            if (url == null) {
                hideProgressBar();
                return;
            }

            Log.d(LOG_TAG, "Submitting web sockets request to: " + url);

            WebSocketListener webSocketListener = new LpiListWebSocketListener();

            Request request = new Request.Builder().url(url).build();

            httpClient.newWebSocket(request, webSocketListener);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Caught exception", e);
            Logger2.notifyUser("Error sending request");
        }
    }

    /**
     * Deletes an LPI instance from the local cache.
     * <p>
     * This method removes the LPI from the displayed list of instances, purges it
     * from the local state if it exists, clears its area data when not connected
     * to the server, removes its model data and deletes its mission package.
     *
     * @param lpUUID            The UUID of the lost person instance.
     * @param testMessage       The name shown in the deletion message, or null for no message.
     * @param connectedToServer Whether the application is connected to the server.
     */
    private void deleteLocalData(UUID lpUUID, String testMessage, boolean connectedToServer) {
        // Stays null if no locally held instance has the given id; in that case no area data is
        // cleared further down.
        UUID aoiUUID = null;

        // Builds the list from local state rather than from the last server list, so the redraw
        // after a deletion shows only locally held instances.
        List<LostPersonInfo> knownInstances = new ArrayList<>();

        for (LostPersonInstanceInfo lostPersonInstanceInfo : LostPersonInstanceState.getState().getAllInstanceInfo()) {
            knownInstances.add(lostPersonInstanceInfo.getLostPersonInfo());
        }

        // Uses the iterator's own remove so the list can shrink during the walk; every entry whose
        // id matches is dropped, and aoiUUID ends up holding the area-data id of the last match.
        Iterator<LostPersonInfo> iterator = knownInstances.iterator();
        while (iterator.hasNext()) {
            LostPersonInfo lp = iterator.next();
            Log.d(LOG_TAG, "deleteLocalData: looping through: " + lp.getId());
            if (lp.getId().equals(lpUUID)) {
                aoiUUID = lp.getAreaDataid();
                iterator.remove();
            }
        }

        Log.d(LOG_TAG, "deleteLocalData: looping through size: " + knownInstances.size());

        // Redraws before the purge; the deleted id is no longer in the list, so its row vanishes
        // even though it is still in local state at this point.
        displayLostPersonInstances(knownInstances, new ArrayList<>(), connectedToServer);

        if (LostPersonInstanceState.getState().containsInstance(lpUUID)) {
            Log.i(LOG_TAG, "Purging instance: " + lpUUID);
            LostPersonInstanceState.getState().purgeInstance(lpUUID);
        }

        // Area data is cleared only when offline. Local deletion (onDeleteLocalConfirmed) always
        // passes false, so it always clears it; the server-delete path passes the live setting.
        if (!connectedToServer) {
            if (aoiUUID != null) {
                Log.i(LOG_TAG, "Removing areadata " + aoiUUID);
                OsppreConfiguration.getInstance().getAreaDataManager().clearAreaDataForId(aoiUUID);
            }
        }

        // Model data is removed asynchronously, and the callback only logs completion; the
        // notification and the mission-package delete below run without waiting for it.
        ModelDataFileFactory.getInstance(null).removeLpiAsync(lpUUID, true,
                () -> logDeleted(lpUUID));

        // A null name suppresses the user notice, which is how the server-delete path
        // (FINISHED_DELETING_ACTION) stays silent.
        if (testMessage != null) {
            Logger2.notifyUser("Deleted LPI " + testMessage);
        }

        LostPersonInstanceState.deleteLPIMissionPackage(lpUUID.toString());
    }

    /**
     * Confirmation before a server deletion; Yes hides the current instance's layers and sends the
     * delete request, No just dismisses.
     */
    private void confirmDeleteFromServer(final LostPersonInfo lostPersonInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());

        builder.setTitle("Lost Person Info");
        builder.setMessage("Are you sure you want to delete this lost person instance? Doing so will " + "remove it from the server, and also delete your local copy (if you have one)." + "\n\n" + "UUID: " + lostPersonInfo.getId());
        builder.setPositiveButton("Yes", (d, i) -> onDeleteFromServerConfirmed(lostPersonInfo, d, i));
        builder.setNegativeButton("No", (d, i) -> dismissDialog(d, i));

        builder.show();
    }

    /**
     * Confirmation before deleting only the cached copy; Yes runs deleteLocalData as offline, so
     * area data is cleared too.
     */
    private void confirmDeleteLocal(final LostPersonInstanceInfo lostPersonInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());

        builder.setTitle("Lost Person Info");
        builder.setMessage("Are you sure you want to delete this lost person instance? Doing so will " + "delete your cached local copy, but will not affect the server." + "\n\n" + "UUID: " + lostPersonInfo.getLostPersonInfo().getId());
        builder.setPositiveButton("Yes", (d, i) -> onDeleteLocalConfirmed(lostPersonInfo, d, i));
        builder.setNegativeButton("No", (d, i) -> dismissDeleteLocalDialog(d, i));

        builder.show();
    }

    /**
     * Displays a table listing lost person instances.
     *
     * <p>This method clears any existing content in the table and populates it
     * with the latest lost person instance information, including their name
     * and time, and an archive checkbox for locally loaded instances.</p>
     *
     * <p>Each lost person instance is represented as a row in the table, and if
     * the instance is currently selected, it will be highlighted. Users can
     * click on the name or time of a lost person instance to view more details.</p>
     *
     * <p>In addition to the lost person instances from the server, it also
     * displays archived lost person instances retrieved from local storage.</p>
     *
     * <p>Finally, if any lost person instances have been removed from the server,
     * the method prompts the user to confirm whether they want to delete those
     * instances locally.</p>
     *
     * @param lostPersonInfosFromServer A list of lost person information retrieved from the server.
     * @param removedLostPersonInfos    A list of lost person information that has been removed from the server.
     * @param connectedToServer         A boolean flag indicating whether the application is currently connected to the server.
     */
    private void displayLostPersonInstances(final List<LostPersonInfo> lostPersonInfosFromServer, final List<LostPersonInstanceInfo> removedLostPersonInfos, final boolean connectedToServer) {
        // Sorts the caller's list in place by name, unnamed ones last, so the list must support
        // set; ArrayList and Arrays.asList both do.
        lostPersonInfosFromServer.sort(LostPersonListDropDown::compareByName);

        // Each child gets its own LayoutParams object, because GridLayout stores the cell position
        // of each child in its params.
        GridLayout.LayoutParams nameLayoutParams = createLayoutParams();
        GridLayout.LayoutParams timeLayoutParams = createLayoutParams();

        final TextView nameHeader = createHeader("Name");
        final TextView timeHeader = createHeader("Time");

        this.table = rootView.findViewById(R.id.lpi_table);
        // Children fill the grid row by row, three per row, so every row below adds exactly three
        // views (name, time, and a checkbox, an empty cell or a button); adding two or four would
        // shift every later cell.
        this.table.setColumnCount(3);
        this.table.removeAllViews();
        this.table.addView(nameHeader, nameLayoutParams);
        this.table.addView(timeHeader, timeLayoutParams);

        final TextView emptyHeader = createHeader("Archive");
        this.table.addView(emptyHeader, createLayoutParams());
        this.table.invalidate();

        // The checkboxes are recreated unchecked on every redraw, so the set is cleared to match;
        // otherwise archiving could act on rows that no longer show a tick.
        synchronized (selectedInstances) {
            selectedInstances.clear();
        }

        int i = 0;
        while (i < lostPersonInfosFromServer.size()) {
            GridLayout.LayoutParams lpName = createLayoutParams();
            GridLayout.LayoutParams lpTime = createLayoutParams();

            final LostPersonInfo currLostPersonInfo = lostPersonInfosFromServer.get(i);

            // Highlight the currently selected lost person in the table
            final boolean currentlySelectedEntry;

            // Compares against the current instance fetched fresh from state for each row; when
            // nothing is selected, no row is highlighted.
            if (LostPersonInstanceState.getState().getCurrentInstance() != null) {
                currentlySelectedEntry = currLostPersonInfo.getId().equals(LostPersonInstanceState.getState().getCurrentInstance().getUUID());
            } else {
                currentlySelectedEntry = false;
            }

            Log.i(LOG_TAG, "LPI: name: '" + currLostPersonInfo.getName());

            // A null name shows as "Unspecified"; because compareByName sorts nulls last, those
            // rows appear at the end of the server rows.
            final String name;
            if (currLostPersonInfo.getName() != null) {
                name = Logger2.formatForDisplay(currLostPersonInfo.getName());
            } else {
                name = "Unspecified";
            }

            final TextView nameTv = createCell(truncateText(name, NAME_COLUMN_WIDTH), currentlySelectedEntry);

            // Rows held locally show the local receive time (timeIn) and an archive checkbox, and
            // open the instance dialogs; all other rows show the server start time and an empty
            // third cell, and open the server dialogs.
            if (LostPersonInstanceState.getState().containsInstance(currLostPersonInfo.getId())) {
                Log.d(LOG_TAG, "displayLostPersonInstanceMetadata: 1");

                final LostPersonInstanceInfo currLostPersonInstanceInfo = LostPersonInstanceState.getState().getInstance(currLostPersonInfo.getId());

                Date lpiTime = new Date(currLostPersonInstanceInfo.getTimeIn());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String formattedDateTime = sdf.format(lpiTime);

                final TextView timeTv = createCell(truncateText(formattedDateTime, TIME_COLUMN_WIDTH), currentlySelectedEntry);

                this.table.addView(nameTv, lpName);
                this.table.addView(timeTv, lpTime);

                nameTv.setOnClickListener(v -> onServerInstanceNameClicked(connectedToServer, currLostPersonInstanceInfo, v));

                timeTv.setOnClickListener(v -> onServerInstanceTimeClicked(connectedToServer, currLostPersonInstanceInfo, v));

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with attachToRoot false so the row can be added to the table below with
                // its own grid LayoutParams.
                View checkboxRow = inflater.inflate(R.layout.table_checkbox, mParent, false);
                CheckBox cb = checkboxRow.findViewById(R.id.archiveCb);
                // A ColorStateList picks the first state set that matches, and the empty set
                // matches everything, so the checked entry must come first or every checkbox would
                // use the unchecked colour.
                int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, // checked state
                        new int[]{} // default (unchecked) state
                };

                // The selected row gets a blue background, so its checkbox uses darker tints to
                // stay visible; other rows keep the bottom border and lighter tints.
                if (currentlySelectedEntry) {
                    checkboxRow.setBackgroundColor(mContext.getColor(R.color.holo_blue_light));
                    int[] checkboxColors = new int[]{mContext.getColor(R.color.primary), mContext.getColor(R.color.darker_gray)};
                    cb.setButtonTintList(new ColorStateList(states, checkboxColors));
                } else {
                    checkboxRow.setBackground(mContext.getDrawable(R.drawable.bottom_border));
                    int[] checkboxColors = new int[]{mContext.getColor(R.color.holo_blue_dark), mContext.getColor(R.color.lighter_gray)};
                    cb.setButtonTintList(new ColorStateList(states, checkboxColors));
                }

                // Keeps selectedInstances in step with the ticks; because LostPersonInstanceInfo
                // is stored in a HashSet, its equals and hashCode decide whether an untick removes
                // the entry.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        synchronized (selectedInstances) {
                            if (isChecked) {
                                selectedInstances.add(currLostPersonInstanceInfo);
                            } else {
                                selectedInstances.remove(currLostPersonInstanceInfo);
                            }
                        }

                    }
                });

                this.table.addView(checkboxRow, createLayoutParams());
            } else {
                Log.d(LOG_TAG, "displayLostPersonInstanceMetadata: 2");

                // Not held locally, so the only time available is the server's start time.
                Date lpiTime = new Date(currLostPersonInfo.getStartTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String formattedDateTime = sdf.format(lpiTime);

                final TextView timeTv = createCell(truncateText(formattedDateTime, TIME_COLUMN_WIDTH), currentlySelectedEntry);

                this.table.addView(nameTv, lpName);
                this.table.addView(timeTv, lpTime);

                nameTv.setOnClickListener(v -> onServerInfoNameClicked(connectedToServer, currLostPersonInfo, v));

                timeTv.setOnClickListener(v -> onServerInfoTimeClicked(connectedToServer, currLostPersonInfo, v));

                // Empty; no checkbox for server rows
                final TextView emptyTv = createCell("", currentlySelectedEntry);
                // The placeholder keeps the row at three children so the next row starts in the
                // first column.
                this.table.addView(emptyTv, createLayoutParams());
            }

            i++;
        }

        // List archived LPIs
        final SortedMap<UUID, Triple<String, File, LostPersonInfo>> archivedLpiHeaders = readArchivedLPIs();
        // Archived rows come after all server and local rows, ordered by UUID (the TreeMap key)
        // rather than by name.
        for (final Map.Entry<UUID, Triple<String, File, LostPersonInfo>> entry : archivedLpiHeaders.entrySet()) {
            UUID uuid = entry.getKey();
            final String lpiName = entry.getValue().getFirst();
            final File archiveFile = entry.getValue().getSecond();
            final LostPersonInfo lostPersonInfo = entry.getValue().getThird();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View btnRow = inflater.inflate(R.layout.table_button, mParent, false);
            final Button restoreArchiveButton = btnRow.findViewById(R.id.restoreArchiveBtn);

            btnRow.setBackground(mContext.getDrawable(R.drawable.bottom_border));

            restoreArchiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Counts every instance in local state; with 3 or more loaded (for example 3)
                    // the user is warned and asked first, while with 2 the restore starts at once.
                    if (LostPersonInstanceState.getState().getAllInstanceInfo().size() >= 3) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
                        builder.setTitle(mContext.getResources().getString(R.string.high_memory_warning));
                        String message = "Osppre currently supports loading 3 LPIs. It is recommended to archive " + "an LPI before loading a new LPI. Continue anyway?";
                        builder.setMessage(message);
                        builder.setNegativeButton(mContext.getResources().getString(R.string.no_option), (d, i) -> dismissRestoreDialog(d, i));
                        builder.setPositiveButton(mContext.getResources().getString(R.string.yes_option), (d, i) -> restoreArchiveAfterConfirm(archiveFile, entry, d, i));
                        builder.show();
                    } else {
                        restoreArchive(archiveFile, uuid);
                    }
                }

                // Uses the entry's key, the same UUID as uuid above, so the confirmed and direct
                // paths restore the same instance.
                private void restoreArchiveAfterConfirm(File archiveFile, Map.Entry<UUID, Triple<String, File, LostPersonInfo>> entry, DialogInterface d, int i) {
                    restoreArchive(archiveFile, entry.getKey());
                }

                private void dismissRestoreDialog(DialogInterface d, int i) {
                    d.dismiss();
                }
            });

            final TextView nameTv = createCell(truncateText(lpiName, NAME_COLUMN_WIDTH), false);
            this.table.addView(nameTv, createLayoutParams());
            // readArchivedLPIs stores -1 when the manifest has no usable timeIn, and such archives
            // show a blank time cell instead of the 1969/1970 epoch date.
            String formatedTime = "";
            if (lostPersonInfo.getStartTime() != -1) {
                Date lpiTime = new Date(lostPersonInfo.getStartTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                formatedTime = sdf.format(lpiTime);
            }
            final TextView timeTv = createCell(truncateText(formatedTime, TIME_COLUMN_WIDTH), false);
            this.table.addView(timeTv, createLayoutParams());
            // The button's layout has not been attached yet, so getRootView returns the inflated
            // btnRow and the whole row, with its border, becomes the third cell.
            this.table.addView(restoreArchiveButton.getRootView(), createLayoutParams());

            nameTv.setOnClickListener(v -> onArchiveNameClicked(lostPersonInfo, archiveFile, v));
            timeTv.setOnClickListener(v -> onArchiveTimeClicked(lostPersonInfo, archiveFile, v));
        }

        /****************************************************
         * If some lpis have been removed from the server, display a dialog box
         * confirming the deletion from the local atak application
         */
        if (!removedLostPersonInfos.isEmpty()) {
            // Lists the UUID of each local instance that the server no longer reports; the user
            // decides whether to purge them.
            StringBuilder dialogMessage = new StringBuilder("The following lost person instances have been removed " + "from the server. Would you like to delete them locally?\n\n");
            for (LostPersonInstanceInfo lpi : removedLostPersonInfos) {
                dialogMessage.append("\t- ").append(lpi.getUUID().toString()).append('\n');
            }

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(((View) mParent).getContext());

            builder.setTitle("Lost Person Instance Sync");
            builder.setMessage(dialogMessage.toString());
            builder.setNegativeButton("No", (d, which) -> dismissSyncDialog(d, which));
            // Yes purges every listed instance from local state and hides its layers; No leaves
            // them loaded.
            builder.setPositiveButton("Yes", (d, which) -> purgeInstances(removedLostPersonInfos, d, which));
            builder.show();
        }
    }

    /**
     * The result is never longer than maxLength: a 23-character name with width 16 becomes its
     * first 13 characters plus "...", which is 16 characters. maxLength must be at least 3 for the
     * substring bounds to hold.
     */
    private String truncateText(String text, int maxLength) {
        if (text.length() > maxLength) {
            return text.substring(0, maxLength - 3) + "...";
        }
        return text;
    }

    /**
     * Scans each file in the archive folder as a zip, finds its manifest, and returns one entry
     * per readable archive, keyed by LPI UUID, holding the name, the file and a LostPersonInfo
     * carrying only id, name and start time. An archive whose manifest is missing or incomplete is
     * simply left out.
     */
    private SortedMap<UUID, Triple<String, File, LostPersonInfo>> readArchivedLPIs() {
        SortedMap<UUID, Triple<String, File, LostPersonInfo>> lpis = new TreeMap<>();
        // A fixed folder under the external storage root; when it does not exist, the empty map is
        // returned and no archived rows are drawn.
        File lpMissionDir = new File(Environment.getExternalStorageDirectory() + File.separator + "atak" + File.separator + "com.galdetix.android.landsar" + File.separator + "archivedLPIs");
        OsppreObjectMapper.getInstance();

        if (!lpMissionDir.exists()) {
            return lpis;
        } else {
            File[] mpFiles = lpMissionDir.listFiles();
            for (File archive : mpFiles) {
                // try-with-resources closes each archive's stream; an IOException is logged and
                // the loop moves on to the next file, so one corrupt archive does not hide the
                // others.
                try (ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)))) {
                    ZipEntry zipEntry = zipStream.getNextEntry();
                    while (zipEntry != null) {
                        // Only the manifest entry is read; all other entries are skipped by
                        // getNextEntry without being decompressed into memory.
                        if (zipEntry.getName().contentEquals("MANIFEST/manifest.xml")) {
                            // Reading from the ZipInputStream returns only the current entry's
                            // bytes, ending at that entry's end rather than the end of the file.
                            String xml = FileUtility.getStringFromInputStream(zipStream);
                            Serializer serializer = new Persister();
                            MissionPackageManifest manifest = null;
                            try {
                                manifest = serializer.read(MissionPackageManifest.class, xml);
                            } catch (Exception e) {
                                Log.e(LOG_TAG, "Exception parsing mission package manifest", e);
                            }

                            // An unparsable manifest, or one without a valid uid or a name, leaves
                            // this archive out of the list.
                            if (manifest == null) {
                                break;
                            }

                            NameValuePair uidParam = manifest.getConfiguration().getParameter("uid");
                            NameValuePair nameParam = manifest.getConfiguration().getParameter("lpiName");
                            NameValuePair timeParam = manifest.getConfiguration().getParameter("timeIn");
                            // uid and lpiName are required; timeIn is optional and only affects
                            // the time column.
                            if (uidParam == null || nameParam == null) {
                                break;
                            }

                            UUID lpiUuid;
                            try {
                                lpiUuid = UUID.fromString(uidParam.getValue());
                            } catch (IllegalArgumentException e) {
                                Log.e(LOG_TAG, "Malformed uid in mission package manifest", e);
                                break;
                            }

                            LostPersonInfo lostPersonInfo = new LostPersonInfo();
                            lostPersonInfo.setId(lpiUuid);
                            lostPersonInfo.setName(nameParam.getValue());
                            // -1 is the "no time" marker that displayLostPersonInstances checks;
                            // it stays in place when timeIn is absent or not a number, for example
                            // "abc".
                            lostPersonInfo.setStartTime(-1);
                            if (timeParam != null) {
                                try {
                                    lostPersonInfo.setStartTime(Long.parseLong(timeParam.getValue()));
                                } catch (NumberFormatException e) {
                                    Log.e(LOG_TAG, "NumberFormatException parsing time for LPI: " + lostPersonInfo.getId(), e);
                                }
                            }

                            // If two archives carry the same uid, the one listed later replaces
                            // the earlier one, and listFiles does not promise any order, so which
                            // file wins is not fixed.
                            lpis.put(lpiUuid, new Triple<String, File, LostPersonInfo>(nameParam.getValue(), archive, lostPersonInfo));
                            // Stops reading this archive after its manifest, since no other entry
                            // is needed.
                            break;
                        }
                        zipEntry = zipStream.getNextEntry();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, "IOException parsing mission package manifest", e);
                }
            }
        }

        return lpis;
    }

    /**
     * Marks the archive as pending and shows the spinner, then imports the file with an
     * asynchronous task. When the task calls back, a background job reopens this drop-down with
     * the restored UUID and updates the spinner on the UI thread.
     */
    private void restoreArchive(File archiveFile, UUID lpUuid) {
        showProgress(mContext.getResources().getString(R.string.loading_archived_lpis));
        // Added before the task starts, so the emptiness check in the callback sees this archive
        // even if the callback runs quickly.
        pendingArchiveFiles.add(archiveFile);
        Logger2.notifyUser(mContext.getResources().getString(R.string.importing_lpi_mission_package_from_archive));

        atak.core.lt task = new atak.core.lt((
                                                             (View) MapView.getMapView()).getContext(),

                new atak.core.lt.a() {
                    @Override
                    public void a(Context context, atak.core.lt.e importMissionPackageResult) {
                        // The callback's work is moved onto AsyncTask's background executor so the
                        // 5-second sleep below does not block the thread that delivered the
                        // callback.
                        AsyncTask.execute(() -> importArchivedLpi(lpUuid, archiveFile));

                    }

                    private void importArchivedLpi(UUID lpUuid, File archiveFile) {
                        try {
                            // Waits 5000 ms before showing the list; an interrupt merely shortens
                            // the wait and is otherwise ignored.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                        // onReceive handles this intent by drawing the list and then selecting the
                        // instance whose UUID is in EXTRA_FROM_ARCHIVE, or notifying the user if
                        // it did not load.
                        Intent intent = new Intent();
                        intent.setAction(ACTION_SHOW);
                        intent.putExtra(EXTRA_FROM_ARCHIVE, lpUuid);
                        AtakBroadcast.a().a(intent);

                        // Once this archive is removed, an empty set means every overlapping
                        // restore has finished; view changes are posted to the UI thread because
                        // this code runs in the background.
                        pendingArchiveFiles.remove(archiveFile);

                        if (pendingArchiveFiles.isEmpty()) {
                            ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressBar();
                                }
                            });
                        } else {
                            ((Activity) ((View) MapView.getMapView()).getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Other restores are still pending, so the spinner is shown
                                    // again, in case the list rebuild triggered above left it
                                    // hidden.
                                    showProgress(mContext.getResources().getString(R.string.loading_archived_lpis));
                                }
                            });
                        }
                    }
                });

        task.c(467);

        // The task receives the archive's absolute path as its only argument.
        task.execute(archiveFile.getAbsolutePath());
    }

    /**
     * Created on first use and then reused by every parseLPIs call.
     */
    private static ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = OsppreObjectMapper.getInstance();
        }
        return objectMapper;
    }

    /**
     * Line terminators are dropped, so "a\nb" comes back as "ab"; a read error is logged and
     * whatever was read so far is returned.
     */
    private static StringBuilder readStream(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));

        String line;
        try {
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException reading txt file", e);
        }

        return sb;
    }

    /**
     * Expects a JSON object whose "lostPersonInstances" field is an array of LostPersonInfo. The
     * whole payload is pretty-printed to the debug log. Any parse or mapping failure yields an
     * empty mutable list, which draws as an empty grid and marks every local instance as removed.
     */
    private List<LostPersonInfo> parseLPIs(String lpInstancesString) {
        try {
            ObjectMapper mapper = getObjectMapper();

            JsonNode data = mapper.readTree(lpInstancesString);
            String prettyPrint = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(data);
            Log.d(LOG_TAG, prettyPrint);

            JsonNode pieces = data.get("lostPersonInstances");

            LostPersonInfo[] lostPersonInfos1 = mapper.treeToValue(pieces, LostPersonInfo[].class);

            // Arrays.asList is fixed-size but supports set, so the in-place sorts in onReceive and
            // displayLostPersonInstances still work on it.
            return Arrays.asList(lostPersonInfos1);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Caught exception", e);
            return new ArrayList<>();
        }
    }

    /**
     * Reverses showProgress fully, including re-enabling the table; hideProgressBarOnly below
     * leaves the table's enabled state as it is.
     */
    public void hideProgressBar() {
        final ProgressBar progressBar = rootView.findViewById(R.id.indeterminateBar);
        progressBar.setVisibility(View.GONE);

        TextView tx = rootView.findViewById(R.id.progress_text);
        tx.setVisibility(View.GONE);

        if (table != null) {
            table.setEnabled(true);
        }
    }

    /**
     * Handle back button press: defaults to going back to the main dropdown
     *
     * @return always true.
     */
    protected boolean onBackButtonPressed() {
        // switch to main receiver
        final Intent main = new Intent();
        main.setAction(ButtonAction.SHOW_MAIN_RECEIVER_ACTION);
        AtakBroadcast.a().a(main);

        return true;
    }

    /**
     * Dispatches on the intent action, then rewires the back and archive buttons on every call,
     * whatever the action. A null action returns early, before that wiring. The server-connection
     * setting is read fresh each time, so changing it takes effect on the next intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive");

        this.context = context;

        if (intent.getAction() == null) {
            Log.w(LOG_TAG, "Doing nothing, because intent action was null");
            return;
        }

        Boolean connectedToServer = SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false);

        if (intent.getAction().equals(ACTION_SHOW)) {
            // Opens the drop-down before any data is ready; the grid fills in when
            // displayLostPersonInstances runs.
            showDropDown(rootView, 0.5, 1.0, 1.0, 0.5, false);

            Context mapViewContext = ((View) MapView.getMapView()).getContext();

            // Reloads local instance state from the app's files directory on every show, so the
            // grid reflects what is on disk.
            LostPersonInstanceState.getState().load(mapViewContext.getFilesDir(), context);

            // When connected, the list is drawn only when the FINISHED_LOADING_ACTION intent
            // arrives; offline, the locally held instances are drawn at once.
            if (connectedToServer) {
                try {
                    showServerLoading();
                    requestInstanceList();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Could not retrieve data from server", e);
                    onServerError();
                }
            } else {
                hideProgressBar();
                List<LostPersonInfo> infos = new ArrayList<>();
                for (LostPersonInstanceInfo lpi : LostPersonInstanceState.getState().getAllInstanceInfo()) {
                    infos.add(lpi.getLostPersonInfo());
                }
                displayLostPersonInstances(infos, new ArrayList<>(), false);
            }

            // Runs after the list is built. selectInstance redraws from lastLostPersonInfos and
            // then returns to the main drop-down. A restore that loaded no instance is only
            // reported.
            if (intent.hasExtra(EXTRA_FROM_ARCHIVE)) {
                LostPersonInstanceInfo lpi = LostPersonInstanceState.getState().getInstance((UUID) intent.getSerializableExtra(EXTRA_FROM_ARCHIVE));
                if (lpi != null) {
                    selectInstance(lpi);
                } else {
                    Logger2.notifyUser("Error selecting lost person instance; not found");
                }
            }
        } else if (intent.getAction().equals(FINISHED_LOADING_ACTION)) {
            Log.d(LOG_TAG, "Parsing lost person infos from server");

            // Hides the spinner but leaves the table's enabled flag as it is; the redraw below
            // then replaces the table's rows.
            hideProgressBarOnly();

            String lpInstancesString = intent.getStringExtra("lpis_list");
            List<LostPersonInfo> lostPersonInfos = parseLPIs(lpInstancesString);

            List<LostPersonInstanceInfo> removedLostPersonInfos = new ArrayList<>();

            // An instance counts as removed when no server entry has its UUID: with local {A, B}
            // and server {A}, only B is listed. The check is skipped when offline, so no sync
            // dialog appears then.
            if (connectedToServer) {
                for (LostPersonInstanceInfo currLostPersonInstanceInfo : LostPersonInstanceState.getState().getAllInstanceInfo()) {

                    boolean removedLostPersonInstance = true;

                    for (LostPersonInfo currLostPersonInfo : lostPersonInfos) {
                        if (currLostPersonInfo.getId().equals(currLostPersonInstanceInfo.getUUID())) {
                            removedLostPersonInstance = false;
                        }
                    }

                    if (removedLostPersonInstance) {
                        Log.i(LOG_TAG, "Lost Person Info has been removed. UUID: " + currLostPersonInstanceInfo.getUUID().toString());
                        removedLostPersonInfos.add(currLostPersonInstanceInfo);
                    }
                }
            }

            // Sorted before the copy so lastLostPersonInfos keeps name order; the copy is a fresh
            // ArrayList, so later edits to it do not touch the list being drawn.
            Collections.sort(lostPersonInfos, (lp1, lp2) -> compareByName(lp1, lp2));
            lastLostPersonInfos = new ArrayList<>(lostPersonInfos);
            displayLostPersonInstances(lostPersonInfos, removedLostPersonInfos, connectedToServer);
        } else if (intent.getAction().equals(ERROR_LOADING_ACTION)) {
            onServerError();
        } else if (intent.getAction().equals(FINISHED_DELETING_ACTION)) {
            Log.d(LOG_TAG, "Deleted lost person info from server");
            // The extra must hold a valid UUID string; a missing or malformed value throws out of
            // onReceive before deleteLocalData runs.
            UUID lpUUID = UUID.fromString(intent.getStringExtra("deleted_lpi_uuid"));
            deleteLocalData(lpUUID, null, connectedToServer);
        } else if (intent.getAction().equals(ERROR_DELETING_ACTION)) {
            onErrorDelete();
        }

        // Listeners are set again on every intent; each set replaces the previous one, so only one
        // handler per button stays active.
        backButton = ((ImageButton) rootView.findViewById(R.id.backButton));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackButtonPressed();
            }
        });

        final ImageButton archiveBtn = rootView.findViewById(R.id.archiveBtn);
        archiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog only confirms; the actual work, and the empty-selection check, happen
                // in archiveSelected.
                new AlertDialog.Builder(((View) getMapView()).getContext()).setTitle("Archive Selected LPIs?")
                        .setMessage("ATAK will restart upon completion.")
                        .setPositiveButton("Yes", (d, idx) -> archiveSelected(d, idx))
                        .setNegativeButton("No", (d, idx) -> dismissArchiveDialog(d, idx)).show();
            }

            // Holds the selection lock while archiveLPIs runs, so checkbox changes wait until the
            // set has been handed over.
            private void archiveSelected(DialogInterface dialog, int d) {
                synchronized (selectedInstances) {
                    if (selectedInstances.isEmpty()) {
                        Logger2.notifyUser("Please select one or more LPIs to archive.");
                        return;
                    }

                    showProgress(mContext.getResources().getString(R.string.archiving_lpis));

                    for (LostPersonInstanceInfo lpi : selectedInstances) {
                        Log.d(LOG_TAG, "archiving: " + lpi.getName());
                    }

                    LostPersonInstanceState.getState().archiveLPIs(selectedInstances);
                }
            }

            private void dismissArchiveDialog(DialogInterface dialog, int d) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the spinner, then falls back to the cached server list drawn as offline, but only when
     * an instance is currently selected; otherwise the grid is left as it was.
     */
    public void onServerError() {
        Log.e(LOG_TAG, "Could not retrieve data from server");
        ServerUrls.getUrl("/FINDER/viewLostPersonInstances");
        final ProgressBar progressBar = rootView.findViewById(R.id.indeterminateBar);
        progressBar.setVisibility(View.GONE);
        TextView tx = rootView.findViewById(R.id.progress_text);
        tx.setVisibility(View.GONE);
        LostPersonInstanceInfo lostPersonInfo = LostPersonInstanceState.getState().getCurrentInstance();
        if (lostPersonInfo != null) {
            Log.d(LOG_TAG, "Displaying server snapshot from cache...");
            List<LostPersonInfo> lp = LostPersonInstanceState.getState().readCachedLPIsList();
            displayLostPersonInstances(lp, new ArrayList<>(), false);
        } else {
            Log.d(LOG_TAG, "No cached data to display");
        }

    }

    public void onErrorDelete() {
        Log.w(LOG_TAG, "onErrorDelete: could not delete (perhaps already deleted?) LPI");
    }

    /**
     * Unlike hideProgressBar, this does not re-enable the table.
     */
    public void hideProgressBarOnly() {
        final ProgressBar progressBar = rootView.findViewById(R.id.indeterminateBar);
        progressBar.setVisibility(View.GONE);
        TextView tx = rootView.findViewById(R.id.progress_text);
        tx.setVisibility(View.GONE);
    }

    public void showServerLoading() {
        showProgress("Loading data from server...");
    }

    /**
     * Takes a raw List and casts each element, so every element must be a LostPersonInstanceInfo;
     * hides layers before purging for each one in turn.
     */
    private static void purgeInstances(List instances, DialogInterface d, int i) {
        for (Object obj : instances) {
            LostPersonInstanceInfo instance = (LostPersonInstanceInfo) obj;
            LayerUtils.hideAllLayers(instance.getUUID());
            LostPersonInstanceState.getState().purgeInstance(instance.getUUID());
        }
    }

    /**
     * Removes the archive file, then passes a new ACTION_SHOW intent to AtakBroadcast.a().a so
     * onReceive rebuilds the grid without that row.
     */
    private void deleteArchiveConfirmed(LostPersonInfo lostPersonInfo, File archive, DialogInterface d, int i) {
        Log.i(LOG_TAG, "Deleting archived lost person with id: " + lostPersonInfo.getId().toString());
        archive.delete();
        Logger2.notifyUser(mContext.getString(R.string.deleted_lpi_archive_with_name) + lostPersonInfo.getName());

        // Reopen the list to refresh the display
        final Intent update = new Intent();
        update.setAction(ACTION_SHOW);
        AtakBroadcast.a().a(update);
    }

    private static void dismissCancelDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void dismissNoDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void logDeleted(UUID uuid) {
        Log.d(LOG_TAG, "Finished deleting LPI: " + uuid);
    }

    /**
     * The name and time cells of an archived row open the same dialog.
     */
    private void onArchiveNameClicked(LostPersonInfo lostPersonInfo, File archive, View v) {
        showArchivedInfoDialog(lostPersonInfo, archive);
    }

    private void onArchiveTimeClicked(LostPersonInfo lostPersonInfo, File archive, View v) {
        showArchivedInfoDialog(lostPersonInfo, archive);
    }

    /**
     * Hides the layers of the currently selected instance, whichever one that is, before sending
     * the delete for the chosen id; deleteInstanceOnServer then hides and purges the chosen
     * instance itself.
     */
    private void onDeleteFromServerConfirmed(LostPersonInfo lostPersonInfo, DialogInterface d, int i) {
        Log.i(LOG_TAG, "Deleting lost person with id: " + lostPersonInfo.getId().toString());

        try {

            LostPersonInstanceInfo currentLpi = LostPersonInstanceState.getState().getCurrentInstance();
            if (currentLpi != null) {
                LayerUtils.hideAllLayers(currentLpi.getUUID());
            }

            deleteInstanceOnServer(lostPersonInfo.getId().toString());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not delete lost person instance", e);
            Logger2.notifyUser("Could not delete lost person instance");
        }
    }

    /**
     * Passes false for the connection flag, so the redraw shows the grid as offline and any area
     * data for the instance is cleared.
     */
    private void onDeleteLocalConfirmed(LostPersonInstanceInfo lostPersonInfo, DialogInterface d, int i) {
        Log.i(LOG_TAG, "Deleting cached lost person with id: " + lostPersonInfo.getLostPersonInfo().getId().toString());
        deleteLocalData(lostPersonInfo.getLostPersonInfo().getId(), lostPersonInfo.getName(), false);
    }

    /**
     * A row held locally opens the full instance dialog when connected, or the local-copy dialog
     * when offline; the time cell below does exactly the same.
     */
    private void onServerInstanceNameClicked(boolean connectedToServer, LostPersonInstanceInfo lostPersonInstanceInfo, View v) {
        if (connectedToServer) {
            showInstanceInfoDialog(lostPersonInstanceInfo);
        } else {
            showLocalInstanceDialog(lostPersonInstanceInfo);
        }
    }

    private void onServerInstanceTimeClicked(boolean connectedToServer, LostPersonInstanceInfo lostPersonInstanceInfo, View v) {
        if (connectedToServer) {
            showInstanceInfoDialog(lostPersonInstanceInfo);
        } else {
            showLocalInstanceDialog(lostPersonInstanceInfo);
        }
    }

    /**
     * A row not held locally offers Download and Delete when connected, or only a read-only view
     * offline.
     */
    private void onServerInfoNameClicked(boolean connectedToServer, LostPersonInfo lostPersonInfo, View v) {
        if (connectedToServer) {
            showServerInfoDialog(lostPersonInfo);
        } else {
            showReadOnlyInfoDialog(lostPersonInfo);
        }
    }

    private void onServerInfoTimeClicked(boolean connectedToServer, LostPersonInfo lostPersonInfo, View v) {
        if (connectedToServer) {
            showServerInfoDialog(lostPersonInfo);
        } else {
            showReadOnlyInfoDialog(lostPersonInfo);
        }
    }

    /**
     * Uses String.compareTo, which is case-sensitive: "Zed" sorts before "alpha". Unnamed ones
     * sort last.
     */
    private static int compareByName(LostPersonInfo lp1, LostPersonInfo lp2) {
        // Two unnamed instances compare equal, and so keep their relative order under the stable
        // List.sort; for example {null, "b", "A"} sorts to {"A", "b", null}.
        return Comparator.nullsLast(Comparator.<String>naturalOrder()).compare(lp1.getName(), lp2.getName());
    }

    private static void dismissDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void dismissSyncDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void dismissInstanceInfoDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void dismissLocalInstanceDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void dismissServerInfoDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    private static void dismissDeleteLocalDialog(DialogInterface d, int i) {
        d.dismiss();
    }

    /**
     * Starts the restore at once; unlike the row's restore button, this path does not warn when 3
     * or more instances are already loaded.
     */
    private void restoreArchiveConfirmed(File archive, LostPersonInfo lostPersonInfo, DialogInterface d, int i) {
        restoreArchive(archive, lostPersonInfo.getId());
    }

    /**
     * Second step before an archive is deleted; only Yes reaches deleteArchiveConfirmed.
     */
    private void confirmDeleteArchive(LostPersonInfo lostPersonInfo, File archive, DialogInterface d, int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(((View) mParent).getContext());
        builder.setTitle(mContext.getResources().getString(R.string.lost_person_info));
        builder.setMessage(mContext.getResources().getString(R.string.delete_confimation));
        builder.setPositiveButton(mContext.getResources().getString(R.string.yes_option), (d1, i1) -> deleteArchiveConfirmed(lostPersonInfo, archive, d1, i1));
        builder.setNegativeButton(mContext.getResources().getString(R.string.no_option), (d1, i1) -> dismissNoDialog(d1, i1));
        builder.show();
    }

    /**
     * This and the next two handlers open a confirmation dialog instead of deleting right away.
     */
    private void deleteInstanceConfirmed(LostPersonInstanceInfo lostPersonInstanceInfo, DialogInterface d, int i) {
        confirmDeleteFromServer(lostPersonInstanceInfo.getLostPersonInfo());
    }

    private void deleteLocalCopyConfirmed(LostPersonInstanceInfo lostPersonInstanceInfo, DialogInterface d, int i) {
        confirmDeleteLocal(lostPersonInstanceInfo);
    }

    private void deleteServerConfirmed(LostPersonInfo lostPersonInfo, DialogInterface d, int i) {
        confirmDeleteFromServer(lostPersonInfo);
    }

    /**
     * Same steps as selectInstance: select if present, redraw as connected from
     * lastLostPersonInfos, return to the main drop-down.
     */
    private void selectInstanceAndClose(LostPersonInstanceInfo lostPersonInfo, DialogInterface d, int i) {
        Log.i(LOG_TAG, "Selecting lost person: name = '" + lostPersonInfo.getName() + "', uuid = '" + lostPersonInfo.getUUID().toString() + "'");

        if (LostPersonInstanceState.getState().containsInstance(lostPersonInfo.getUUID())) {

            LostPersonInstanceInfo currentInstance = LostPersonInstanceState.getState().getCurrentInstance();
            if (currentInstance != null && !lostPersonInfo.equals(currentInstance)) {
                MissionPackageUtils.performSelectLPIIntent(lostPersonInfo, currentInstance);
            } else {
                MissionPackageUtils.performSelectLPIIntent(lostPersonInfo, null);
            }

            displayLostPersonInstances(lastLostPersonInfos, new ArrayList<>(), true);

            onBackButtonPressed();
        } else {
            Logger2.notifyUser("Error selecting lost person instance; not found");
            Log.e(LOG_TAG, "Could not select lost person instance; not found");
        }
    }

    /**
     * Like selectInstanceAndClose, but the redraw marks the grid as offline; it too ends by
     * returning to the main drop-down.
     */
    private void selectInstanceKeepDropDown(LostPersonInstanceInfo lostPersonInfo, DialogInterface d, int i) {
        Log.i(LOG_TAG, "Selecting lost person: name = '" + lostPersonInfo.getName() + "', uuid = '" + lostPersonInfo.getUUID().toString() + "'");

        if (LostPersonInstanceState.getState().containsInstance(lostPersonInfo.getUUID())) {

            LostPersonInstanceInfo currentInstance = LostPersonInstanceState.getState().getCurrentInstance();
            if (currentInstance != null && !lostPersonInfo.equals(currentInstance)) {
                MissionPackageUtils.performSelectLPIIntent(lostPersonInfo, currentInstance);
            } else {
                MissionPackageUtils.performSelectLPIIntent(lostPersonInfo, null);
            }

            displayLostPersonInstances(lastLostPersonInfos, new ArrayList<>(), false);

            onBackButtonPressed();
        } else {
            Logger2.notifyUser("Error selecting lost person instance; not found");
            Log.e(LOG_TAG, "Could not select lost person instance; not found");
        }
    }

    /**
     * Sends the mission-package request first, then clears the search-layer and download-cache
     * state and records the instance's name (not its UUID) as the desired request id before
     * closing the drop-down.
     */
    private void downloadInstance(LostPersonInfo lostPersonInfo, DialogInterface d, int i) {
        Logger2.notifyUser("Downloading LPI");
        requestMissionPackage(lostPersonInfo.getId());
        SearchLayersPersistenceManager.getInstance().purge();
        MissionPackageManager.getInstance().setDesiredRequestId(lostPersonInfo.getName());
        MissionPackageManager.getInstance().purgeDownloadCacheState();
        closeDropDown();
    }

}
