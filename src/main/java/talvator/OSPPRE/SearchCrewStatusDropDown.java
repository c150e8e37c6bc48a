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
import com.briletec.osppre.search.CrewStatusEnum;

import java.util.UUID;

/**
 * Whether the crew of a search on foot or by helicopter is fresh or fatigued; the season comes next.
 */
public class SearchCrewStatusDropDown extends BaseDropDown {

    private static final String TAG = "SearchCrewStatusDropDown";

    public static final String SHOW_SEARCH_CREW_STATUS_ACTION = SearchCrewStatusDropDown.class.getSimpleName() + ".SHOW_SEARCH_CREW_STATUS_RECEIVER";

    private final Context context;
    private final View layoutView;

    public SearchCrewStatusDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_crew_status, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_SEARCH_CREW_STATUS_ACTION)) {
            try {
                // Kept so the confirm broadcast carries this intent's searchUUID extra on.
                currentIntent = intent;
                showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
                if (!OsppreDropDownManager.getInstance().top().equals(SHOW_SEARCH_CREW_STATUS_ACTION)) {
                    OsppreDropDownManager.getInstance().addToBackStack(SHOW_SEARCH_CREW_STATUS_ACTION);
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

    /** Sets the crew status and moves on to the season. */
    private void onConfirm(final SearchInputs searchInputs) {
        final int selected = ((RadioGroup) layoutView.findViewById(R.id.crewStatusRadioGroup)).getCheckedRadioButtonId();
        if (selected == R.id.fresh) {
            searchInputs.getSweepWidthInputs().setCrewStatus(CrewStatusEnum.FRESH);
        } else if (selected == R.id.fatigued) {
            searchInputs.getSweepWidthInputs().setCrewStatus(CrewStatusEnum.FATIGUED);
        } else {
            Log.e(TAG, "Didn't select anything yet");
            return;
        }
        showNext(SearchSeasonDropDown.SHOW_SEARCH_SEASON_ACTION);
    }
}
