/*
 * Shows the searches recorded for the current lost-person instance in a drop-down, as a two-column
 * table of time and platform, and lets the user remove one. onReceive triggers
 * displaySearchesLargeScreen, which resets the table, loads the matching entries from the
 * instance's searches JSON file into the searches list and adds a clickable row for each. Clicking
 * a row opens a details dialog whose Remove Search button leads to a confirmation dialog.
 * Confirming calls deleteSearch, which removes the search locally, sends the deletion request
 * through a WebSocket handled by SearchDeletionSocketListener, hides the drop-down and broadcasts
 * the deletion. The back button and closing the drop-down both clear the list and the table.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.GridLayout.LayoutParams;
import android.widget.TextView;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.maps.MapView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.SearchDeletionRequest;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.search.DroneSweepWidthInputs;
import com.briletec.osppre.search.SearchInfo;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SweepWidthInputs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Drop-down controller whose view is inflated once in the constructor and refilled on each
 * display; it relies on mapView, appContext, showDropDown, hideDropDown and the cell helpers of
 * LostPersonTableBase.
 */
public class SearchesDropDown extends LostPersonTableBase {
    private static final String TAG = "ig0";
    private static final int SMALL_SCREEN_WIDTH_DP = 411;
    /**
     * Action strings are prefixed with the fully qualified class name; onReceive compares the
     * incoming action against SHOW_VIEW_SEARCHES.
     */
    public static final String SHOW_VIEW_SEARCHES = SearchesDropDown.class.getName() + ".SHOW_VIEW_SEARCHES";
    public static final String FINISHED_DELETING_SEARCHES = SearchesDropDown.class.getName() + ".FINISHED_DELETING_SEARCHES";
    public static final String ERROR_DELETING_SEARCH = SearchesDropDown.class.getName() + ".ERROR_DELETING_SEARCH";

    private Context context;
    private GridLayout searchesTable;
    private Button cancelButton;
    private Button backButton;
    private Button confirmButton;

    private OkHttpClient httpClient;
    /**
     * Searches shown in the table, in file order. displaySearchesLargeScreen clears it before
     * reloading, and the back button and drop-down close clear it again together with the table.
     */
    private List<SearchInfo> searches = new ArrayList<>();

    private View rootView;
    private final ObjectMapper objectMapper;

    public SearchesDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        LayoutInflater designInflater = LayoutInflater.from(appContext);
        // Inflated without attaching to the map view; the view is shown only when
        // displaySearchesLargeScreen passes it to showDropDown, so the same view and its table are
        // reused across displays.
        rootView = designInflater.inflate(R.layout.view_searches, mapView, false);
        objectMapper = OsppreObjectMapper.getInstance();
    }

    /**
     * Builds the details text line by line: id, time, detection probability, area, then
     * platform-specific fields, search parameters and coordinates. It shows the text in a dialog
     * with a Remove Search button. Fields that cannot be filled keep the text Unspecified.
     */
    private void showSearchInfo(MapView mapView, com.briletec.osppre.search.SearchInfo searchInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mapView.getContext());
        builder.setTitle("Search Info");
        Date date = new Date(searchInfo.getTime());
        // getTime is read as epoch milliseconds and formatted in the device's default locale and
        // time zone, the same way as the table rows.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
        String searchArea = searchAreaText(searchInfo);
        String searchDetection = searchProbText(searchInfo);
        String searchPlatform = "Unspecified";
        String searchSensor = "Unspecified";
        String searchCrewStatus = "Unspecified";
        String searchCrewSize = "Unspecified";
        String searchElevation = "Unspecified";
        String message = "UUID:  ";
        message += searchInfo.getSearchId().toString() + "\n";
        message += "Time:  " + formattedDate + "\n";
        message += searchDetection + "\n";
        message += searchArea + "\n";
        SweepWidthInputs sweepWidthInputs = searchInfo.getSweepWidthInputs();
        if (sweepWidthInputs == null) {
            Log.w(TAG, "No sweep width inputs provided");
        } else {
            searchPlatform = searchInfo.getSweepWidthInputs().getPlatform().name();
            searchSensor = searchInfo.getSweepWidthInputs().getSensor().name();
            // Only foot searches report crew size, and only foot and helicopter searches report
            // crew status, so a drone search still prints Crew status: Unspecified below.
            if (searchInfo.getSweepWidthInputs().getPlatform() == SearchPlatformEnum.FOOT) {
                searchCrewSize = Integer.toString(searchInfo.getSweepWidthInputs().getCrewSize());
                searchCrewStatus = searchInfo.getSweepWidthInputs().getCrewStatus().name();
            }
            else if (searchInfo.getSweepWidthInputs().getPlatform() == SearchPlatformEnum.HELICOPTER) {
                searchElevation = searchInfo.getSweepWidthInputs().getRWAElevation().name();
                searchCrewStatus = searchInfo.getSweepWidthInputs().getCrewStatus().name();
            }
            else if (searchInfo.getSweepWidthInputs().getPlatform() == SearchPlatformEnum.UAV) {
                // A UAV platform is assumed to come with DroneSweepWidthInputs; any other inputs
                // class would throw ClassCastException out of this method. The altitude value is
                // followed by the text ' meters above ground level'.
                searchElevation = ((DroneSweepWidthInputs) searchInfo.getSweepWidthInputs()).getAltitudeMetersAGL()
                        + " meters above ground level";
            }
        }
        message += "Platform:  " + searchPlatform+"\n";
        // Without sweep width inputs, the platform line reads Unspecified and the sensor, crew and
        // elevation lines are left out.
        if (searchInfo.getSweepWidthInputs() != null) {
            message += "Sensor type:  " + searchSensor+"\n";

            if (searchInfo.getSweepWidthInputs().getPlatform() == SearchPlatformEnum.FOOT) {
                message += "Search crew size:  " + searchCrewSize+"\n";
            }
            message += "Crew status:  " + searchCrewStatus+"\n";
            if (searchInfo.getSweepWidthInputs().getPlatform() == SearchPlatformEnum.HELICOPTER ||
                searchInfo.getSweepWidthInputs().getPlatform() == SearchPlatformEnum.UAV) {
                message += "Elevation:  " + searchElevation + "\n";
            }
        }
        // getSearchParameters must be non-null here, unlike the sweep width inputs and
        // coordinates, which are checked.
        message +=  "Time on Station: " + searchInfo.getSearchParameters().getTimeOnStationHrs() + " hrs\n";
        message +=  "Speed: " + searchInfo.getSearchParameters().getSpeedKmPerHr() + " km/hr\n";
        message +=  "Sweep Width: " + searchInfo.getSearchParameters().getSweepWidthKm() + " km\n";
        message +=  "Orientation constrained: " + searchInfo.getSearchParameters().getOrientationConstrained() + "\n";
        message += "Coordinates (degrees):\n";
        // Explicit coordinates take precedence; otherwise the search area's representative points
        // are listed, and if neither exists the text Unavailable is appended. Each point becomes a
        // tab-indented '(lat, lon)' line.
        if (searchInfo.getCoordinates() != null) {
            for (LatLonGeo coord : searchInfo.getCoordinates()) {
                String coordStr = "\t(" + coord.getLatDeg() + ", " + coord.getLonDeg() + ")\n";
                message += coordStr;
            }
        }
        else if (searchInfo.getSearchArea() != null) {
            List<LatLonGeo> coordinates = searchInfo.getSearchArea().getRepresentativePoints();
            if (coordinates != null) {
                for (LatLonGeo coord : coordinates) {
                    String coordStr = "\t(" + coord.getLatDeg() + ", " + coord.getLonDeg() + ")\n";
                    message += coordStr;
                }
            } else {
                message += "Unavailable";
            }
        } else {
            message += "Unavailable";
        }

        // The neutral button does not delete directly; it opens a second, confirming dialog
        // through ConfirmRemoveListener.
        builder.setNeutralButton("Remove Search", new ConfirmRemoveListener(searchInfo));

        builder.setMessage(message);
        builder.show();
    }

    /**
     * Rebuilds the table from scratch: header cells, a cleared list, then one row per search read
     * from the current instance's file. A GridLayout with two columns fills cells left to right,
     * so each pair of addView calls forms one row.
     */
    private void displaySearchesLargeScreen() {
        Log.d(TAG, "Displaying searches for a larger screen size");
        LayoutParams dateCellLayout = createLayoutParams();
        LayoutParams platformCellLayout = createLayoutParams();
        TextView topLeftCell = createHeaderView("Time");
        TextView topRightCell = createHeaderView("Platform");
        searchesTable = rootView.findViewById(R.id.searchesTable);
        searchesTable.setColumnCount(2);
        searchesTable.removeAllViews();
        searches.clear();
        searchesTable.addView(topLeftCell, dateCellLayout);
        searchesTable.addView(topRightCell, platformCellLayout);
        // The drop-down is shown before any data is loaded, so with no current instance it opens
        // with only the header row.
        showDropDown(rootView, 0.5, 1.0, 1.0, 0.5, false);
        Log.i(TAG, "Num columns: " + searchesTable.getColumnCount());
        LostPersonInstanceInfo instance = LostPersonInstanceState.getState().getCurrentInstance();
        if (instance == null) {
            Log.w(TAG, "No lost person info, exiting");
            return;
        }
        Log.d(TAG, "displaySearches_largeScreen: " + instance.getSearchesFilename());
        // readSearchesJson appends to the list, which is why the list was cleared above; without
        // that clear, each display would repeat earlier rows.
        readSearchesJson(instance.getSearchesFilename());
        try {
            // The instance is fetched again from the state. A failure while getting it or its lost
            // person info only skips the label update, and the rows are still drawn.
            LostPersonInfo lostPersonInfo = LostPersonInstanceState.getState().getCurrentInstance().getLostPersonInfo();
            updateCumulativePod(lostPersonInfo);
        } catch (Exception e) {
            Log.e(TAG, "Unable to update cum. prob. detection", e);
        }

        for (int i = 0; i < searches.size(); i++) {
            LayoutParams leftChildLayout = createLayoutParams();
            LayoutParams rightChildLayout = createLayoutParams();
            com.briletec.osppre.search.SearchInfo searchInfo = searches.get(i);
            Date date = new Date(searchInfo.getTime());
            String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
            View leftCell = createRowView(formattedDate, false);
            String searchPlatform = "Unspecified";
            SweepWidthInputs sweepWidthInputs = searchInfo.getSweepWidthInputs();
            if (sweepWidthInputs == null) {
                Log.w(TAG, "No sweep width inputs provided");
            } else {
                // Maps the enum to a display label; any other platform value keeps Unspecified and
                // is logged.
                switch (searchInfo.getSweepWidthInputs().getPlatform()) {
                    case FOOT:
                        searchPlatform = "Foot";
                        break;
                    case HELICOPTER:
                        searchPlatform = "Helicopter";
                        break;
                    case UAV:
                        searchPlatform = "Drone";
                        break;
                    default:
                        Log.w(TAG, "Unrecognized platform " + searchInfo.getSweepWidthInputs().getPlatform().name());
                        break;
                }
            }
            Log.i(TAG, "Search: time: " + searchInfo.getTime() + ", platform: " + searchPlatform);

            View rightCell = createRowView(searchPlatform, false);
            searchesTable.addView(leftCell, leftChildLayout);
            searchesTable.addView(rightCell, rightChildLayout);

            // Both cells of a row open the same details dialog for that row's search.
            leftCell.setOnClickListener((View view) -> {
                onDateClicked(searchInfo, view);
            });
            rightCell.setOnClickListener((View view) -> {
                onPlatformClicked(searchInfo, view);
            });
        }
    }

    /**
     * Formats the area with up to four decimals, rounded down by FLOOR; the ## integer part does
     * not cap the digits. Example: 12.345678 becomes 'Search Area:  12.3456 km^2', and 1234.5
     * stays 1234.5.
     */
    private String searchAreaText(com.briletec.osppre.search.SearchInfo searchInfo) {
        if (searchInfo.getSearchArea() == null) {
            return "Search Area:  Unavailable";
        }
        DecimalFormat numberFormat = new DecimalFormat("##.####");
        numberFormat.setRoundingMode(RoundingMode.FLOOR);
        return "Search Area:  " + numberFormat.format(searchInfo.getSearchArea().getAreaSqrKm()) + " km^2";
    }

    /**
     * The probability is a fraction scaled to a percent, with at most two decimals under
     * DecimalFormat's default HALF_EVEN rounding. Example: 0.123456 becomes 12.3456 and shows as
     * 12.35%, and 0.5 shows as 50%.
     */
    private String searchProbText(com.briletec.osppre.search.SearchInfo searchInfo) {
        DecimalFormat numberFormat = new DecimalFormat("##.##");
        return "Search Prob Detection:  " + numberFormat.format(searchInfo.getPdThisSearch() * 100.0) + "%";
    }

    /**
     * Parses the whole file as JSON and converts its 'searches' array to SearchInfo objects. It
     * appends to the field those whose lpiId equals the current instance's UUID; the local array
     * shadows the field, hence this.searches. Any exception, such as a missing file or malformed
     * JSON, is logged and leaves whatever was appended so far.
     */
    private void readSearchesJson(String filename) {
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            File f = new File(filename);
            Log.d(TAG, "readSearchesJson: " + f.getAbsolutePath());
            // Read the searches from the file, keeping those of the current instance
            JsonNode searchesJson = objectMapper.readTree(br);
            Log.d(TAG, objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(searchesJson));
            SearchInfo[] searches = objectMapper.treeToValue(searchesJson.get("searches"), SearchInfo[].class);
            UUID lpiUUID = LostPersonInstanceState.getState().getCurrentInstance().getUUID();
            for (SearchInfo info : searches) {
                Log.d(TAG, "readSearchesJson: " + info.toString());
                if (info.getLpiId().equals(lpiUUID))
                    this.searches.add(info);
            }
        } catch (Exception e) {
            Log.e(TAG, "Caught exception", e);
        }
    }

    /**
     * Local steps come first: the removal and the just-deleted flag are applied, then the request
     * is sent asynchronously. The server's answer therefore arrives later in
     * SearchDeletionSocketListener, after the drop-down is hidden and the broadcast is sent. A
     * failure after the local removal is only logged and toasted, and the removal stays in place.
     */
    private void deleteSearch(SearchDeletionRequest searchDeletionRequest) {
        try {
            String url = ServerUrls.getUrl("/FINDER/deleteSearch");
            // With no server URL, nothing is removed locally and an error is shown.
            if (url == null) {
                ToastHelper.showToast("Error sending request");
                return;
            }
            // Remove the search locally before the server responds.
            SearchLayersPersistenceManager.getInstance().removeSearch(searchDeletionRequest.getSearchId());
            SearchLayersPersistenceManager.getInstance().setHadJustDeletedSearch(true);
            // Clear the download cache state.
            MissionPackageManager.getInstance().purgeDownloadCacheState();

            // A new client is created for every deletion and kept in the field, replacing the
            // previous one.
            httpClient = HttpClientFactory.create();
            String jsonStr = OsppreObjectMapper.getInstance().writeValueAsString(searchDeletionRequest);
            // The listener holds the serialized request and sends it from onOpen, so nothing is
            // written until the connection is established.
            SearchDeletionSocketListener socketListener = new SearchDeletionSocketListener(jsonStr);
            Request request = new Request.Builder().url(url).build();
            // newWebSocket returns at once; connection errors surface in the listener's onFailure,
            // not in the catch below.
            httpClient.newWebSocket(request, socketListener);

            hideDropDown();

            // Send an intent specifying if we downloaded this instance or not
            Intent intent = new Intent();
            intent.setAction(LostPersonInstanceReceiver.DELETE_SEARCH_ACTION);
            intent.putExtra("uid", LostPersonInstanceState.getState().getCurrentInstance().getUUID().toString());
            intent.putExtra("lpiName", LostPersonInstanceState.getState().getCurrentInstance().getName());
            // For this action the downloaded extra is always false.
            intent.putExtra("downloaded", false);
            AtakBroadcast.getInstance().sendBroadcast(intent);
        } catch (Exception error) {
            Log.e(TAG, "Caught exception", error);
            ToastHelper.showToast("Error sending request");
        }
    }

    /**
     * Shows the instance's cumulative detection probability as a percent with at most two
     * decimals, after the label from resources. Example: 0.8765 shows as 87.65%. A null info or a
     * missing view is caught and logged, and the label keeps its previous text.
     */
    private void updateCumulativePod(LostPersonInfo info) {
        try {
            TextView pod = rootView.findViewById(R.id.cumulative_pod);
            double cumulativeProb = info.getCumulativeProbabilityOfDetection() * 100.0;

            NumberFormat numberFormat = new DecimalFormat("##.##");
            pod.setText(appContext.getResources().getString(R.string.cuml_prob_detection_label) + numberFormat.format(cumulativeProb) + "%");
        } catch (Exception e) {
            Log.e(TAG, "Could not update cumulative POD");
        }
    }

    /**
     * Clears the list and table when they exist, then broadcasts SHOW_MAIN_RECEIVER_ACTION; it
     * always returns true.
     */
    protected boolean onBackButtonPressed() {
        Log.d(TAG, "Removing all views");
        if (searchesTable != null) {
            searches.clear();
            searchesTable.removeAllViews();
        }
        Intent intent = new Intent();
        intent.setAction(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        AtakBroadcast.getInstance().sendBroadcast(intent);
        return true;
    }

    @Override
    public void onDropDownClose() {
        Log.d(TAG, "Removing all views");
        // searchesTable stays null until the first display, so closing before then does nothing.
        if (searchesTable != null) {
            searches.clear();
            searchesTable.removeAllViews();
        }
    }

    /**
     * Stores the receiving context, ignores intents with no action and otherwise shows the
     * searches table. The display call sits outside the SHOW_VIEW_SEARCHES check, so that action
     * only adds the logging of display metrics.
     */
    @Override
    public void onReceive(Context receiveContext, Intent intent) {
        context = receiveContext;
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }
        if (intent.getAction().equals(SHOW_VIEW_SEARCHES)) {
            Log.d(TAG, "Display xdpi: " + ToastHelper.getXdpi());
            Log.d(TAG, "Display ydpi: " + ToastHelper.getYdpi());
            Log.d(TAG, "Display density: " + ToastHelper.getDensity());
            Log.d(TAG, "Display pixel width: " + ToastHelper.getPixelWidth());
            Log.d(TAG, "Display pixel length: " + ToastHelper.getPixelHeight());
            double xDP = Math.floor(ToastHelper.getPixelWidth() / ToastHelper.getDensity());
            double yDP = Math.floor(ToastHelper.getPixelHeight() / ToastHelper.getDensity());
        }
        displaySearchesLargeScreen();
        cancelButton = rootView.findViewById(R.id.cancelButton);
        backButton = rootView.findViewById(R.id.backButton);
        confirmButton = rootView.findViewById(R.id.confirmButton);
        // Only the back button stays visible; its listener is set anew on each receive, replacing
        // the previous one.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackButtonPressed();
            }
        });
    }

    private void onDateClicked(com.briletec.osppre.search.SearchInfo searchInfo, View view) {
        showSearchInfo(mapView, searchInfo);
    }

    private void onPlatformClicked(com.briletec.osppre.search.SearchInfo searchInfo, View view) {
        showSearchInfo(mapView, searchInfo);
    }


    /**
     * Non-static inner class, so it can use the enclosing drop-down's mapView and deleteSearch.
     * The positive button builds a SearchDeletionRequest from the search's lpiId and searchId,
     * while the negative button and cancelling only dismiss the dialog.
     */
    class ConfirmRemoveListener implements DialogInterface.OnClickListener {
        ConfirmRemoveListener(SearchInfo info) {
            searchInfo = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int i) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mapView.getContext());
            builder.setTitle("Confirm Search Removal");
            builder.setMessage("Are you sure you want to remove search '" +
                    searchInfo.getName() + "'? Removing a search cancels it, and should only be done" +
                    " when the search will not happen.");
            builder.setPositiveButton("Remove Search", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        Log.d(TAG, "Removing search " + searchInfo.getSearchId());
                        SearchDeletionRequest searchDeletionRequest = new SearchDeletionRequest(searchInfo.getLpiId(), searchInfo.getSearchId());
                        deleteSearch(searchDeletionRequest);
                    } catch (Exception e) {
                        Log.e("Error deleting search", e.toString());
                    }
                }
            });
            builder.setCancelable(true);
            builder.setNegativeButton("Do not remove search", (di, i1) -> dismissDialog(di, i1));
            builder.show();
        }

        private void dismissDialog(DialogInterface dialog, int id) {
            dialog.dismiss();
        }

        /**
         * Search captured at construction and read when the user confirms removal.
         */
        SearchInfo searchInfo;
    }
}
