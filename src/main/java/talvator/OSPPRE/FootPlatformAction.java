package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;

/**
 * The size of a search on foot's crew; its status comes next.
 */
public class FootPlatformAction extends BaseDropDown {

    private static final String TAG = "FootPlatformAction";

    public static final String SHOW_SEARCH_CREW_SIZE_ACTION = FootPlatformAction.class.getSimpleName() + ".SHOW_SEARCH_CREW_SIZE_RECEIVER";
    /** The sensor of a search on foot is chosen: the crew size comes next. */
    public static final String ACTION_SHOW = SHOW_SEARCH_CREW_SIZE_ACTION;

    private final Context context;
    private final View layoutView;

    public FootPlatformAction(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_crew_size, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showSearchStep(TAG, SHOW_SEARCH_CREW_SIZE_ACTION, intent, layoutView, this.context, this::onConfirm);
    }

    /** Sets the crew size and moves on to the crew status. */
    private void onConfirm(final SearchInputs searchInputs) {
        final String crewSize = ((EditText) layoutView.findViewById(R.id.crewSize)).getText().toString();
        try {
            searchInputs.getSweepWidthInputs().setCrewSize(Integer.parseInt(crewSize.trim()));
        } catch (NumberFormatException e) {
            ToastHelper.showToast("Please enter the number of searchers");
            return;
        }
        showNext(SearchCrewStatusDropDown.SHOW_SEARCH_CREW_STATUS_ACTION);
    }
}
