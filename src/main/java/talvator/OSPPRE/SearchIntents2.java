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
import com.briletec.osppre.search.DroneSweepWidthInputs;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SweepWidthInputs;

/**
 * The search's platform: on foot, helicopter or drone. The sweep width is worked out from the
 * platform and the steps after it; the sensor comes next.
 */
public class SearchIntents2 extends BaseDropDown {

    private static final String TAG = "SearchIntents2";

    public static final String SHOW_SEARCH_PLATFORM_ACTION = SearchIntents2.class.getSimpleName() + ".SHOW_SEARCH_PLATFORM_RECEIVER";
    /** A new search's time is set: the sweep width is chosen next. */
    public static final String NEW_SEARCH_ACTION = SweepWidthDropDownReceiver.selectSweepWidthReceiver;
    /** The sweep width is to be worked out: the platform is chosen next. */
    public static final String AUTO_SWEEP_WIDTH_ACTION = SHOW_SEARCH_PLATFORM_ACTION;

    private final Context context;
    private final View layoutView;

    public SearchIntents2(final MapView mapView, final Context context) {
        super(mapView, context);
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.search_platform, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        showSearchStep(TAG, SHOW_SEARCH_PLATFORM_ACTION, intent, layoutView, this.context, this::onConfirm);
    }

    /** Starts the sweep width inputs with the selected platform and moves on to the sensor. */
    private void onConfirm(final SearchInputs searchInputs) {
        final int selected = ((RadioGroup) layoutView.findViewById(R.id.platformTypeRadioGroup)).getCheckedRadioButtonId();
        if (selected == R.id.platformTypeFoot) {
            setPlatform(searchInputs, new SweepWidthInputs(), SearchPlatformEnum.FOOT);
        } else if (selected == R.id.platformTypeHelicopter) {
            setPlatform(searchInputs, new SweepWidthInputs(), SearchPlatformEnum.HELICOPTER);
        } else if (selected == R.id.platformTypeDrone) {
            setPlatform(searchInputs, new DroneSweepWidthInputs(), SearchPlatformEnum.UAV);
        } else {
            Log.e(TAG, "Didn't select anything yet");
            return;
        }
        // The options step reads the search parameters, which the automatic path has not made yet.
        if (searchInputs.getSearchParameters() == null) {
            searchInputs.setSearchParameters(new SearchGenerationParameters());
        }
        showNext(SensorSearchDropDown.ACTION_SHOW_SEARCH_SENSOR);
    }

    private static void setPlatform(SearchInputs searchInputs, SweepWidthInputs sweepWidthInputs, SearchPlatformEnum platform) {
        sweepWidthInputs.setPlatform(platform);
        searchInputs.setSweepWidthInputs(sweepWidthInputs);
    }
}
