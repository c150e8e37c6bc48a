package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.DroneSweepWidthInputs;
import com.briletec.osppre.search.RWAElevationEnum;
import com.briletec.osppre.search.SearchPlatformEnum;

/**
 * The height a search from the air is flown at: a band for a helicopter, the altitude above ground
 * for a drone. A helicopter's crew status comes next, a drone's season.
 */
public class SearchIntents extends BaseDropDown {

    private static final String TAG = "SearchIntents";

    public static final String SHOW_SEARCH_ELEVATION_ACTION = SearchIntents.class.getSimpleName() + ".SHOW_SEARCH_ELEVATION_RECEIVER";
    /** A helicopter search's orientation is set: the elevation comes next. */
    public static final String ACTION_SHOW_SEARCH_ORIENTATION = SHOW_SEARCH_ELEVATION_ACTION;
    /** A drone search's takeoff and landing zones are set: the elevation comes next. */
    public static final String ZONES_COMPLETE_ACTION = SHOW_SEARCH_ELEVATION_ACTION;

    private final Context context;
    private final View layoutView;

    public SearchIntents(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_elevation, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final SearchInputs searchInputs = showSearchStep(TAG, SHOW_SEARCH_ELEVATION_ACTION, intent, layoutView,
                this.context, this::onConfirm);
        if (searchInputs != null) {
            // A drone enters its altitude; a helicopter picks a band.
            final boolean drone = SearchPlatformEnum.UAV.equals(searchInputs.getSweepWidthInputs().getPlatform());
            layoutView.findViewById(R.id.elevationRadioGroup).setVisibility(drone ? View.GONE : View.VISIBLE);
            layoutView.findViewById(R.id.customElevationLayout).setVisibility(drone ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets the elevation and moves on to the crew status (a helicopter) or the season (a drone). */
    private void onConfirm(final SearchInputs searchInputs) {
        if (searchInputs.getSweepWidthInputs() instanceof DroneSweepWidthInputs) {
            final String altitude = ((EditText) layoutView.findViewById(R.id.customElevation)).getText().toString();
            try {
                ((DroneSweepWidthInputs) searchInputs.getSweepWidthInputs()).setAltitudeMetersAGL(Double.parseDouble(altitude.trim()));
            } catch (NumberFormatException e) {
                ToastHelper.showToast("Please enter the altitude above ground");
                return;
            }
        } else {
            final int selected = ((RadioGroup) layoutView.findViewById(R.id.elevationRadioGroup)).getCheckedRadioButtonId();
            if (selected == R.id.below500) {
                searchInputs.getSweepWidthInputs().setRWAElevation(RWAElevationEnum.UNDER500);
            } else if (selected == R.id.between500And1000) {
                searchInputs.getSweepWidthInputs().setRWAElevation(RWAElevationEnum.TO_1000);
            } else if (selected == R.id.over1000) {
                searchInputs.getSweepWidthInputs().setRWAElevation(RWAElevationEnum.OVER1000);
            } else {
                Log.e(TAG, "Didn't select anything yet");
                return;
            }
        }
        // A helicopter's crew is fresh or fatigued, as the searches list shows it.
        showNext(searchInputs.getSweepWidthInputs() instanceof DroneSweepWidthInputs
                ? SearchSeasonDropDown.SHOW_SEARCH_SEASON_ACTION : SearchCrewStatusDropDown.SHOW_SEARCH_CREW_STATUS_ACTION);
    }
}
