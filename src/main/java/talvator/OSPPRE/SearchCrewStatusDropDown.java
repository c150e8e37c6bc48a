/*
 * Shows the crew status step of a search's setup and, when it is confirmed, writes fresh or
 * fatigued into the search's sweep width inputs, then opens the season step. onReceive hands the
 * inflated layout and onConfirm to showSearchStep from BaseDropDown, and onConfirm reads the radio
 * group of that same layout.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.CrewStatusEnum;

/**
 * Whether the crew of a search on foot or by helicopter is fresh or fatigued; the season comes next.
 */
public class SearchCrewStatusDropDown extends BaseDropDown {

    private static final String TAG = "SearchCrewStatusDropDown";

    /**
     * The action string joins the class's simple name with a suffix; other steps pass it to
     * showNext to open this one.
     */
    public static final String SHOW_SEARCH_CREW_STATUS_ACTION = SearchCrewStatusDropDown.class.getSimpleName() + ".SHOW_SEARCH_CREW_STATUS_RECEIVER";

    private final Context context;
    private final View layoutView;

    public SearchCrewStatusDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        // The layout is inflated once, with mapView only as the parent for its layout parameters
        // (false: not attached), and the same view is reused each time the step is shown.
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_crew_status, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showSearchStep(TAG, SHOW_SEARCH_CREW_STATUS_ACTION, intent, layoutView, this.context, this::onConfirm);
    }

    /** Sets the crew status and moves on to the season. */
    private void onConfirm(final SearchInputs searchInputs) {
        // getCheckedRadioButtonId gives -1 when no button is checked, which falls through to the
        // else branch.
        final int selected = ((RadioGroup) layoutView.findViewById(R.id.crewStatusRadioGroup)).getCheckedRadioButtonId();
        if (selected == R.id.fresh) {
            searchInputs.getSweepWidthInputs().setCrewStatus(CrewStatusEnum.FRESH);
        } else if (selected == R.id.fatigued) {
            searchInputs.getSweepWidthInputs().setCrewStatus(CrewStatusEnum.FATIGUED);
        } else {
            Log.e(TAG, "Didn't select anything yet");
            // Returning before showNext keeps the user on this step with the inputs unchanged.
            return;
        }
        showNext(SearchSeasonDropDown.SHOW_SEARCH_SEASON_ACTION);
    }
}
