/*
 * A map drop-down that reacts to the showConfirmAction broadcast by showing the corners of a
 * pending bounding-box search and offering back, cancel and confirm. The searchUUID extra selects
 * the request held by CreationRequestManager. Confirming copies the box corners and a sweep width
 * into the search inputs, records the search time, opens a web socket to the server's newSearch
 * endpoint and tells the main receiver to show progress. The corners come from the static
 * BoundingBoxSearchDropDown.polygonPoints list, and back navigation relies on the
 * OsppreDropDownManager back stack and the last intent received.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInputs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SearchConfirmDropDown extends BaseDropDown {

    /**
     * onReceive acts only on intents carrying this action.
     */
    public static final String showConfirmAction = SearchConfirmDropDown.class.getSimpleName() + ".SHOW_CONFIRM_COMPLETED_SEARCH_RECEIVER";
    public final static String logTag = SearchConfirmDropDown.class.getSimpleName();

    private static final String propertiesFileName = "com.galdetix.android.landsar.properties";
    /**
     * Replaced by a new client on every send.
     */
    private OkHttpClient httpClient;
    private final View confirmView;
    private Context context;
    private Context receiverContext;
    private MapView mapView;

    public SearchConfirmDropDown(MapView mapView, Context context) {
        super(mapView, context);
        this.mapView = mapView;
        this.context = context;

        // Without an inflater the constructor returns early, leaving confirmView null and clearing
        // receivedIntent.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(logTag, "Unable to inflate layout; layout inflater was null");
            confirmView = null;
            receivedIntent = null;
            return;
        }
        confirmView = inflater.inflate(R.layout.search_confirm, mapView, false);
    }

    private void submitSearch(final SearchInputs inputs, final SearchRequestWrapper searchRequest, final View view) {
        try {

            //Create COORDINATES
            double maxLatValue = BoundingBoxSearchDropDown.polygonPoints.get(0).getLatDeg();
            double minLatValue = BoundingBoxSearchDropDown.polygonPoints.get(2).getLatDeg();

            List<LatLonGeo> coordinates = new ArrayList<LatLonGeo>();
            coordinates.add(BoundingBoxSearchDropDown.polygonPoints.get(0));
            coordinates.add(BoundingBoxSearchDropDown.polygonPoints.get(1));
            coordinates.add(BoundingBoxSearchDropDown.polygonPoints.get(2));
            coordinates.add(BoundingBoxSearchDropDown.polygonPoints.get(3));

            // The latitude span between the corners becomes the sweep width: corners at 45.1 and
            // 45.0 give 0.1 degrees, which is then converted by UnitConverter.
            double sweepWidth = UnitConverter.degreesToKilometers(maxLatValue - minLatValue);

            SearchGenerationParameters params = new SearchGenerationParameters();
            params.setSweepWidthKm(sweepWidth);
            params.setTimeOnStationHrs(2);
            params.setSpeedMPerHr(3);

            inputs.getSearchParameters().setSweepWidthKm(sweepWidth);
            // The inputs are marked completed and given all four corners before the request is
            // sent.
            inputs.setIsCompleted(true);
            inputs.setCoordinates(coordinates);

            android.util.Log.d(logTag, "Submitting request: sweep width (km) = " + sweepWidth
                    + ", time on station (hr) = " + 2.0
                    + ", speed (km/hr) = " + 3.0);

            sendSearchRequest(searchRequest);

        } catch (Exception e) {
            android.util.Log.e(logTag, "Caught Exception", e);
            ToastHelper.showToast("Unable to create search: Exception");
        }
    }

    /**
     * Tells the main receiver to show a progress bar for this search time without zooming to the
     * current location.
     */
    private void broadcastSearchStarted(SearchRequestWrapper searchRequest) {
        Intent openMapIntent = new Intent();
        openMapIntent.putExtra("progress_bar", true);
        openMapIntent.putExtra("zoom_to_current", false);
        openMapIntent.putExtra("search_time", searchRequest.getSearchInputs().getTime());
        openMapIntent.setAction(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        AtakBroadcast.getInstance().sendBroadcast(openMapIntent);
    }

    private void sendSearchRequest(SearchRequestWrapper searchRequest) {

        try {
            httpClient = HttpClientFactory.createClient();

            String creatorName = ToastHelper.getCreatorName();
            searchRequest.getSearchInputs().setCreatorName(creatorName);

            android.util.Log.d(logTag, "Submitting web sockets request...");
            String url;
            url = ServerUrls.buildUrl("/FINDER/newSearch");
            StatusWebSocketListener listener = new StatusWebSocketListener(searchRequest);

            // The search time is filed under the search id and the current instance UUID, and the
            // time slider is moved to it, before the socket opens.
            SearchLayersPersistenceManager.getInstance().addSearchTime(
                    searchRequest.getSearchInputs().getTime(),
                    searchRequest.getSearchId(),
                    LostPersonInstanceState.getState().getCurrentInstance().getUUID());
            SearchLayersPersistenceManager.getInstance().setSliderValueBasedOnTime(
                    new Date(searchRequest.getSearchInputs().getTime()));
            // The download cache is cleared, and the current instance name is set as the desired
            // request id, so mission packages match this search.
            MissionPackageManager.getInstance().purgeDownloadCacheState();
            MissionPackageManager.getInstance().setDesiredRequestId(LostPersonInstanceState.getState().getCurrentInstance().getName());

            Request request = new Request.Builder().url(url).build();

            // OkHttp opens the socket asynchronously, so the "Submitted" toast and the started
            // broadcast happen before the server has replied; the listener handles later status.
            this.httpClient.newWebSocket(request, listener);
            ToastHelper.showToast("Submitted request");
            broadcastSearchStarted(searchRequest);
        } catch (Exception exception) {
            android.util.Log.e(logTag, "Caught exception", exception);
            ToastHelper.showToast("Error sending request");
        }

    }

    @Override
    protected boolean onBackButtonPressed() {
        closeDropDown();
        OsppreDropDownManager.getInstance().removeFromBackStack();
        if (receivedIntent != null) {
            UUID searchUUID = UUID.fromString(receivedIntent.getStringExtra("searchUUID"));
            List activeMapItems = Collections.singletonList(
                    CreationRequestManager.getInstance().getRequest(searchUUID).getMapItem());
            MapItemRemover.removeItems(mapView, activeMapItems);
            receivedIntent.setAction(OsppreDropDownManager.getInstance().top());
            AtakBroadcast.getInstance().sendBroadcast(receivedIntent);
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept from each broadcast, whatever its action.
        receiverContext = context;
        if (intent.getAction() == null) {
            android.util.Log.w(logTag, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals(SearchConfirmDropDown.showConfirmAction)) {
            this.receivedIntent = intent;
            // The action is pushed only when it is not already on top, so repeated broadcasts do
            // not stack duplicates.
            if(!OsppreDropDownManager.getInstance().top().equals(SearchConfirmDropDown.showConfirmAction)) {
                OsppreDropDownManager.getInstance().addToBackStack(SearchConfirmDropDown.showConfirmAction);
            }

            this.showDropDown(confirmView, 0.5, 1, 1, 0.5, false);

            final UUID searchUUID = UUID.fromString(intent.getStringExtra("searchUUID"));

            final SearchRequestWrapper searchRequest = CreationRequestManager.getInstance().getRequest(searchUUID);
            final SearchInputs inputs = (CreationRequestManager.getInstance().getRequest(searchUUID)).getSearchInputs();
            showSearchTime(confirmView, this.context, inputs.getTime());

            // Corners 0 and 2 are shown as "lat,lon" in the default locale.
            TextView topLeftCoordinateTextView = this.confirmView.findViewById(R.id.topLeftCoordinate);
            topLeftCoordinateTextView.setText(String.format(Locale.getDefault(), "%f,%f",
                    BoundingBoxSearchDropDown.polygonPoints.get(0).getLatDeg(),
                    BoundingBoxSearchDropDown.polygonPoints.get(0).getLonDeg()));
            TextView bottomRightCoordianteTextView = this.confirmView.findViewById(R.id.bottomRightCoordinate);
            bottomRightCoordianteTextView.setText(String.format(Locale.getDefault(), "%f,%f",
                    BoundingBoxSearchDropDown.polygonPoints.get(2).getLatDeg(),
                    BoundingBoxSearchDropDown.polygonPoints.get(2).getLonDeg()));

            // The listeners are set again on every broadcast, replacing the earlier ones, so the
            // buttons act on the latest request.
            Button backbutton = confirmView.findViewById(R.id.backButton);
            backbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackButtonPressed();
                }
            });

            Button confirmbutton = confirmView.findViewById(R.id.confirmButton);
            confirmbutton.setOnClickListener(view -> submitSearch(inputs, searchRequest, view));

            // Unlike back, cancel only broadcasts the main receiver action and leaves the map item
            // in place.
            View cancelButton = confirmView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new ActionBroadcastClickListener(
                    LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION, this.context));

        }

    }

}
