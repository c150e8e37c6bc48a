/*
 * Shows the season step of a search's setup and, when it is confirmed, writes the chosen season
 * into the sweep width inputs, then opens the options step. The step is reached from the crew
 * status step, or straight from the elevation step when the platform is a drone. onReceive hands
 * the inflated layout and onConfirm to showSearchStep, and onConfirm reads the season radio group
 * of that layout.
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
import com.briletec.osppre.search.SeasonEnum;

/**
 * The season of the search, the last input of the sweep width; the search's options come next.
 */
public class SearchSeasonDropDown extends BaseDropDown {

    private static final String TAG = "SearchSeasonDropDown";

    /**
     * Other steps open this one by passing this string to showNext; it is built from the class's
     * simple name.
     */
    public static final String SHOW_SEARCH_SEASON_ACTION = SearchSeasonDropDown.class.getSimpleName() + ".SHOW_SEARCH_SEASON_RECEIVER";

    private final Context context;
    private final View layoutView;

    public SearchSeasonDropDown(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        // The layout is inflated once and reused, with mapView only supplying the layout
        // parameters.
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_season, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showSearchStep(TAG, SHOW_SEARCH_SEASON_ACTION, intent, layoutView, this.context, this::onConfirm);
    }

    /** Sets the season and moves on to the options, which work out the sweep width. */
    private void onConfirm(final SearchInputs searchInputs) {
        // -1 comes back when no season is checked, which leads to the else branch.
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
            // Nothing is written and no next step opens, so the user stays here to pick a season.
            return;
        }
        // The options step reads the search parameters, which the platform step has already
        // created when they were missing.
        showNext(SearchOptionsReceiver.SHOW_SEARCH_OTHER_OPTIONS_ACTION);
    }
}
