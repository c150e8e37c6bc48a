package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SeasonEnum;

import java.util.UUID;

/**
 * The season of the search, the last input of the sweep width; the search's options come next.
 */
public class SearchSeasonDropDown extends BaseDropDown {

    private static final String TAG = "SearchSeasonDropDown";

    public static final String SHOW_SEARCH_SEASON_ACTION = SearchSeasonDropDown.class.getSimpleName() + ".SHOW_SEARCH_SEASON_RECEIVER";

    private final Context context;
    private final View layoutView;

    public SearchSeasonDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_season, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_SEARCH_SEASON_ACTION)) {
            try {
                // Kept so the confirm broadcast carries this intent's searchUUID extra on.
                currentIntent = intent;
                showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
                if (!OsppreDropDownManager.getInstance().top().equals(SHOW_SEARCH_SEASON_ACTION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(SHOW_SEARCH_SEASON_ACTION);
                }

                UUID searchUUID = UUID.fromString(intent.getStringExtra("searchUUID"));
                SearchInputs searchInputs = CreationRequestManager.getInstance().getRequest(searchUUID).getSearchInputs();
                setupHeader(layoutView, this.context, searchInputs.getTime());

                layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
                layoutView.findViewById(R.id.cancelButton).setOnClickListener(
                        new CancelClickListener(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION, this.context));
                layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirm(searchInputs));
            } catch (Exception e) {
                Log.e(TAG, "Caught exception", e);
            }
        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    /** Sets the season and moves on to the options, which work out the sweep width. */
    private void onConfirm(final SearchInputs searchInputs) {
        final int selected = ((RadioGroup) layoutView.findViewById(R.id.seasonRadioGroup)).getCheckedRadioButtonId();
        if (selected == R.id.spring) {
            searchInputs.getSweepWidthInputs().setSeason(SeasonEnum.SPRING);
        } else if (selected == R.id.summer) {
            searchInputs.getSweepWidthInputs().setSeason(SeasonEnum.SUMMER);
        } else if (selected == R.id.fall) {
            searchInputs.getSweepWidthInputs().setSeason(SeasonEnum.FALL);
        } else if (selected == R.id.winter) {
            searchInputs.getSweepWidthInputs().setSeason(SeasonEnum.WINTER);
        } else {
            Log.e(TAG, "Didn't select anything yet");
            return;
        }
        showNext(SearchOptionsReceiver.SHOW_SEARCH_OTHER_OPTIONS_ACTION);
    }
}
