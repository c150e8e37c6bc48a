/*
 * Shows a drop-down form for editing the sweep width, time on station and speed of a pending
 * search request, then either forwards the request to the completed-search screen or submits it to
 * the server. The layout is inflated once in the constructor and reused on every show. Each
 * matching broadcast looks up the request by its UUID extra, fills the fields from its search
 * inputs and rebinds the buttons. On submit, the edited values are written back into that same
 * SearchInputs object, so the stored request changes in place. Submission opens a web socket whose
 * listener follows the request, and the search time is recorded right after.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.MissionPackageManager;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SearchOptionsReceiver extends DropDownReceiverBase {

    private static final String TAG = "Q10";

    private Context context;

    /**
     * Constructor context, kept for inflating the layout and for passing to setupSearchTime on
     * each show.
     */
    private Context inflateContext;

    public static final String SHOW_SEARCH_OTHER_OPTIONS_ACTION = SearchOptionsReceiver.class.getSimpleName() + ".SHOW_SEARCH_OTHER_OPTIONS_RECEIVER";

    private static final String PROPERTIES_FILE = "com.galdetix.android.landsar.properties";

    private final View view;

    private OkHttpClient okHttpClient;

    /**
     * Original submit button text, captured on the first show so it can be restored after a
     * completed-search show has relabeled the button.
     */
    private CharSequence submitLabel;

    public SearchOptionsReceiver(final MapView mapView,
                                 final Context context) {
        super(mapView, context);
        inflateContext = context;
        LayoutInflater inflater = (LayoutInflater) inflateContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the view stays null, but the final field must still be assigned
        // before returning.
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            this.view = null;
            return;
        }

        // Inflated once with attachToRoot false; the same view and its fields are reused across
        // every show.
        this.view = inflater.inflate(R.layout.search_other, mapView, false);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        this.context = context;

        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
            return;
        }

        String action = intent.getAction();

        if (action.equals(SHOW_SEARCH_OTHER_OPTIONS_ACTION)) {
            try {
                Log.d(TAG, "Showing search previous screen");

                showDropDown(view, 0.5, 1.0, 1.0, 0.5, false);

                // Pushes the action only when it is not already on top, so repeated shows do not
                // stack duplicate entries.
                if (!OsppreDropDownManager.getInstance().top().equals(SHOW_SEARCH_OTHER_OPTIONS_ACTION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(SHOW_SEARCH_OTHER_OPTIONS_ACTION);
                }

                currentIntent = intent;

                // A missing or malformed searchUUID extra throws here, and the outer catch only
                // logs it.
                UUID searchRequestUUID = UUID.fromString(intent.getStringExtra("searchUUID"));
                final SearchRequestWrapper searchRequestWrapper = CreationRequestManager.getInstance().getRequest(searchRequestUUID);
                final SearchInputs searchInputs = searchRequestWrapper.getSearchInputs();

                this.setupSearchTime(view, inflateContext, searchInputs.getTime());

                final String selectSearchType = intent.getStringExtra("select_search_type");

                double timeOnStationHrs = searchInputs.getSearchParameters().getTimeOnStationHrs();
                double speedKmPerHr = searchInputs.getSearchParameters().getSpeedMPerHr();

                double sweepWidthKm;
                // When sweep-width inputs exist, the width is recomputed from them and written
                // back into the parameters so both agree; otherwise the stored width is used.
                if (searchInputs.getSweepWidthInputs() != null) {
                    sweepWidthKm = searchInputs.getSweepWidthInputs().computeSweepWidth();
                    searchInputs.getSearchParameters().setSweepWidthKm(sweepWidthKm);
                } else {
                    sweepWidthKm = searchInputs.getSearchParameters().getSweepWidthKm();
                }

                final EditText sweepWidthInput = (EditText) view.findViewById(R.id.sweepWidthField);
                final EditText timeOnStationInput = (EditText) view.findViewById(R.id.timeOnStationField);
                final EditText speedInput = (EditText) view.findViewById(R.id.speedField);

                // %f always gives six decimals, so 2.0 shows as 2.000000; Locale.ROOT keeps a dot
                // separator that Double.parseDouble can read back.
                timeOnStationInput.setText(String.format(Locale.ROOT, "%f", timeOnStationHrs));

                // The pattern shows at least one and at most three decimals: 0.3 km becomes
                // 984.2519... ft and shows as 984.252, while 2 shows as 2.0.
                final NumberFormat format = new DecimalFormat("##0.0##", DecimalFormatSymbols.getInstance(Locale.ROOT));
                speedInput.setText(format.format(speedKmPerHr));

                // Sweep width is stored in km and shown in feet
                sweepWidthInput.setText(format.format(sweepWidthKm * 3280.8398950131236));

                final Button submitButton = (Button) view.findViewById(R.id.submitButton);
                final Button cancelButton = (Button) view.findViewById(R.id.cancelButton);

                cancelButton.setOnClickListener(new CancelClickListener(ButtonAction.SHOW_MAIN_RECEIVER_ACTION, context));

                if (submitLabel == null) {
                    submitLabel = submitButton.getText();
                }
                // The completed_search mode relabels the button to confirm, and other modes
                // restore the captured label; a null select_search_type extra throws here and is
                // caught by the outer handler.
                if(selectSearchType.equals("completed_search")) {
                    submitButton.setText(R.string.confirm_button);
                } else {
                    submitButton.setText(submitLabel);
                }

                submitButton.setOnClickListener(v -> {
                    try {
                        // Converts the displayed feet back to km (1 ft = 0.0003048 km), so 984.252
                        // ft becomes about 0.3 km; a non-numeric field throws and lands in the
                        // catch below.
                        double sweepWidthMeters = Double.parseDouble(sweepWidthInput.getText().toString()) * 0.0003048;
                        double timeOnStation = Double.parseDouble(timeOnStationInput.getText().toString());
                        double speedMeters = UnitConverter.toKmPerHr(Double.parseDouble(speedInput.getText().toString()));

                        searchInputs.getSearchParameters().setSweepWidthKm(sweepWidthMeters);
                        searchInputs.getSearchParameters().setTimeOnStationHrs(timeOnStation);
                        searchInputs.getSearchParameters().setSpeedKmPerHr(speedMeters);
                        // Both branches clear the completed flag before leaving this screen.
                        searchInputs.setIsCompleted(false);

                        if(selectSearchType.equals("completed_search")) {
                            closeDropDown();

                            // The received intent is reused with a new action, so its extras,
                            // including searchUUID and select_search_type, carry over to the
                            // completed-search screen.
                            intent.setAction(BoundingBoxSearchDropDown.SHOW_COMPLETED_SEARCH_ACTION);
                            AtakBroadcast.a().a(intent);
                        } else {
                            // Run search
                            Date selectedSearchTime = new Date();

                            // Moves the layer time slider to the search's own time before
                            // submitting.
                            selectedSearchTime.setTime(searchInputs.getTime());
                            Log.d(TAG, "DATE IS : " + selectedSearchTime.toString());
                            Log.d(TAG, "DATE IS : " + selectedSearchTime.getTime());
                            SearchLayersPersistenceManager.getInstance().setSliderValueBasedOnTime(selectedSearchTime);

                            Log.d(TAG, "Submitting request: sweep width (km) = " + sweepWidthMeters + ", time on station (hr) = " + timeOnStation + ", speed (km/hr) = " + speedMeters);
                            submitRequest(searchRequestWrapper);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Caught Exception", e);
                        Logger2.showMessage("Unable to create search. See logs");
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Caught exception", e);
            }
        }
    }

    private void recordSearchTime(SearchRequestWrapper searchRequestWrapper) {
        // Broadcasts to the main receiver with progress_bar set and zoom_to_current cleared.
        Intent searchSubmitted = new Intent();
        searchSubmitted.putExtra("progress_bar", true);
        searchSubmitted.putExtra("zoom_to_current", false);

        searchSubmitted.setAction(ButtonAction.SHOW_MAIN_RECEIVER_ACTION);
        AtakBroadcast.a().a(searchSubmitted);

        // Stores the search time together with this request id and the current instance UUID.
        SearchLayersPersistenceManager.getInstance().addSearchTime(searchRequestWrapper.getSearchInputs().getTime(), searchRequestWrapper.getRequestId(), LostPersonInstanceState.getState().getCurrentInstance().getUUID());
    }

    private void submitRequest(SearchRequestWrapper searchRequestWrapper) {
        try {
            okHttpClient = HttpClientFactory.getClient();

            // Set creator name before posting request to server
            String creatorName = Logger2.getUserName();
            searchRequestWrapper.getSearchInputs().setCreatorName(creatorName);

            Log.d(TAG, "Submitting web sockets request...");

            String postUrl = ServerUrls.buildUrl("/FINDER/newSearch");

            // With no URL the method returns before opening a socket, so no message is shown and
            // no search time is recorded.
            if (postUrl == null) {
                Log.e(TAG, "URL was null");
                return;
            }

            StatusWebSocketListener statusWebSocketListener = new StatusWebSocketListener(searchRequestWrapper);

            Request request = new Request.Builder().url(postUrl).build();

            Log.d(TAG, "submitWebSocketsRequest: " + searchRequestWrapper.getSearchInputs().getTime());
            // The download cache is purged and the desired request id is set to the current
            // instance name before the socket opens, so this state is ready before any status can
            // arrive.
            MissionPackageManager.getInstance().purgeDownloadCacheState();
            MissionPackageManager.getInstance().setDesiredRequestId(LostPersonInstanceState.getState().getCurrentInstance().getName());
            // OkHttp connects asynchronously, so this call returns at once and the listener
            // receives the server's messages later.
            okHttpClient.newWebSocket(request, statusWebSocketListener);

            // The message and the recorded time follow immediately, before any answer from the
            // server.
            Logger2.showMessage("Submitted request");
            recordSearchTime(searchRequestWrapper);
        } catch (Exception e) {
            // A failure anywhere before this point, such as during client creation, shows an error
            // instead of the submitted message.
            Log.e(TAG, "Caught exception", e);
            Logger2.showMessage("Error sending request");
        }
    }
}
