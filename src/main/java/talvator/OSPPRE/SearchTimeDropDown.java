/*
 * Lets the user pick the date and time of a new search for the current lost person instance, then
 * submits that search and broadcasts its id. The constructor inflates the view once. Each
 * SHOW_SEARCH_TIME_ACTION intent then re-shows it: it pushes the drop down onto the back stack,
 * seeds the pickers from the saved slider time or the current time, and re-binds the buttons.
 * Confirm calls runSearch, which rejects times before the event start time and otherwise submits a
 * SearchInputs and sends a new-search intent.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SearchLayersPersistenceManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.briletec.osppre.search.SearchInputs;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * Drop down for selecting the search time.
 * After the confirm button is clicked, submits a search request and broadcasts an Intent
 * carrying the search UUID and the selected search type.
 */
public class SearchTimeDropDown extends BaseDropDown {

    private static final String TAG = "talvator.OSPPRE.c20";
    /**
     * Action that onReceive answers to; it is also the key pushed onto the drop down back stack.
     */
    public static final String SHOW_SEARCH_TIME_ACTION = SearchTimeDropDown.class.getSimpleName() + ".SHOW_SEARCH_TIME_RECEIVER";

    /**
     * Inflated once in the constructor and reused on every show, so onReceive rebinds listeners
     * each time; stays null when the inflater is unavailable.
     */
    private View searchTimeView;

    private final Context appContext;

    public SearchTimeDropDown(final MapView mapView, final Context appContext) {
        super(mapView, appContext);

        this.appContext = appContext;

        Log.d(TAG, "Listening for events");
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            return;
        }
        searchTimeView = inflater.inflate(R.layout.search_time, mapView, false);

        TimePicker timePicker = searchTimeView.findViewById(R.id.time_picker);
        // getCurrentHour returns 0–23 whatever the display mode, and runSearch passes that
        // straight to Calendar.set as the hour of day.
        timePicker.setIs24HourView(true);
    }

    /**
     * Run search after confirm button is pressed
     */
    private static void runSearch(DatePicker datePicker, TimePicker timePicker,
                                  long startTime, String selectSearchType, View v)
    {
        int year = datePicker.getYear();
        // DatePicker months are zero-based, the same as Calendar, so March arrives as 2 and is
        // passed through unchanged.
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();

        // Starts at the current instant in the default time zone. set() leaves seconds and
        // milliseconds untouched, so they are cleared to start exactly on the chosen minute.
        Calendar calendar = new GregorianCalendar();
        calendar.set(year, month, day, hour, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Interpreted in the device's default time zone, the same zone the slider time was read in
        // when seeding the pickers.
        long timeMillis = calendar.getTimeInMillis();
        Log.d(TAG, "year: " + year + ", month: " + month + ", day: "
                + day + ", hour: " + hour + ", minute: " + minute);
        Log.d(TAG, "time in ms: " + timeMillis);

        // Search time must occur after event start
        if(timeMillis < startTime) {
            Log.e(TAG, "calendar time " + timeMillis + " precedes start time "
                    + startTime + " for lpi with name " + LostPersonInstanceState.getState().getCurrentInstance().getLostPersonInfo().getName());
            // Equal times pass because the check is strict; nothing is submitted on this path.
            ToastHelper.showMessage("Search cannot occur prior to isolating event");
            return;
        }

        final String searchName = "LPI Search";
        Log.d(TAG, "Search Name: " + searchName);

        SearchInputs searchInputs = new SearchInputs();
        searchInputs.setLpiId(LostPersonInstanceState.getState().getCurrentInstance().getUUID());
        searchInputs.setRequestId(UUID.randomUUID());
        searchInputs.setName(searchName);
        searchInputs.setTime(timeMillis);
        // The id broadcast below is the one submitSearch returns, not read back from searchInputs.
        UUID requestId = CreationRequestManager.getInstance().submitSearch(searchInputs);

        // create and launch the new search intent
        Intent intent = new Intent();
        // Carries the returned request id as a string, plus the search type that arrived with the
        // show intent.
        intent.setAction(SearchIntents2.NEW_SEARCH_ACTION);
        intent.putExtra("searchUUID", requestId.toString());
        intent.putExtra("select_search_type", selectSearchType);
        AtakBroadcast.a().a(intent);

    }

    /**
     * Refreshed on every show because the header depends on the current instance held in
     * LostPersonInstanceState.
     */
    private void updateHeader() {
        ((TextView) searchTimeView.findViewById(R.id.header)).setText(LostPersonInstanceState.getState().getHeader(appContext.getString(R.string.new_search_title)));
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_SEARCH_TIME_ACTION)) {
            // Stored in the inherited field so the base drop down can refer to the intent that
            // opened it.
            currentIntent = intent;

            // Pushes only when this drop down is not already on top, so re-showing it does not
            // stack duplicate entries.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_SEARCH_TIME_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_SEARCH_TIME_ACTION);
            }

            showDropDown(searchTimeView, 0.5, 1.0, 1.0, 0.5, false);

            updateHeader();

            // Search cannot occur prior to the isolating event
            long startTime = LostPersonInstanceState.getState().getCurrentInstance().getLostPersonInfo().getStartTime();

            DatePicker datePicker = searchTimeView.findViewById(R.id.date_picker);

            // The pickers start at the persisted slider time when one exists, otherwise at the
            // current moment.
            Date sliderTime = SearchLayersPersistenceManager.getInstance().getSliderTime();

            if(sliderTime == null) {
                sliderTime = new Date();
            }

            // Date.getYear counts years from 1900, hence toFullYear. getMonth is zero-based like
            // DatePicker, and getDate is the day of month.
            datePicker.init(
                    toFullYear(sliderTime.getYear()),
                    sliderTime.getMonth(),
                    sliderTime.getDate(),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker arg0,
                                                  int year, int monthOfYear, int dayOfMonth) {
                        }
                    });

            // Read once per show and captured by the confirm listener, so a later show replaces
            // it.
            String selectSearchType = intent.getStringExtra("select_search_type");

            TimePicker timePicker = searchTimeView.findViewById(R.id.time_picker);
            // Date.getHours gives 0–23 in the default zone, matching the 24-hour picker.
            timePicker.setCurrentHour(sliderTime.getHours());
            timePicker.setCurrentMinute(sliderTime.getMinutes());
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                }
            });

            Button backButton = searchTimeView.findViewById(R.id.backButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackButtonPressed();
                }
            });

            Button cancel = searchTimeView.findViewById(R.id.cancelButton);
            // Cancel leads back to the main drop down's action rather than to the previous back
            // stack entry.
            cancel.setOnClickListener(new CancelClickListener(MainDropDown.SHOW_MAIN_RECEIVER_ACTION, context));

            // Set up listeners for the launch search button
            Button confirm = searchTimeView.findViewById(R.id.confirmButton);
            // The listener is replaced on each show. The picker values are read only at click
            // time, while startTime and selectSearchType are the values captured at this show.
            confirm.setOnClickListener(v -> runSearch(datePicker, timePicker, startTime, selectSearchType, v));
        }
    }

    private int toFullYear(int shortYear) {
        // Date.getYear returns the year minus 1900, so adding 1900 restores the calendar year.
        return shortYear + 1900;
    }
}
