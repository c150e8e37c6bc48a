/*
 * A map drop-down step where the isolated person's parameters are entered. onReceive shows the
 * step and wires its buttons. Confirming reads the text fields into IsolatedPersonParameters,
 * stores them on the current instance's inputs and moves to the bounding box step. The advanced
 * fields are read only while their list is shown, and a field that does not parse leaves
 * everything as it was and shows a toast.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;

/**
 * The isolated person's parameters: weight, gear weight, speed and how long the person can last,
 * and under "Advanced options" the stealth speed and resource levels. The time zone and bounding
 * box come next.
 */
public class IpParamsDropDown extends AbstractDropDown {

    private static final String TAG = "IpParamsDropDown";

    public static final String SHOW_IP_PARAMS_ACTION = IpParamsDropDown.class.getSimpleName() + ".SHOW_IP_PARAMS_RECEIVER";

    private final View layoutView;

    public IpParamsDropDown(final MapView mapView, final Context context) {
        super(mapView);
        layoutView = LayoutInflater.from(context).inflate(R.layout.lp_params_ip, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is wired unless showInstanceStep accepts the intent for SHOW_IP_PARAMS_ACTION.
        // Each accepted intent sets the listeners again, which replaces the old ones rather than
        // adding to them, since a view keeps one click listener.
        if (!showInstanceStep(SHOW_IP_PARAMS_ACTION, intent, layoutView)) {
            return;
        }
        final View advanced = layoutView.findViewById(R.id.advanced_options_list);
        layoutView.findViewById(R.id.advanced_options_button).setOnClickListener(v ->
                advanced.setVisibility(advanced.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
        layoutView.findViewById(R.id.cancelButton).setOnClickListener(v -> discardChanges());
        // Whether the advanced fields are used is decided at click time by the list's visibility,
        // so fields filled in and then hidden are ignored.
        layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirm(advanced.getVisibility() == View.VISIBLE));
    }

    /**
     * Sets the parameters entered and moves on. An empty maximum duration means no limit; without
     * the advanced options their defaults stay.
     */
    private void onConfirm(final boolean advanced) {
        final IsolatedPersonParameters ipp;
        try {
            final String duration = text(R.id.enter_max_duration);
            // Parsed as a whole number of hours: "12" gives 12, while "2.5" throws and ends in the
            // toast below.
            final long durationHr = duration.isEmpty() ? -1 : Long.parseLong(duration);
            if (advanced) {
                ipp = new IsolatedPersonParameters(number(R.id.enter_base_soa), number(R.id.enter_ip_weight),
                        number(R.id.enter_ip_load), durationHr, number(R.id.enter_stealth_speed),
                        (int) number(R.id.enter_base_resource_level), (int) number(R.id.enter_exhaustion_level),
                        (int) number(R.id.enter_max_resource_level), (int) number(R.id.enter_recovery_level),
                        (int) number(R.id.enter_initial_resource_level));
            } else {
                ipp = new IsolatedPersonParameters(number(R.id.enter_base_soa), number(R.id.enter_ip_weight),
                        number(R.id.enter_ip_load), durationHr);
            }
        } catch (NumberFormatException e) {
            ToastHelper.showToast("Fields were not filled in correctly.");
            return;
        }
        // Reached only when every field parsed, so the inputs are never given a partly built
        // value.
        lostPersonInstance.getInputs().setIpp(ipp);
        saveChanges();
        navigateTo(BoundingBoxDropDown.SHOW_ACTION);
    }

    private String text(final int id) {
        return ((EditText) layoutView.findViewById(id)).getText().toString().trim();
    }

    /**
     * The text is trimmed, so an empty field throws NumberFormatException. The caller cuts the
     * advanced levels to int, so 3.9 becomes 3.
     */
    private double number(final int id) {
        return Double.parseDouble(text(id));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
