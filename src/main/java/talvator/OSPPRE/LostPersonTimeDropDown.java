package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.api.LostPersonInputs;

import java.util.Calendar;
import java.util.UUID;

/**
 * First step of a new lost person instance: its name and the time the person was last seen. Opened
 * without a request id, it starts a new instance in the RequestManager; the id then travels with
 * the intent through the later steps. The isolated person's parameters come next.
 */
public class LostPersonTimeDropDown extends AbstractDropDown {

    private static final String TAG = "LostPersonTimeDropDown";

    public static final String SHOW_LP_TIME_ACTION = LostPersonTimeDropDown.class.getSimpleName() + ".SHOW_LP_TIME_RECEIVER";

    private final View layoutView;

    public LostPersonTimeDropDown(final MapView mapView, final Context context) {
        super(mapView);
        layoutView = LayoutInflater.from(context).inflate(R.layout.lp_name_time, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SHOW_LP_TIME_ACTION.equals(intent.getAction()) && !intent.hasExtra(Constants.REQUEST_ID)) {
            intent.putExtra(Constants.REQUEST_ID, createInstance().toString());
        }
        if (!showInstanceStep(SHOW_LP_TIME_ACTION, intent, layoutView)) {
            return;
        }
        final LostPersonInputs inputs = lostPersonInstance.getInputs();
        ((EditText) layoutView.findViewById(R.id.osppreLpName)).setText(inputs.getName());
        final Calendar time = Calendar.getInstance();
        if (inputs.getStartTime() > 0) {
            time.setTimeInMillis(inputs.getStartTime());
        }
        ((DatePicker) layoutView.findViewById(R.id.date_picker)).updateDate(time.get(Calendar.YEAR),
                time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = layoutView.findViewById(R.id.time_picker);
        timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.get(Calendar.MINUTE));

        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
        layoutView.findViewById(R.id.cancelButton).setOnClickListener(v -> discardChanges());
        layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirm());
    }

    /** A new instance with empty inputs, kept by the RequestManager; its id. */
    private static UUID createInstance() {
        final LostPersonInputs inputs = new LostPersonInputsImpl();
        inputs.setName("");
        inputs.setRequestId(UUID.randomUUID());
        final LostPersonInputSettings settings = new LostPersonInputSettings();
        settings.setInputs(inputs);
        RequestManager.getInstance().addRequest(settings);
        return inputs.getRequestId();
    }

    /** Sets the name and the time last seen, then moves on to the isolated person's parameters. */
    private void onConfirm() {
        final String name = ((EditText) layoutView.findViewById(R.id.osppreLpName)).getText().toString().trim();
        if (name.isEmpty()) {
            ToastHelper.showToast("Please enter a name");
            return;
        }
        final DatePicker date = layoutView.findViewById(R.id.date_picker);
        final TimePicker time = layoutView.findViewById(R.id.time_picker);
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());

        final LostPersonInputs inputs = lostPersonInstance.getInputs();
        inputs.setName(name);
        inputs.setStartTime(calendar.getTimeInMillis());
        // Set again so the instance takes the name.
        lostPersonInstance.setInputs(inputs);
        saveChanges();
        navigateTo(IpParamsDropDown.SHOW_IP_PARAMS_ACTION);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
